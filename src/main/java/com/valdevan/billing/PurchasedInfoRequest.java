/*
 * Bundles the inputs for loading owned purchases, namely the public key, the validation map keyed
 * by payload, and the callback. It also holds the result list, which stays null until the load
 * task fills it; notifyResult passes that list to the callback.
 */
package com.valdevan.billing;

import android.app.Activity;

import java.security.PublicKey;
import java.util.Map;

public class PurchasedInfoRequest extends BillingRequest
{
    public java.security.PublicKey publicKey;
    public java.util.Map validationInfo;
    public com.valdevan.billing.PurchasesListener callback;
    
    // Result
    public java.util.ArrayList purchases;
    
    public PurchasedInfoRequest(BillingLogger listener, Activity activity, com.android.vending.billing.IInAppBillingService service,
    		PublicKey key, Map validationInfo, PurchasesListener callback)
    {
    	super(listener, activity, service);
    	
    	publicKey = key;
    	this.callback = callback;
    	purchases = null;
    	this.validationInfo = validationInfo;
    }

    public void notifyResult()
    {
    	callback.onPurchasesLoaded(purchases);
    }
}
