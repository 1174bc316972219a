/*
 * Supplies fixed app metadata to Titanium through ITiAppInfo: every getter returns a constant, so
 * name, id, version, publisher details, icon file and flags never change at runtime.
 * BocceclubpizzaApplication creates one instance in onCreate and stores it in the inherited
 * appInfo field.
 */
package com.renletix.bocceclubpizza;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class BocceclubpizzaAppInfo
	implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	/**
	 * The app argument is ignored and no state is kept, so any instance answers the same.
	 */
	public BocceclubpizzaAppInfo(TiApplication app) {}

	public String getDeployType() { return "production"; }
	public String getId() { return "com.renletix.bocceclubpizza"; }
	public String getName() { return "ShopOne"; }
	public String getVersion() { return "2.0.0"; }
	public String getPublisher() { return "Example Vendor, Inc."; }
	public String getUrl() { return "https://shop-one.example"; }
	public String getCopyright() { return "2013 by Example Vendor, Inc."; }
	public String getDescription() { return "mobile ordering for Droid."; }
	public String getIcon() { return "appicon.png"; }
	/**
	 * Matches the Google Analytics module that onCreate starts.
	 */
	public boolean isAnalyticsEnabled() { return true; }
	public String getGUID() { return "APP_GUID_PLACEHOLDER"; }
	public boolean isFullscreen() { return false; }
	public String getBuildType() { return ""; }
}
