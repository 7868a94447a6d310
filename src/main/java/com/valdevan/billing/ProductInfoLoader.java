/*
 * Background task that queries product details for the listed ids. doInBackground does the query
 * off the UI thread, and onPostExecute hands the result to the listener. After a query starts, the
 * product map is an empty map rather than null when the response code is non-zero or a
 * RemoteException occurs, which makes BillingInstance schedule a reload.
 */
package com.valdevan.billing;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ProductInfoLoader extends AsyncTask{

    /**
     * Only the first parameter is used. With none, null is returned.
     */
    protected ProductInfoLoaderData loadProductInfo(ProductInfoLoaderData... params) {
        if (params.length < 1) {
            Log.e("ProductInfoLoaderData", "ProductInfoLoader: No parameters");
            return null;
        }

        ProductInfoLoaderData data = params[0];
        data.products = new HashMap();

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", data.skuIds);
        try {
            // Billing API version 3, item type "inapp".
            Bundle skuDetails = data.service.getSkuDetails(3, data.activity.getPackageName(), "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList skuData = skuDetails.getStringArrayList("DETAILS_LIST");
                data.products = new HashMap();

                Iterator it = skuData.iterator();
                while (it.hasNext()) {
                    // Entries that fail to parse are skipped; ProductInfo has already logged them.
                    ProductInfo item = new ProductInfo((String) it.next(), data.listener);
                    if(item.isLoaded()) {
                        data.products.put(item.productId, item);
                    }
                }
            }
            else {
                String errorText = "Can't load products info, code = " + response + ", message = " + BillingResponseMessages.getResponseMessage(response);
                data.listener.logDebug("ProductInfoLoaderData: " + errorText);
                Log.w("ProductInfoLoaderData", errorText);
            }
        }
        catch (RemoteException e) {
            String errorText = "Can't load products info, exception = " + e.getMessage();
            data.listener.logDebug("ProductInfoLoaderData: " + errorText);
            Log.w("ProductInfoLoaderData", errorText);
        }

        return data;
    }

    protected void onLoadFinished(ProductInfoLoaderData data) {
        data.deliverProducts();
    }

    protected Object doInBackground(Object[] params) {
        return loadProductInfo((ProductInfoLoaderData[]) params);
    }

    protected void onPostExecute(Object result) {
        onLoadFinished((ProductInfoLoaderData) result);
    }
}
