/*
 * Carries the ids to query, the result map and the listener from BillingInstance to
 * ProductInfoLoader and back.
 */
package com.valdevan.billing;

import android.app.Activity;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ProductInfoLoaderData extends BillingRequest {
    public ArrayList skuIds;
    public HashMap products;
    public ProductsListener productsListener;
    
    public ProductInfoLoaderData(BillingLogger listener, Activity activity, IInAppBillingService service, String skus[], ProductsListener productsListener) {
        super(listener, activity, service);

        // Copied into an ArrayList because Bundle.putStringArrayList takes one.
        this.skuIds = new ArrayList(Arrays.asList(skus));
        this.productsListener = productsListener;
        this.products = null;
    }
    
    /**
     * Called from onPostExecute on the UI thread.
     */
    public void deliverProducts() {
        productsListener.onProductsLoaded(products);
    }
}
