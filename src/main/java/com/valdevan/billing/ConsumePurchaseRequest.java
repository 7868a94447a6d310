/*
 * Carries one purchase token through a consume call and reports the outcome: the consumption task
 * sets consumed, then notifyListener passes the token and that flag to the ConsumeListener.
 */
package com.valdevan.billing;

import android.app.Activity;

public class ConsumePurchaseRequest extends BillingRequest
{
    private String token;
    private ConsumeListener consumeListener;
    /**
     * Written by the consumption task, and stays false when the call fails.
     */
    public boolean consumed;
    
    public ConsumePurchaseRequest(BillingLogger listener, Activity activity,
    		com.android.vending.billing.IInAppBillingService service, String token, ConsumeListener consumeListener)
    {
    	super(listener, activity, service);
    	
    	this.token = token;
    	this.consumeListener = consumeListener;
    }
    
    public String getToken()
    {
    	return token;
    }

    public void notifyListener()
    {
    	consumeListener.onPurchaseConsumed(token, consumed);
    }
}
