// Stand-in for the analytics.google module (an analytics service that no registry here serves):
// it keeps the app that it was created for, and sends nothing.
package analytics.google;

import org.appcelerator.titanium.TiApplication;

public class AnalyticsGoogleModule
{
	private static TiApplication app;

	public static void onAppCreate(TiApplication app)
	{
		AnalyticsGoogleModule.app = app;
	}

	public static TiApplication getApp()
	{
		return app;
	}
}
