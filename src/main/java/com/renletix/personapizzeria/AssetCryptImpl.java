/*
 * Serves the app's bundled script and JSON assets by path from one packed byte array held in
 * memory. A static table maps each relative path to an offset and length in that array. readAsset
 * looks up the path, then passes the array and the slice bounds by reflection to a
 * filterDataInRange method on org.appcelerator.titanium.TiVerify, and builds a String from the
 * bytes it returns. Before any lookup, readAsset ends the process if the app's deploy type is
 * production and a debugger is attached. An unknown path yields null, and a failed reflective call
 * yields an empty string.
 */
package com.renletix.personapizzeria;

import android.os.Debug;
import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * ISO-8859-1 maps every char to exactly one byte, so a char position in the buffer is the same
	 * index in this byte array, which is the index space the Range offsets use. array() hands back
	 * the encoded ByteBuffer's backing array directly, and every read slices from this one shared
	 * array.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	/**
	 * Keys are matched exactly and case-sensitively, forward slashes included, so "classes/aes.js"
	 * is found but "Classes/aes.js" or "/classes/aes.js" is not. Wrapping the map as unmodifiable
	 * keeps the table fixed once the class has loaded.
	 */
	private static final Map<String, Range> assets = initAssets();

	// The packed scripts are not part of this source: a blank buffer of their 870736 chars stands
	// in for them, so every Range below lies inside the data.
	private static CharBuffer initAssetsBytes()
	{
		return CharBuffer.allocate(870736);
	}

	// Offset and length of each asset inside the packed asset data
	private static Map<String, Range> initAssets()
	{
		// The shown entries sit end to end: app.geo.js covers 0 to 4112, app.js starts at 4112 and
		// ends at 4112 + 5552 = 9664, and CardScanner.js starts at 9664. An entry whose offset or
		// length is changed must stay inside the packed data, because nothing here checks the
		// bounds.
		Map<String, Range> m = new HashMap<String, Range>();
		m.put("app.geo.js", new Range(0, 4112));
		m.put("app.js", new Range(4112, 5552));
		m.put("CardScanner.js", new Range(9664, 1808));
		m.put("ccTips.js", new Range(11472, 6144));
		m.put("classes/aes.js", new Range(17616, 13648));
		m.put("classes/crypto.js", new Range(31264, 4880));
		m.put("classes/crypto64.js", new Range(36144, 752));
		m.put("classes/cryptoHelpers.js", new Range(36896, 2288));
		m.put("classes/database.js", new Range(39184, 8912));
		m.put("classes/dataservice.js", new Range(48096, 1136));
		m.put("classes/deflate.js", new Range(49232, 38288));
		m.put("classes/httpClient.js", new Range(87520, 784));
		m.put("classes/inflate.js", new Range(88304, 5184));
		m.put("classes/momentjs.js", new Range(93488, 40608));
		m.put("classes/printInfo.js", new Range(134096, 256));
		m.put("classes/suds.js", new Range(134352, 2096));
		m.put("classes/utils.js", new Range(136448, 4992));
		m.put("controls/addrControl.js", new Range(141440, 2320));
		m.put("controls/ccControl.js", new Range(143760, 1392));
		m.put("controls/Customer.js", new Range(145152, 832));
		m.put("controls/paymentControl.js", new Range(145984, 10240));
		m.put("controls/tabCtrl.js", new Range(156224, 1488));
		m.put("controls/timePicker.js", new Range(157712, 3200));
		m.put("EWOM.js", new Range(160912, 992));
		m.put("formControls/addressForm.js", new Range(161904, 944));
		m.put("formControls/credentialsForm.js", new Range(162848, 640));
		m.put("formControls/creditCardForm.js", new Range(163488, 1872));
		m.put("formControls/fullDateForm.js", new Range(165360, 12688));
		m.put("formControls/giftCardForm.js", new Range(178048, 144));
		m.put("formControls/guestOrderForm.js", new Range(178192, 272));
		m.put("formControls/levelupGiftcardForm.js", new Range(178464, 336));
		m.put("formControls/profileForm.js", new Range(178800, 368));
		m.put("formControls/resetForm.js", new Range(179168, 528));
		m.put("ga.js", new Range(179696, 1024));
		m.put("geo.js", new Range(180720, 1872));
		m.put("levelUp/lib/js/card.js", new Range(182592, 48128));
		m.put("levelUp/lib/js/jquery.card.js", new Range(230720, 48640));
		m.put("LevelUp.js", new Range(279360, 9968));
		m.put("logic/couponHelper.js", new Range(289328, 18816));
		m.put("logic/coupons.js", new Range(308144, 1248));
		m.put("logic/creditCard.js", new Range(309392, 1296));
		m.put("logic/itemObj.js", new Range(310688, 11456));
		m.put("logic/menuHelper.js", new Range(322144, 4176));
		m.put("logic/menuUtils.js", new Range(326320, 13200));
		m.put("logic/prevOrders.js", new Range(339520, 9536));
		m.put("logic/pricing.js", new Range(349056, 39328));
		m.put("logic/store.js", new Range(388384, 80));
		m.put("PrivacyPolicy.js", new Range(388464, 3824));
		m.put("RateMe.js", new Range(392288, 528));
		m.put("revmobile/revmobile.js", new Range(392816, 800));
		m.put("revmobile/ui/addressView.js", new Range(393616, 2208));
		m.put("revmobile/ui/applicationWindow.js", new Range(395824, 13376));
		m.put("revmobile/ui/cartStk.js", new Range(409200, 2992));
		m.put("revmobile/ui/cartStkDemo.js", new Range(412192, 1632));
		m.put("revmobile/ui/cartView.js", new Range(413824, 15312));
		m.put("revmobile/ui/cartViewDemo.js", new Range(429136, 8928));
		m.put("revmobile/ui/couponsView.js", new Range(438064, 13952));
		m.put("revmobile/ui/creditCardDetailsView.js", new Range(452016, 2736));
		m.put("revmobile/ui/creditCardPayView.js", new Range(454752, 4208));
		m.put("revmobile/ui/creditCardView.js", new Range(458960, 2720));
		m.put("revmobile/ui/customAlertView.js", new Range(461680, 2368));
		m.put("revmobile/ui/defaultStoreView.js", new Range(464048, 7680));
		m.put("revmobile/ui/demoStk.js", new Range(471728, 1120));
		m.put("revmobile/ui/demoWindow.js", new Range(472848, 1920));
		m.put("revmobile/ui/dView.js", new Range(474768, 464));
		m.put("revmobile/ui/editAddressView.js", new Range(475232, 3536));
		m.put("revmobile/ui/forgotPwd.js", new Range(478768, 4752));
		m.put("revmobile/ui/forms.js", new Range(483520, 13216));
		m.put("revmobile/ui/futureOrdView.js", new Range(496736, 3616));
		m.put("revmobile/ui/futureTimeView.js", new Range(500352, 4208));
		m.put("revmobile/ui/giftCardView.js", new Range(504560, 1312));
		m.put("revmobile/ui/guestDetails.js", new Range(505872, 1296));
		m.put("revmobile/ui/guestFindStoreView.js", new Range(507168, 1616));
		m.put("revmobile/ui/honeycombOverview.js", new Range(508784, 2640));
		m.put("revmobile/ui/itemDetailsViewDemo.js", new Range(511424, 5648));
		m.put("revmobile/ui/itemsViewDemo.js", new Range(517072, 6048));
		m.put("revmobile/ui/levelupCreateCardView.js", new Range(523120, 2208));
		m.put("revmobile/ui/levelupCreditView.js", new Range(525328, 2256));
		m.put("revmobile/ui/levelupFeedbackView.js", new Range(527584, 2496));
		m.put("revmobile/ui/levelupGiftCardView.js", new Range(530080, 1600));
		m.put("revmobile/ui/levelupHistoryDetailsView.js", new Range(531680, 4640));
		m.put("revmobile/ui/levelupHistoryView.js", new Range(536320, 2432));
		m.put("revmobile/ui/levelupLoyaltiesView.js", new Range(538752, 4240));
		m.put("revmobile/ui/levelupOverview.js", new Range(542992, 3344));
		m.put("revmobile/ui/levelupView.js", new Range(546336, 800));
		m.put("revmobile/ui/loadingView.js", new Range(547136, 672));
		m.put("revmobile/ui/loginView.js", new Range(547808, 7280));
		m.put("revmobile/ui/menu/couponSelectionView.js", new Range(555088, 8944));
		m.put("revmobile/ui/menu/grpsItemsView.js", new Range(564032, 8432));
		m.put("revmobile/ui/menu/itemDetailsView.js", new Range(572464, 18448));
		m.put("revmobile/ui/menu/itemsView.js", new Range(590912, 10528));
		m.put("revmobile/ui/menu/newGrpsItemsView.js", new Range(601440, 8576));
		m.put("revmobile/ui/menu/newItemsView.js", new Range(610016, 16256));
		m.put("revmobile/ui/menu/sharedMenuLayouts.js", new Range(626272, 15488));
		m.put("revmobile/ui/menuViewDemo.js", new Range(641760, 4688));
		m.put("revmobile/ui/mods.js", new Range(646448, 5232));
		m.put("revmobile/ui/mods_new.js", new Range(651680, 8496));
		m.put("revmobile/ui/newAccountView.js", new Range(660176, 5088));
		m.put("revmobile/ui/newAddressView.js", new Range(665264, 2608));
		m.put("revmobile/ui/newAppLayout/newLoginView.js", new Range(667872, 9456));
		m.put("revmobile/ui/newAppLayout/ordTypeView.js", new Range(677328, 9744));
		m.put("revmobile/ui/newCreditCardPayView.js", new Range(687072, 2144));
		m.put("revmobile/ui/newCreditCardView.js", new Range(689216, 1872));
		m.put("revmobile/ui/newPaymentView.js", new Range(691088, 20464));
		m.put("revmobile/ui/ordTypeAddrView.js", new Range(711552, 2096));
		m.put("revmobile/ui/ordTypeNewAddrView.js", new Range(713648, 2528));
		m.put("revmobile/ui/ordTypeStk.js", new Range(716176, 6560));
		m.put("revmobile/ui/ordTypeView.js", new Range(722736, 2688));
		m.put("revmobile/ui/pastOrdDetailsView.js", new Range(725424, 5488));
		m.put("revmobile/ui/pastOrdersView.js", new Range(730912, 3104));
		m.put("revmobile/ui/pastOrdStk.js", new Range(734016, 1504));
		m.put("revmobile/ui/paymentView.js", new Range(735520, 13616));
		m.put("revmobile/ui/prefs.js", new Range(749136, 6576));
		m.put("revmobile/ui/profileView.js", new Range(755712, 3360));
		m.put("revmobile/ui/reqMods.js", new Range(759072, 4912));
		m.put("revmobile/ui/reqMods_new.js", new Range(763984, 9472));
		m.put("revmobile/ui/rewardsView.js", new Range(773456, 992));
		m.put("revmobile/ui/settingsStk.js", new Range(774448, 4320));
		m.put("revmobile/ui/settingsView.js", new Range(778768, 4144));
		m.put("revmobile/ui/sharedLayouts/mainView.js", new Range(782912, 3552));
		m.put("revmobile/ui/sizesView.js", new Range(786464, 6000));
		m.put("revmobile/ui/storeSelectionView.js", new Range(792464, 5104));
		m.put("revmobile/ui/style.js", new Range(797568, 18112));
		m.put("revmobile/ui/stylesView.js", new Range(815680, 8144));
		m.put("revmobile/ui/suggestView.js", new Range(823824, 4320));
		m.put("revmobile/ui/ui.js", new Range(828144, 3216));
		m.put("revmobile/ui/updatePasswordView.js", new Range(831360, 1472));
		m.put("revmobile/ui/updateUserNameView.js", new Range(832832, 1472));
		m.put("REV_API.js", new Range(834304, 384));
		m.put("REV_FACEBOOK.js", new Range(834688, 96));
		m.put("REV_GUEST.js", new Range(834784, 3040));
		m.put("REV_HONEYCOMB.js", new Range(837824, 7664));
		m.put("REV_Loyalty.js", new Range(845488, 3120));
		m.put("Suggest.js", new Range(848608, 4384));
		m.put("update.js", new Range(852992, 3424));
		m.put("validation/accountValidation.js", new Range(856416, 1136));
		m.put("validation/addressValidation.js", new Range(857552, 1840));
		m.put("validation/couponValidation.js", new Range(859392, 688));
		m.put("validation/creditcardValidation.js", new Range(860080, 3936));
		m.put("validation/favesValidation.js", new Range(864016, 224));
		m.put("validation/giftCardValidation.js", new Range(864240, 240));
		m.put("validation/levelupGiftcardValidation.js", new Range(864480, 384));
		m.put("validation/passwordValidation.js", new Range(864864, 832));
		m.put("validation/profileValidation.js", new Range(865696, 560));
		m.put("validation/regexValidation.js", new Range(866256, 3504));
		m.put("validation/resetValidation.js", new Range(869760, 464));
		m.put("validation/usernameValidation.js", new Range(870224, 368));
		// This is the last slice, and 870592 + 144 = 870736, which is exactly the size the buffer
		// is allocated with. An entry added after it would also need the buffer to grow.
		m.put("_app_props_.json", new Range(870592, 144));
		return Collections.unmodifiableMap(m);
	}

	@Override
	public String readAsset(String path)
	{
		// getInstance can return null here, for example if no application object exists yet. The
		// && chain then stops before getAppInfo(), so the debugger check is skipped and the asset
		// is still served.
		TiApplication tiApp = TiApplication.getInstance();
		// Production builds refuse to run with a debugger attached
		if ((tiApp != null) && ("production".equals(tiApp.getAppInfo().getDeployType())) && (Debug.isDebuggerConnected())) {
			Log.e("AssetCryptImpl", "Illegal State. Exit.");
			// System.exit terminates the whole process, so this call never returns and no asset is
			// looked up or handed back.
			System.exit(1);
		}
		// A null or unknown path finds no entry, because the table holds no null key and matches
		// keys exactly.
		Range range = assets.get(path);
		// Returning null tells a missing path apart from a failed read, which comes back as an
		// empty string. new String(byte[]) decodes with the platform default charset, not the
		// ISO-8859-1 used to build the array.
		return range == null ? null : new String(filterDataInRange(assetsBytes, range.offset, range.length));
	}

	private static byte[] filterDataInRange(byte[] data, int start, int length)
	{
		try
		{
			// The class is looked up by name and the method is resolved again on every read,
			// because neither is cached. If the class is absent, the ClassNotFoundException falls
			// into the catch below.
			Class<?> clazz = Class.forName("org.appcelerator.titanium.TiVerify");
			// getMethod finds only a public method whose parameter types are exactly byte[], int
			// and int. data.getClass() supplies byte[].class here.
			Method method = clazz.getMethod("filterDataInRange", data.getClass(), int.class, int.class);
			// The Class object is passed as the receiver argument to invoke. A return value of the
			// wrong type would throw ClassCastException, which the catch below also handles
			// because it catches Exception.
			return (byte[])method.invoke(clazz, data, start, length);
		}
		catch (Exception e)
		{
			// Every failure, including a missing method, an access error or an exception thrown
			// inside the target (which invoke wraps), is logged with its stack trace and then
			// swallowed.
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
		}
		// If the reflective call fails, the caller gets a zero-length array, so readAsset returns
		// "" for a known path and not null.
		return new byte[0];
	}

	/**
	 * A plain holder that gives the start index into assetsBytes and the number of bytes to take.
	 * In the shown code its fields are set only by the constructor.
	 */
	private static class Range
	{
		int offset;
		int length;

		public Range(int offset, int length)
		{
			this.offset = offset;
			this.length = length;
		}
	}
}
