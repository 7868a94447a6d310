// Stand-in for the Play store app's billing service (what binds to
// "com.android.vending.billing.InAppBillingService.BIND"). The host sets its catalogue (sku JSON);
// it answers unpaid: it owns nothing and its purchase screen ends cancelled. Only a test's own
// call (addPurchase, with purchase JSON and a signature the test made) adds an owned purchase.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingStore extends IInAppBillingService.Stub
{
	private final Context context;
	private final Map<String, String> catalogue = new LinkedHashMap<String, String>();
	// purchase token -> {purchase JSON, signature, product id}
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

	public InAppBillingStore(Context context)
	{
		this.context = context;
	}

	public synchronized void setCatalogue(String... skuJson) throws JSONException
	{
		catalogue.clear();
		for (String json : skuJson)
		{
			catalogue.put(new JSONObject(json).getString("productId"), json);
		}
	}

	/** Adds an owned purchase; answers the result its purchase screen gives for it. */
	public synchronized Intent addPurchase(String purchaseJson, String signature) throws JSONException
	{
		JSONObject purchase = new JSONObject(purchaseJson);
		owned.put(purchase.getString("purchaseToken"), new String[] { purchaseJson, signature, purchase.getString("productId") });
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseJson).putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		// Only the sku list is read; apiVersion, packageName and type are ignored, unlike on the
		// Play store.
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			if (catalogue.containsKey(sku))
			{
				details.add(catalogue.get(sku));
			}
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle result = new Bundle();
		if (!catalogue.containsKey(sku))
		{
			result.putInt("RESPONSE_CODE", 4);
		}
		else if (owns(sku))
		{
			result.putInt("RESPONSE_CODE", 7);
		}
		else
		{
			Intent screen = new Intent(context, PurchaseScreen.class).putExtra("sku", sku).putExtra("payload", developerPayload);
			result.putInt("RESPONSE_CODE", 0);
			result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		return result;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String[] purchase : owned.values())
		{
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		// Unlike the Play store: no INAPP_PURCHASE_ITEM_LIST, no paging; continuationToken is
		// ignored.
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}

	private boolean owns(String sku)
	{
		for (String[] purchase : owned.values())
		{
			if (purchase[2].equals(sku))
			{
				return true;
			}
		}
		return false;
	}

	/** The store's purchase screen: nothing can be paid here, so it ends cancelled. */
	public static class PurchaseScreen extends Activity
	{
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
			finish();
		}
	}
}
