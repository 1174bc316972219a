/*
 * Serves the app's bundled scripts and properties file to the Kroll asset loader from one packed
 * block of bytes held in memory. When the class loads, a character buffer is encoded to bytes, and
 * a fixed table maps each relative asset path to an offset and length in those bytes. readAsset is
 * the entry point of the AssetCrypt interface. It may first end the process, then looks up the
 * path's range, passes that slice to TiVerify.filterDataInRange (reached by reflection) and turns
 * the returned bytes into a String. Both static fields are built once and only read afterwards, so
 * lookups share no mutable state.
 */
package com.renletix.bocceclubpizza;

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

/**
 * Implements the single read hook of KrollAssetHelper.AssetCrypt. It holds no instance state, so
 * every instance reads the same static data.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * Describes the slice from offset up to offset + length of assetsBytes for one asset. Its
	 * fields are set only by the constructor and read only by readAsset.
	 */
	private static class Range {
		int offset;
		int length;
		
		public Range(int o, int l) {
			offset = o;
			length = l;
		}
	}
	
	/**
	 * ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a position counted in
	 * characters of the buffer is the same position in this byte array. That is what lets the
	 * Range offsets index it directly.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	/**
	 * Holds the path-to-range table shared by all instances. Its layout is described on
	 * initAssets.
	 */
	private static final Map<String, Range> assets = initAssets();

	/**
	 * The packed scripts are not part of this source: a blank buffer of their 870736 chars stands in
	 * for them, so every Range below lies inside the data.
	 */
	private static CharBuffer initAssetsBytes() {
		return CharBuffer.allocate(870736);
	}

	/**
	 * Each entry starts where the previous one ends, so the slices cover the data with no gaps or
	 * overlaps. For example, app.geo.js spans 0 to 4112, and app.js starts at 4112 and runs 5552
	 * bytes to 9664. The last entry, _app_props_.json, starts at 870592 and with length 144 ends
	 * exactly at 870736, the size allocated in initAssetsBytes. Adding or resizing an asset means
	 * shifting every later offset and that allocation together. HashMap matches keys exactly, so
	 * "app.js" and "App.js" are different paths.
	 */
	private static Map<String, Range> initAssets() {
		Map<String, Range> map = new HashMap<String, Range>();
		map.put("app.geo.js", new Range(0, 4112));
		map.put("app.js", new Range(4112, 5552));
		map.put("CardScanner.js", new Range(9664, 1808));
		map.put("ccTips.js", new Range(11472, 6144));
		map.put("classes/aes.js", new Range(17616, 13648));
		map.put("classes/crypto.js", new Range(31264, 4880));
		map.put("classes/crypto64.js", new Range(36144, 752));
		map.put("classes/cryptoHelpers.js", new Range(36896, 2288));
		map.put("classes/database.js", new Range(39184, 8912));
		map.put("classes/dataservice.js", new Range(48096, 1136));
		map.put("classes/deflate.js", new Range(49232, 38288));
		map.put("classes/httpClient.js", new Range(87520, 784));
		map.put("classes/inflate.js", new Range(88304, 5184));
		map.put("classes/momentjs.js", new Range(93488, 40608));
		map.put("classes/printInfo.js", new Range(134096, 256));
		map.put("classes/suds.js", new Range(134352, 2096));
		map.put("classes/utils.js", new Range(136448, 4992));
		map.put("controls/addrControl.js", new Range(141440, 2320));
		map.put("controls/ccControl.js", new Range(143760, 1392));
		map.put("controls/Customer.js", new Range(145152, 832));
		map.put("controls/paymentControl.js", new Range(145984, 10240));
		map.put("controls/tabCtrl.js", new Range(156224, 1488));
		map.put("controls/timePicker.js", new Range(157712, 3200));
		map.put("EWOM.js", new Range(160912, 992));
		map.put("formControls/addressForm.js", new Range(161904, 944));
		map.put("formControls/credentialsForm.js", new Range(162848, 640));
		map.put("formControls/creditCardForm.js", new Range(163488, 1872));
		map.put("formControls/fullDateForm.js", new Range(165360, 12688));
		map.put("formControls/giftCardForm.js", new Range(178048, 144));
		map.put("formControls/guestOrderForm.js", new Range(178192, 272));
		map.put("formControls/levelupGiftcardForm.js", new Range(178464, 336));
		map.put("formControls/profileForm.js", new Range(178800, 368));
		map.put("formControls/resetForm.js", new Range(179168, 528));
		map.put("ga.js", new Range(179696, 1024));
		map.put("geo.js", new Range(180720, 1872));
		map.put("levelUp/lib/js/card.js", new Range(182592, 48128));
		map.put("levelUp/lib/js/jquery.card.js", new Range(230720, 48640));
		map.put("LevelUp.js", new Range(279360, 9968));
		map.put("logic/couponHelper.js", new Range(289328, 18816));
		map.put("logic/coupons.js", new Range(308144, 1248));
		map.put("logic/creditCard.js", new Range(309392, 1296));
		map.put("logic/itemObj.js", new Range(310688, 11456));
		map.put("logic/menuHelper.js", new Range(322144, 4176));
		map.put("logic/menuUtils.js", new Range(326320, 13200));
		map.put("logic/prevOrders.js", new Range(339520, 9536));
		map.put("logic/pricing.js", new Range(349056, 39328));
		map.put("logic/store.js", new Range(388384, 80));
		map.put("PrivacyPolicy.js", new Range(388464, 3824));
		map.put("RateMe.js", new Range(392288, 528));
		map.put("revmobile/revmobile.js", new Range(392816, 800));
		map.put("revmobile/ui/addressView.js", new Range(393616, 2208));
		map.put("revmobile/ui/applicationWindow.js", new Range(395824, 13376));
		map.put("revmobile/ui/cartStk.js", new Range(409200, 2992));
		map.put("revmobile/ui/cartStkDemo.js", new Range(412192, 1632));
		map.put("revmobile/ui/cartView.js", new Range(413824, 15312));
		map.put("revmobile/ui/cartViewDemo.js", new Range(429136, 8928));
		map.put("revmobile/ui/couponsView.js", new Range(438064, 13952));
		map.put("revmobile/ui/creditCardDetailsView.js", new Range(452016, 2736));
		map.put("revmobile/ui/creditCardPayView.js", new Range(454752, 4208));
		map.put("revmobile/ui/creditCardView.js", new Range(458960, 2720));
		map.put("revmobile/ui/customAlertView.js", new Range(461680, 2368));
		map.put("revmobile/ui/defaultStoreView.js", new Range(464048, 7680));
		map.put("revmobile/ui/demoStk.js", new Range(471728, 1120));
		map.put("revmobile/ui/demoWindow.js", new Range(472848, 1920));
		map.put("revmobile/ui/dView.js", new Range(474768, 464));
		map.put("revmobile/ui/editAddressView.js", new Range(475232, 3536));
		map.put("revmobile/ui/forgotPwd.js", new Range(478768, 4752));
		map.put("revmobile/ui/forms.js", new Range(483520, 13216));
		map.put("revmobile/ui/futureOrdView.js", new Range(496736, 3616));
		map.put("revmobile/ui/futureTimeView.js", new Range(500352, 4208));
		map.put("revmobile/ui/giftCardView.js", new Range(504560, 1312));
		map.put("revmobile/ui/guestDetails.js", new Range(505872, 1296));
		map.put("revmobile/ui/guestFindStoreView.js", new Range(507168, 1616));
		map.put("revmobile/ui/honeycombOverview.js", new Range(508784, 2640));
		map.put("revmobile/ui/itemDetailsViewDemo.js", new Range(511424, 5648));
		map.put("revmobile/ui/itemsViewDemo.js", new Range(517072, 6048));
		map.put("revmobile/ui/levelupCreateCardView.js", new Range(523120, 2208));
		map.put("revmobile/ui/levelupCreditView.js", new Range(525328, 2256));
		map.put("revmobile/ui/levelupFeedbackView.js", new Range(527584, 2496));
		map.put("revmobile/ui/levelupGiftCardView.js", new Range(530080, 1600));
		map.put("revmobile/ui/levelupHistoryDetailsView.js", new Range(531680, 4640));
		map.put("revmobile/ui/levelupHistoryView.js", new Range(536320, 2432));
		map.put("revmobile/ui/levelupLoyaltiesView.js", new Range(538752, 4240));
		map.put("revmobile/ui/levelupOverview.js", new Range(542992, 3344));
		map.put("revmobile/ui/levelupView.js", new Range(546336, 800));
		map.put("revmobile/ui/loadingView.js", new Range(547136, 672));
		map.put("revmobile/ui/loginView.js", new Range(547808, 7280));
		map.put("revmobile/ui/menu/couponSelectionView.js", new Range(555088, 8944));
		map.put("revmobile/ui/menu/grpsItemsView.js", new Range(564032, 8432));
		map.put("revmobile/ui/menu/itemDetailsView.js", new Range(572464, 18448));
		map.put("revmobile/ui/menu/itemsView.js", new Range(590912, 10528));
		map.put("revmobile/ui/menu/newGrpsItemsView.js", new Range(601440, 8576));
		map.put("revmobile/ui/menu/newItemsView.js", new Range(610016, 16256));
		map.put("revmobile/ui/menu/sharedMenuLayouts.js", new Range(626272, 15488));
		map.put("revmobile/ui/menuViewDemo.js", new Range(641760, 4688));
		map.put("revmobile/ui/mods.js", new Range(646448, 5232));
		map.put("revmobile/ui/mods_new.js", new Range(651680, 8496));
		map.put("revmobile/ui/newAccountView.js", new Range(660176, 5088));
		map.put("revmobile/ui/newAddressView.js", new Range(665264, 2608));
		map.put("revmobile/ui/newAppLayout/newLoginView.js", new Range(667872, 9456));
		map.put("revmobile/ui/newAppLayout/ordTypeView.js", new Range(677328, 9744));
		map.put("revmobile/ui/newCreditCardPayView.js", new Range(687072, 2144));
		map.put("revmobile/ui/newCreditCardView.js", new Range(689216, 1872));
		map.put("revmobile/ui/newPaymentView.js", new Range(691088, 20464));
		map.put("revmobile/ui/ordTypeAddrView.js", new Range(711552, 2096));
		map.put("revmobile/ui/ordTypeNewAddrView.js", new Range(713648, 2528));
		map.put("revmobile/ui/ordTypeStk.js", new Range(716176, 6560));
		map.put("revmobile/ui/ordTypeView.js", new Range(722736, 2688));
		map.put("revmobile/ui/pastOrdDetailsView.js", new Range(725424, 5488));
		map.put("revmobile/ui/pastOrdersView.js", new Range(730912, 3104));
		map.put("revmobile/ui/pastOrdStk.js", new Range(734016, 1504));
		map.put("revmobile/ui/paymentView.js", new Range(735520, 13616));
		map.put("revmobile/ui/prefs.js", new Range(749136, 6576));
		map.put("revmobile/ui/profileView.js", new Range(755712, 3360));
		map.put("revmobile/ui/reqMods.js", new Range(759072, 4912));
		map.put("revmobile/ui/reqMods_new.js", new Range(763984, 9472));
		map.put("revmobile/ui/rewardsView.js", new Range(773456, 992));
		map.put("revmobile/ui/settingsStk.js", new Range(774448, 4320));
		map.put("revmobile/ui/settingsView.js", new Range(778768, 4144));
		map.put("revmobile/ui/sharedLayouts/mainView.js", new Range(782912, 3552));
		map.put("revmobile/ui/sizesView.js", new Range(786464, 6000));
		map.put("revmobile/ui/storeSelectionView.js", new Range(792464, 5104));
		map.put("revmobile/ui/style.js", new Range(797568, 18112));
		map.put("revmobile/ui/stylesView.js", new Range(815680, 8144));
		map.put("revmobile/ui/suggestView.js", new Range(823824, 4320));
		map.put("revmobile/ui/ui.js", new Range(828144, 3216));
		map.put("revmobile/ui/updatePasswordView.js", new Range(831360, 1472));
		map.put("revmobile/ui/updateUserNameView.js", new Range(832832, 1472));
		map.put("REV_API.js", new Range(834304, 384));
		map.put("REV_FACEBOOK.js", new Range(834688, 96));
		map.put("REV_GUEST.js", new Range(834784, 3040));
		map.put("REV_HONEYCOMB.js", new Range(837824, 7664));
		map.put("REV_Loyalty.js", new Range(845488, 3120));
		map.put("Suggest.js", new Range(848608, 4384));
		map.put("update.js", new Range(852992, 3424));
		map.put("validation/accountValidation.js", new Range(856416, 1136));
		map.put("validation/addressValidation.js", new Range(857552, 1840));
		map.put("validation/couponValidation.js", new Range(859392, 688));
		map.put("validation/creditcardValidation.js", new Range(860080, 3936));
		map.put("validation/favesValidation.js", new Range(864016, 224));
		map.put("validation/giftCardValidation.js", new Range(864240, 240));
		map.put("validation/levelupGiftcardValidation.js", new Range(864480, 384));
		map.put("validation/passwordValidation.js", new Range(864864, 832));
		map.put("validation/profileValidation.js", new Range(865696, 560));
		map.put("validation/regexValidation.js", new Range(866256, 3504));
		map.put("validation/resetValidation.js", new Range(869760, 464));
		map.put("validation/usernameValidation.js", new Range(870224, 368));
		map.put("_app_props_.json", new Range(870592, 144));
		// The unmodifiable view keeps callers from changing the shared table; any put on it throws
		// UnsupportedOperationException.
		return Collections.unmodifiableMap(map);
	}
	
	@Override
	public String readAsset(String path)
	{
		// The production check runs on every read and before the lookup, so even a request for an
		// unknown path goes through it.
		TiApplication app = TiApplication.getInstance();
		// Without an application instance the deploy type cannot be read, and that case counts as
		// not production, which skips the exit below. Only the exact string "production" counts.
		// Any other deploy type, or null, yields false, because equals is called on the literal.
		boolean isProduction = (app != null ? "production".equals(app.getAppInfo().getDeployType()) : false);
		// When both conditions hold, the error is logged and System.exit(1) ends the whole
		// process, so the caller gets no result at all.
		if (isProduction && Debug.isDebuggerConnected()) {
			Log.e("AssetCryptImpl", "Illegal State. Exit.");
			System.exit(1);
		}
		
		Range range = assets.get(path);
		// new String(byte[]) decodes with the platform default charset. If the filter call failed,
		// the empty array becomes "". A caller therefore sees null for a path missing from the
		// table, but an empty string for a known path whose data could not be read.
		return (range == null ? null : new String(filterDataInRange(assetsBytes, range.offset, range.length)));
	}
	
	// Decodes the given range of the asset data through TiVerify, looked up by reflection.
	private static byte[] filterDataInRange(byte[] data, int offset, int length)
	{		
		// The empty array is the result returned when any step of the reflective call fails.
		byte[] decrypted = new byte[0];
		
		try {
			// The class lookup and getMethod are repeated on every call; nothing is cached.
			// getMethod finds only a public method whose parameters are exactly byte[], int, int,
			// since data.getClass() is byte[].class here.
			Class<?> verifyClazz = Class.forName("org.appcelerator.titanium.TiVerify");
			Method decryptMethod = verifyClazz.getMethod("filterDataInRange", data.getClass(), int.class, int.class);

			// The whole array plus offset and length are passed, leaving the slicing to the called
			// method. The result is cast to byte[], so any other return type raises
			// ClassCastException, which the catch below handles.
			decrypted = (byte[]) decryptMethod.invoke(verifyClazz, data, offset, length);
		} catch(Exception e) {
			// Catching Exception covers a missing class or method, IllegalAccessException,
			// InvocationTargetException wrapping a failure inside the call, and the failed cast.
			// The error is logged and not rethrown.
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
		}
		
		return decrypted;
	}
}
