/*
 * Callback receiving the list of purchases loaded from the billing service.
 */
package com.valdevan.billing;

import java.util.ArrayList;

public interface PurchasesListener {
    public void onPurchasesLoaded(ArrayList data);
}
