/*
 * Drives BillingProxy's static entry points against an in-process billing store that is bound in
 * place of the store service. AsyncTasks run inline and the main looper is idled by hand. Each
 * test starts a fresh CloudSaveActivity, whose onActivityResult carries purchase-screen results
 * back to billing, and reads what reached the engine from the "Unity" log tag. Purchases are
 * signed with a shared RSA pair whose public key goes to Initialize, and a second pair supplies
 * signatures that must not validate. Lower-level tests call PurchaseValidationInfo, PurchaseData
 * and ProductInfo directly, with this class as their logger.
 */
package com.valdevan.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingStore;
import com.valdevan.cloudsavelib.CloudSaveActivity;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BillingProxyTest implements BillingLogger
{
	/**
	 * Generated on the first setUp and shared by every later test. keys signs purchases and its
	 * public half is the app key. other produces signatures that the app key rejects.
	 */
	static KeyPair keys, other;
	ActivityController<CloudSaveActivity> game;
	Activity activity;
	InAppBillingStore store;

	@Before
	public void setUp() throws Exception
	{
		if (keys == null)
		{
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			keys = g.generateKeyPair();
			other = g.generateKeyPair();
		}
		// Any AsyncTask runs on the calling thread, so the tests only have to idle the main
		// looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		game = Robolectric.buildActivity(CloudSaveActivity.class).setup();
		activity = game.get();
		store = new InAppBillingStore(activity);
		// The catalogue holds a at 990000 micros ($0.99) and b at 1994999 micros ($1.994999), both
		// built by sku().
		store.setCatalogue(sku("a", 990000), sku("b", 1994999));
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Binding the billing intent now yields the store, so Initialize connects to it.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), store);
	}

	@After
	public void tearDown()
	{
		// Billing state is static and outlives the test instance, so it is released after each
		// test.
		BillingProxy.Release();
	}

	@Test
	public void initializeBindsTheStoreAndLoadsTheProducts()
	{
		init("a|b");
		assertNotNull(BillingProxy.GetProductInfo("b"));
		// A second Initialize with another id list, made before the looper runs, leaves product a
		// available.
		BillingProxy.Initialize(key(), "c");
		assertNotNull(BillingProxy.GetProductInfo("a"));
	}

	@Test
	public void anEmptyLoadIsRetried() throws Exception
	{
		store.setCatalogue();
		init("a");
		// LoadPurchases is accepted even though no product loaded.
		assertTrue(BillingProxy.LoadPurchases());
		assertNull(BillingProxy.GetProductInfo("a"));
		BillingInstance instance = (BillingInstance) field(BillingProxy.class, null, "_instance");
		((Timer) field(BillingInstance.class, instance, "retryTimer")).cancel();
		store.setCatalogue(sku("a", 990000));
		instance.retryLoadProducts();
		idle();
		assertNotNull(BillingProxy.GetProductInfo("a"));
	}

	@Test
	public void isReadyNeedsTheAppSignatureAndCallsWaitForTheProducts()
	{
		BillingProxy.Initialize(key(), "a");
		// Before the looper runs nothing is loaded, so every call is refused.
		assertOff();
		idle();
		// After idling, IsReady stays false and the game's activity is finishing, yet
		// LoadPurchases is accepted. Per this test, IsReady depends on the app-signature check
		// while LoadPurchases does not.
		assertFalse(BillingProxy.IsReady());
		assertTrue(activity.isFinishing());
		assertTrue(BillingProxy.LoadPurchases());
	}

	@Test
	public void getProductInfoSerializesALoadedProduct() throws Exception
	{
		init("a");
		ProductInfo info = new ProductInfo(null, this);
		// GetProductInfo's bytes read back through ProductInfo. Title Ta comes from sku("a"), and
		// b gives null because it is not in the id list, although the catalogue has it.
		info.readFromBytes(BillingProxy.GetProductInfo("a"));
		assertEquals("Ta", info.title);
		assertNull(BillingProxy.GetProductInfo("b"));
	}

	@Test
	public void buyConsumableReportsTheStoreScreensResult() throws Exception
	{
		init("a|b");
		// With no key, the store screen's own result is passed on, giving response code 1.
		assertEquals(1, buy("a", null, null).responseCode);
		PurchaseResult ok = buy("a", "1", keys);
		assertEquals("0 1 t1", ok.responseCode + " " + ok.orderId + " " + ok.purchaseToken);
		// Signed with the other key, the purchase fails validation and the engine gets code 2.
		assertEquals(2, buy("b", "2", other).responseCode);
		// A further buy of a is refused. After idling, the engine's last purchase list counts 1:
		// the purchase signed with the app key.
		assertFalse(BillingProxy.BuyConsumable("a"));
		idle();
		assertEquals(1, first("LoadPurchasesCallback"));
	}

	@Test
	public void consumePurchaseConsumesOwnedTokens() throws Exception
	{
		init("a");
		buy("a", "1", keys);
		assertTrue(BillingProxy.ConsumePurchase("t1"));
		idle();
		assertEquals(0, first("ConsumeCallback"));
		// The saved request is marked consumed. Only one purchase was made, so the first saved
		// value is that one.
		assertTrue(((PurchaseValidationInfo) saved().values().iterator().next()).consumed);
		BillingProxy.ConsumePurchase("t1");
		idle();
		// Consuming the same token again reports code 2.
		assertEquals(2, first("ConsumeCallback"));
	}

	@Test
	public void loadPurchasesSendsOnlyThoseThatValidate() throws Exception
	{
		init("a|b");
		String good = purchase("1", "a", "p1", "t1"), bad = purchase("2", "b", "p2", "t2");
		store.addPurchase(good, sign(good, keys));
		store.addPurchase(bad, sign(bad, other));
		assertTrue(BillingProxy.LoadPurchases());
		idle();
		assertEquals(1, first("LoadPurchasesCallback"));
		// Of the two stored purchases, only t1, signed with the app key, is counted and sent.
		assertTrue(new String(Base64.decode(sent("LoadPurchasesCallback"), 0)).contains("t1"));
	}

	@Test
	public void releaseOrTheActivitysDestroyTurnsTheCallsOffAndANewActivityBindsAgain()
	{
		init("a");
		assertNotNull(BillingProxy.GetProductInfo("a"));
		BillingProxy.Release();
		assertOff();
		init("a");
		// Destroying the game's activity releases billing through CloudSaveActivity.onDestroy,
		// with the same effect as Release.
		game.destroy();
		assertOff();
		// The new activity becomes AppState.currentActivity in onCreate, and billing initialized
		// afterwards launches its purchase screen from it.
		activity = Robolectric.setupActivity(CloudSaveActivity.class);
		init("a");
		assertTrue(BillingProxy.BuyConsumable("a"));
		assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
	}

	@Test
	public void validateChecksTheSignatureAndTheSavedRequest() throws Exception
	{
		Map<String, PurchaseValidationInfo> requests = new HashMap<>();
		PurchaseValidationInfo p = new PurchaseValidationInfo("a", "p1"), q = new PurchaseValidationInfo("b", "p2");
		requests.put("p1", p);
		String json = purchase("1", "a", "p1", "t1");
		// With base true, p1 for product a signed with keys is valid. Other's signature fails, as
		// does payload p9, which is not among the saved requests, and product b against p1's a.
		assertTrue(valid(json, keys, requests, true));
		assertFalse(valid(json, other, requests, true));
		assertFalse(valid(purchase("1", "a", "p9", "t1"), keys, requests, true));
		// With base false, the unsaved payload p9 passes.
		assertTrue(valid(purchase("1", "a", "p9", "t1"), keys, requests, false));
		assertFalse(valid(purchase("1", "b", "p1", "t1"), keys, requests, true));
		q.orderId = "1";
		requests.put("p2", q);
		// Order id 1, already recorded on another saved request p2, makes the same order invalid.
		assertFalse(valid(json, keys, requests, true));
		p.error = true;
		// A request marked error fails.
		assertFalse(valid(json, keys, requests, true));
		p.error = false;
		p.bought = true;
		assertFalse(valid(json, keys, requests, true));
		// A bought request fails with base true but passes with base false, while consumed fails
		// either way.
		assertTrue(valid(json, keys, requests, false));
		p.consumed = true;
		assertFalse(valid(json, keys, requests, false));
	}

	@Test
	public void savedRequestsRoundTripWithoutThoseMarkedError()
	{
		Map<String, PurchaseValidationInfo> requests = new HashMap<>();
		PurchaseValidationInfo p = new PurchaseValidationInfo("a", "p1"), e = new PurchaseValidationInfo("b", "p2");
		p.orderId = "1";
		p.token = "t1";
		p.bought = true;
		e.error = true;
		requests.put("p1", p);
		requests.put("p2", e);
		requests.put("p3", new PurchaseValidationInfo("c", "p3"));
		Map back = PurchaseValidationInfo.fromJson2(PurchaseValidationInfo.toJson2(requests, this), this);
		// p2, marked error, is dropped: three go in and two come out.
		assertEquals(2, back.size());
		PurchaseValidationInfo r = (PurchaseValidationInfo) back.get("p1"), n = (PurchaseValidationInfo) back.get("p3");
		assertEquals("a 1 t1 true false", r.productId + " " + r.orderId + " " + r.token + " " + r.bought + " " + r.consumed);
		// The unset order id and token come back null.
		assertNull(n.orderId);
		assertNull(n.token);
	}

	@Test
	public void productInfoParsesTheSkuJsonAndSerializesPricesInHundredths() throws Exception
	{
		ProductInfo plain = new ProductInfo("{\"productId\":\"a\",\"price\":\"0.99\",\"title\":\"T\",\"description\":\"D\"}", this);
		assertEquals("[0.99]", plain.currencyCode);
		assertEquals(1f, plain.priceAmount, 0);
		// JSON with only a productId gives a product that is not loaded.
		assertFalse(new ProductInfo("{\"productId\":\"a\"}", this).isLoaded());
		ProductInfo back = new ProductInfo(null, this);
		back.readFromBytes(new ProductInfo(sku("b", 1994999), this).serializeToBytes());
		assertEquals("b $1.994999 Tb Db USD", back.productId + " " + back.price + " " + back.title + " " + back.description + " " + back.currencyCode);
		// Serialization keeps the amount in hundredths. 1994999 micros, $1.994999, reads back as
		// priceAmount 1.99, while the price string keeps all its digits.
		assertEquals(1.99f, back.priceAmount, 0);
	}

	/** Buys sku through the store's screen; with a key, the test's own signed purchase is the answer. */
	PurchaseResult buy(String sku, String order, KeyPair k) throws Exception
	{
		assertTrue(BillingProxy.BuyConsumable(sku));
		// A second BuyConsumable while the first purchase is pending is refused.
		assertFalse(BillingProxy.BuyConsumable(sku));
		Intent screen = shadowOf(activity.getApplication()).getNextStartedActivity();
		String payload = screen.getStringExtra("payload");
		// The screen's payload extra is already saved under requests_data before any result
		// arrives.
		assertTrue(saved().containsKey(payload));
		Activity shown = Robolectric.buildActivity(InAppBillingStore.PurchaseScreen.class, screen).setup().get();
		int code = shadowOf(shown).getResultCode();
		Intent data = shadowOf(shown).getResultIntent();
		// With a key, the screen's answer is replaced by RESULT_OK and by the store's intent for
		// the purchase signed with k.
		if (k != null)
		{
			String json = purchase(order, sku, payload, "t" + order);
			code = Activity.RESULT_OK;
			data = store.addPurchase(json, sign(json, k));
		}
		// Delivers the result through CloudSaveActivity.onActivityResult, under the request code
		// used to launch the purchase screen's IntentSender.
		shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, code, data);
		PurchaseResult r = new PurchaseResult(null, null, null, -1);
		// The result is read from the last BuyCallback payload.
		r.readFromBase64(sent("BuyCallback"));
		return r;
	}

	boolean valid(String json, KeyPair k, Map requests, boolean base) throws Exception
	{
		PurchaseData d = new PurchaseData(json, this);
		// Verification always uses keys' public key while k signs, so k = other gives a mismatched
		// signature.
		d.validate(keys.getPublic(), sign(json, k), requests, base);
		return d.isValid();
	}

	Map saved()
	{
		// Parses the saved requests from the requests_data entry of the "billing" preferences.
		return PurchaseValidationInfo.fromJson2(activity.getSharedPreferences("billing", 0).getString("requests_data", null), this);
	}

	void init(String ids)
	{
		BillingProxy.Initialize(key(), ids);
		idle();
	}

	static String key()
	{
		return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertOff()
	{
		// || stops at the first true result, so a passing check has called all four and found each
		// refused.
		assertFalse(BillingProxy.IsReady() || BillingProxy.BuyConsumable("a") || BillingProxy.LoadPurchases() || BillingProxy.ConsumePurchase("t1"));
		assertNull(BillingProxy.GetProductInfo("a"));
	}

	/** The last message's payload that reached the engine's billing handler's method. */
	static String sent(String method)
	{
		String last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			// Messages look like _IngameBillingHandler.<method>(<payload>). The 23 covers the
			// 22-character prefix plus the open parenthesis, so BuyCallback's payload starts at
			// index 34, and the final character is dropped. Later matches overwrite earlier ones,
			// and the result is null if none match.
			if (item.msg.startsWith("_IngameBillingHandler." + method + "(")) last = item.msg.substring(method.length() + 23, item.msg.length() - 1);
		}
		return last;
	}

	/** The leading int of that payload: a response code or a count. */
	static int first(String method)
	{
		// Reads the leading four bytes as little-endian, so 01 00 00 00 decodes to 1.
		return ByteBuffer.wrap(Base64.decode(sent(method), 0)).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	static String sku(String id, long micros) throws Exception
	{
		// The price is micros / 1e6 after a dollar sign, so 990000 gives $0.99.
		return new JSONObject().put("productId", id).put("price", "$" + micros / 1e6).put("title", "T" + id).put("description", "D" + id).put("price_currency_code", "USD").put("price_amount_micros", micros).toString();
	}

	static String purchase(String order, String sku, String payload, String token) throws Exception
	{
		// purchaseState 0 and purchaseTime 1 are fixed, while orderId, productId, developerPayload
		// and token vary per call.
		return new JSONObject().put("orderId", order).put("packageName", "com.valdevan.boomsticks").put("productId", sku).put("developerPayload", payload).put("purchaseToken", token).put("purchaseState", 0).put("purchaseTime", 1).toString();
	}

	static String sign(String json, KeyPair k) throws Exception
	{
		// SHA1withRSA runs over the JSON's bytes in the default charset, and the result is Base64
		// with line breaks (DEFAULT).
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(k.getPrivate());
		s.update(json.getBytes());
		return Base64.encodeToString(s.sign(), Base64.DEFAULT);
	}

	static Object field(Class<?> c, Object o, String name) throws Exception
	{
		// Reads a private field by reflection, with o null for a static field.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * The test is its own BillingLogger and discards every message.
	 */
	public void logDebug(String message) {}
	public void logWarning(String message) {}
	public void logError(String message) {}
}
