/*
 * Starts the Titanium app when the process is created. onCreate installs this app's metadata and
 * asset decryptor, builds a V8 JavaScript runtime with the Google Analytics module registered, and
 * initialises Kroll with it. It then starts that module and records its descriptive info, in that
 * fixed order.
 */
package com.renletix.freshbrothers;

import analytics.google.AnalyticsGoogleBootstrap;
import analytics.google.AnalyticsGoogleModule;
import com.renletix.bocceclubpizza.AssetCryptImpl;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class FreshbrothersApplication
	extends TiApplication
{
	private static final String TAG = "FreshbrothersApplication";

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned before postAppInfo, which runs next and so already sees it.
		appInfo = new FreshbrothersAppInfo(this);
		postAppInfo();
		// Uses the AssetCryptImpl imported from the bocceclubpizza package, not one of its own.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
		final V8Runtime runtime = new V8Runtime();
		// Registered before KrollRuntime.init so the runtime carries the module when initialised.
		runtime.addExternalModule("analytics.google", AnalyticsGoogleBootstrap.class);
		KrollRuntime.init(this, runtime);
		postOnCreate();
		AnalyticsGoogleModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("analytics.google", "analytics.google", "6bdae9d9-4154-4d21-aacf-c0f95b193dae", "3.1.0", "Google Analytics for Titanium Appcelerator", "Example Author", "MIT", "Copyright (c) 2012 by Example Author"));
	}

	/**
	 * Left empty, so no custom-module check runs at the root activity.
	 */
	@Override
	public void verifyCustomModules(TiRootActivity rootActivity)
	{
	}
}
