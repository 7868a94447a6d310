/*
 * Holds the logger, activity and service binder shared by background billing request objects.
 */
package com.valdevan.billing;

import android.app.Activity;

import com.android.vending.billing.IInAppBillingService;

public class BillingRequest {
    public IInAppBillingService service;
    public Activity activity;
    public BillingLogger listener;

    public BillingRequest(BillingLogger listener, Activity activity, IInAppBillingService service) {
        this.activity = activity;
        this.service = service;
        this.listener = listener;
    }
}
