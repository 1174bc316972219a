/*
 * Root Titanium activity for this app, adding nothing to TiRootActivity's behaviour.
 */
package com.renletix.personapizzeria;

import org.appcelerator.titanium.TiRootActivity;

public final class PersonapizzeriaActivity
	extends TiRootActivity
{}
