// Stand-in for the framework's Log (the framework is a host program that no registry here
// serves): hands each entry to android.util.Log.
package org.appcelerator.kroll.common;

public class Log
{
	public static void e(String tag, String msg)
	{
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t)
	{
		android.util.Log.e(tag, msg, t);
	}
}
