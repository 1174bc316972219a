// Stand-in for the framework's KrollRuntime (the framework is a host program that no registry
// here serves): it keeps the one runtime and the app script handed to it, and runs no JavaScript.
package org.appcelerator.kroll;

import android.content.Context;

public abstract class KrollRuntime
{
	private static KrollRuntime instance;

	private String appScript;

	public static void init(Context context, KrollRuntime runtime)
	{
		instance = runtime;
	}

	public static KrollRuntime getInstance()
	{
		return instance;
	}

	public void runModule(String source)
	{
		appScript = source;
	}

	public String getAppScript()
	{
		return appScript;
	}
}
