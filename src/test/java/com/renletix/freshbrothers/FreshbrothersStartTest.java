/*
 * Runs the shared start tests on this app's manifest, expecting FreshbrothersApplication named
 * ShopTwo, version 2.1.0.
 */
package com.renletix.freshbrothers;

import com.renletix.AppStartTest;

import org.robolectric.annotation.Config;

@Config(manifest = "com/renletix/freshbrothers/AndroidManifest.xml")
public class FreshbrothersStartTest
	extends AppStartTest
{
	public FreshbrothersStartTest()
	{
		super(FreshbrothersApplication.class, "ShopTwo", "2.1.0");
	}
}
