// Stand-in for the framework's KrollAssetHelper (the framework is a host program that no registry
// here serves): scripts are read through the installed AssetCrypt.
package org.appcelerator.kroll.util;

public class KrollAssetHelper
{
	public interface AssetCrypt
	{
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt assetCrypt)
	{
		KrollAssetHelper.assetCrypt = assetCrypt;
	}

	public static String readAsset(String path)
	{
		return assetCrypt.readAsset(path);
	}
}
