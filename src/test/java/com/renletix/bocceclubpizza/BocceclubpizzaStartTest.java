/*
 * Runs the shared start tests on this app's manifest, expecting BocceclubpizzaApplication named
 * ShopOne, version 2.0.0.
 */
package com.renletix.bocceclubpizza;

import com.renletix.AppStartTest;

import org.robolectric.annotation.Config;

@Config(manifest = "com/renletix/bocceclubpizza/AndroidManifest.xml")
public class BocceclubpizzaStartTest
	extends AppStartTest
{
	public BocceclubpizzaStartTest()
	{
		super(BocceclubpizzaApplication.class, "ShopOne", "2.0.0");
	}
}
