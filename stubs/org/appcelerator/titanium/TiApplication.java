// Stand-in for the framework's TiApplication (the framework is a host program that no registry
// here serves): it keeps the running app and its info, and runs no framework.
package org.appcelerator.titanium;

import android.app.Application;

public class TiApplication
	extends Application
{
	private static TiApplication instance;

	protected ITiAppInfo appInfo;

	public static TiApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public ITiAppInfo getAppInfo()
	{
		return appInfo;
	}

	protected void postAppInfo()
	{
	}

	protected void postOnCreate()
	{
	}

	public void verifyCustomModules(TiRootActivity rootActivity)
	{
	}
}
