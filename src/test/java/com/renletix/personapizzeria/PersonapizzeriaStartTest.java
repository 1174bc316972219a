/*
 * Runs the shared start tests on this app's manifest, expecting PersonapizzeriaApplication named
 * ShopThree, version 2.0.5.
 */
package com.renletix.personapizzeria;

import com.renletix.AppStartTest;

import org.robolectric.annotation.Config;

@Config(manifest = "com/renletix/personapizzeria/AndroidManifest.xml")
public class PersonapizzeriaStartTest
	extends AppStartTest
{
	public PersonapizzeriaStartTest()
	{
		super(PersonapizzeriaApplication.class, "ShopThree", "2.0.5");
	}
}
