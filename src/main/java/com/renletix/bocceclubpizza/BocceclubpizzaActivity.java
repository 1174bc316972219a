/*
 * Root Titanium activity for this app, adding nothing to TiRootActivity's behaviour.
 */
package com.renletix.bocceclubpizza;

import org.appcelerator.titanium.TiRootActivity;

public final class BocceclubpizzaActivity
	extends TiRootActivity
{}
