/*
 * Boots one app under Robolectric and checks what its startup left behind. Robolectric creates the
 * application from the subclass's manifest before each test. That fills the static state the tests
 * read: the application singleton and its info, the runtime and its external modules, the custom
 * module list and the module's saved app. The first test then launches the manifest's launcher
 * activity, whose creation passes app.js to the runtime. The other two tests read assets, first
 * with decoding working and then with it failing.
 */
package com.renletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import analytics.google.AnalyticsGoogleBootstrap;
import analytics.google.AnalyticsGoogleModule;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.TiVerify;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.manifest.ActivityData;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.manifest.IntentFilterData;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts an app as Android does, from the manifest that a subclass names in its @Config; each
 * subclass runs in a process of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStartTest
{
	/**
	 * Expected values set by each subclass; the package of applicationClass is also the expected
	 * app id.
	 */
	private final Class<? extends TiApplication> applicationClass;
	private final String name;
	private final String version;

	protected AppStartTest(Class<? extends TiApplication> applicationClass, String name, String version)
	{
		this.applicationClass = applicationClass;
		this.name = name;
		this.version = version;
	}

	@Test
	public void startsFromItsManifest() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		TiApplication app = TiApplication.getInstance();
		assertSame(context, app);
		assertEquals(applicationClass, app.getClass());
		ITiAppInfo info = app.getAppInfo();
		// The id must be the application class's package, e.g. com.renletix.freshbrothers for
		// FreshbrothersApplication.
		assertEquals(applicationClass.getPackage().getName(), info.getId());
		assertEquals(name, info.getName());
		assertEquals(version, info.getVersion());
		assertEquals("production", info.getDeployType());

		V8Runtime runtime = (V8Runtime) KrollRuntime.getInstance();
		assertEquals(AnalyticsGoogleBootstrap.class, runtime.getExternalModules().get("analytics.google"));
		List<KrollModuleInfo> modules = KrollModule.getCustomModuleInfoList();
		// Exactly one custom module may be registered; registering it twice would make the count
		// 2.
		assertEquals(1, modules.size());
		assertEquals("analytics.google", modules.get(0).getId());
		assertEquals("3.1.0", modules.get(0).getVersion());
		assertSame(app, AnalyticsGoogleModule.getApp());

		// setup() drives the activity through create to resume, and its onCreate reads app.js and
		// hands it to the runtime.
		Activity activity = Robolectric.buildActivity(launcherInManifest()).setup().get();
		assertTrue(activity instanceof TiRootActivity);
		assertTrue(activity.isResumed());
		// Pins the exact length of the script the runtime received, so any change to the packed
		// app.js breaks this.
		assertEquals(5552, runtime.getAppScript().length());
	}

	// Robolectric registers no activities for a manifest without compiled resources, so the
	// launcher is read from the manifest as Android would find it.
	private Class<? extends Activity> launcherInManifest() throws Exception
	{
		// Reads the @Config manifest of the concrete subclass as a classpath resource.
		Path manifest = Paths.get(getClass().getClassLoader().getResource(getClass().getAnnotation(Config.class).manifest()).toURI());
		for (ActivityData activity : new AndroidManifest(manifest, null, null).getActivityDatas().values())
		{
			for (IntentFilterData filter : activity.getIntentFilters())
			{
				// MAIN and LAUNCHER must sit in the same filter, as Android requires of a
				// launcher.
				if (filter.getActions().contains(Intent.ACTION_MAIN) && filter.getCategories().contains(Intent.CATEGORY_LAUNCHER))
				{
					return Class.forName(activity.getName()).asSubclass(Activity.class);
				}
			}
		}
		throw new AssertionError("the manifest names no launcher");
	}

	@Test
	public void servesPackedScriptsByExactPath()
	{
		assertEquals(144, KrollAssetHelper.readAsset("_app_props_.json").length());
		// Lookup is by exact, case-sensitive path: App.js gives null though app.js is packed.
		assertNull(KrollAssetHelper.readAsset("App.js"));
	}

	@Test
	@Config(shadows = AppStartTest.FailingTiVerify.class, instrumentedPackages = "org.appcelerator.titanium")
	public void logsAndGivesEmptyWhenTiVerifyFails()
	{
		// When decoding throws, the read logs an error under AssetCryptImpl and gives an empty
		// string instead of throwing.
		assertEquals("", KrollAssetHelper.readAsset("app.js"));
		assertEquals("Unable to load asset data.", ShadowLog.getLogsForTag("AssetCryptImpl").get(0).msg);
	}

	@Implements(TiVerify.class)
	public static class FailingTiVerify
	{
		@Implementation
		protected static byte[] filterDataInRange(byte[] data, int offset, int length)
		{
			// Fails on every call, so each decoded asset read takes the failure path.
			throw new IllegalStateException("TiVerify failed");
		}
	}
}
