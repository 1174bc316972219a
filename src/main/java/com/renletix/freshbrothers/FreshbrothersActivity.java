/*
 * Root Titanium activity for this app, adding nothing to TiRootActivity's behaviour.
 */
package com.renletix.freshbrothers;

import org.appcelerator.titanium.TiRootActivity;

public final class FreshbrothersActivity
	extends TiRootActivity
{}
