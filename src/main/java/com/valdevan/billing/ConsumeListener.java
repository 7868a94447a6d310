/*
 * Callback receiving whether consuming a purchase token succeeded.
 */
package com.valdevan.billing;

public interface ConsumeListener {
    public void onPurchaseConsumed(String token, boolean ok);
}
