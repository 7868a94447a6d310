/*
 * Static wrapper that creates one shared tracker on first initialization. Each later call (screen,
 * event, purchase item, transaction, timing or exception) fills a fresh builder from its arguments
 * and passes the built result to that tracker. Every send method dereferences the tracker without
 * a check, so InitTracker must run before any of them. Optional string and number arguments are
 * set on a builder only when they are not null.
 */
package com.valdevan.ga;

import android.os.Build;

import com.google.android.gms.a.a_2;
import com.google.android.gms.a.c;
import com.google.android.gms.a.d;
import com.google.android.gms.a.e;
import com.google.android.gms.a.g;
import com.google.android.gms.a.h;
import com.google.android.gms.a.i;
import com.google.android.gms.a.k;
import com.valdevan.tools.AppState;
import com.valdevan.tools.OpenGLInfo;

/** Class for tracker google services.
 */
public class GoogleAnalitycsProxy  {

	/** Tracker instance */
	private static k tracker = null;
	
	/**
	 * The body runs only while tracker is null, so the first call fixes the key, the timeint
	 * value, the device fields and the opt-out flag; later calls with other arguments change
	 * nothing.
	 */
	public static void InitTracker(String googleServiceTrackerKey, int timeint, float apiV, boolean optedOut) {
		if (GoogleAnalitycsProxy.tracker == null) {
			a_2 analytics = a_2.a(AppState.currentActivity);
        	analytics.a(timeint);
        	GoogleAnalitycsProxy.tracker = analytics.a(googleServiceTrackerKey);

        	// The four device values are set once here, at creation, before any send method can
        	// reach the tracker.
        	GoogleAnalitycsProxy.tracker.a("&cd1", Build.MODEL);
        	GoogleAnalitycsProxy.tracker.a("&cd2", Build.MANUFACTURER);
        	// apiV is floored to a double and then turned into text, so 4.4f gives Math.floor 4.0
        	// and the stored string "4.0", not "4".
        	GoogleAnalitycsProxy.tracker.a("&cd3", "" + Math.floor(apiV));			
        	GoogleAnalitycsProxy.tracker.a("&cd4", OpenGLInfo.GetBestSupportedCompression());
        	
        	// Only true is passed on; false leaves the tracker as it was created.
        	if (optedOut) {
        		GoogleAnalitycsProxy.tracker.a(true);
        	}
		}
	}
	
    /** Start new screen track. */
    public static void SendScreen(final String name) {
        GoogleAnalitycsProxy.tracker.a(name);
        GoogleAnalitycsProxy.tracker.a(new c().a());
    }
    
    /** Track an event. */
    public static void SendEvent(final String category, final String action) {
    	// The four public event variants differ only in which of label and value they pass to
    	// sendEvent as null.
    	GoogleAnalitycsProxy.sendEvent(category, action, null, null);
    }
    
    /** Track an event. */
    public static void SendEventWithLabel(final String category, final String action, final String label) {
    	GoogleAnalitycsProxy.sendEvent(category, action, label, null);
    }
    
    /** Track an event. */
    public static void SendEventWithLabelAndValue(final String category, final String action, final String label, final long value) {
    	GoogleAnalitycsProxy.sendEvent(category, action, label, value);
    }
    
    /** Track an event. */
    public static void SendEventWithValue(final String category, final String action, final long value) {
    	GoogleAnalitycsProxy.sendEvent(category, action, null, value);
    }
    
    /** Internal - track an event. */
    private static void sendEvent(final String category, final String action, final String label, final Long value) {
    	// value is a boxed Long so that null can mean absent while zero stays a real value:
    	// SendEventWithValue(c, a, 0) passes 0L, which is not null and reaches the builder.
    	d eventBuilder = new d();
    	eventBuilder.a(category);
    	eventBuilder.b(action);
    	if (label != null) {
    		eventBuilder.c(label);
    	}
    	if (value != null) {
    		eventBuilder.a(value);
    	}
    	GoogleAnalitycsProxy.tracker.a(eventBuilder.a());    	
    }

    /** Track an purchase item. */
    public static void SendPurchaseItem(final String transactionId, final String productSKU, final String productName,  
    		final String productCategory, final double productPrice, final int productQuantity, final String currencyCode) {
        g itemBuilder = new g();
        itemBuilder.a(transactionId);
        itemBuilder.b(productSKU);
        itemBuilder.c(productName);
        itemBuilder.e(productCategory);
        itemBuilder.a(productPrice);
        itemBuilder.a(productQuantity);
        // A null currency code is skipped, so the item is built without one; the transaction
        // method follows the same rule.
        if (currencyCode != null) {
        	itemBuilder.f(currencyCode);
        }
        GoogleAnalitycsProxy.tracker.a(itemBuilder.a());
    }
    
    public static void SendPurchaseTransaction(final String transactionId, 
    		final String storeName, final double revenue, final double tax, 
    		final double shipping, String currencyCode) {
        // Transaction builder
        i transactionBuilder = new i();
        transactionBuilder.a(transactionId);
        transactionBuilder.b(storeName);
        transactionBuilder.a(revenue);
        transactionBuilder.b(tax);
        transactionBuilder.c(shipping);
        if (currencyCode != null) {
        	transactionBuilder.c(currencyCode);
        }
        GoogleAnalitycsProxy.tracker.a(transactionBuilder.a());    	
    }
    
    public static void SendInterval(final String intervalCategory, String label, long milliseconds) {
        h intervalBuilder = new h();
        intervalBuilder.b(intervalCategory);
        intervalBuilder.a(label);
        intervalBuilder.a(milliseconds);
        GoogleAnalitycsProxy.tracker.a(intervalBuilder.a());
    }
    
    public static void SendException(final String description, final int isFatal) {
        e exceptionBuilder = new e();
        exceptionBuilder.a(description);
        // Any nonzero isFatal becomes true: 0 gives false, and 1 or 2 give true.
        exceptionBuilder.a(isFatal != 0);
        GoogleAnalitycsProxy.tracker.a(exceptionBuilder.a());    	
    }
    
}
