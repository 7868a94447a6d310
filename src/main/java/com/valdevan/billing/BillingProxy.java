/*
 * Static entry points for the Unity side, wrapping a single BillingInstance. Initialize creates it
 * once from a pipe-separated id list. Most other calls do nothing and return false or null until
 * the instance exists and reports ready. Release drops it so a later Initialize builds a new one,
 * and several entry points run the app signature check first.
 */
package com.valdevan.billing;

import android.content.Intent;
import android.util.Log;

import com.valdevan.tools.AppState;
import com.valdevan.tools.AppSignatureChecker;

import java.io.IOException;

public class BillingProxy
{
    /**
     * Null before Initialize and after Release.
     */
    private static BillingInstance _instance = null;

    private BillingProxy() {
    }

    /**
     * Ignored while an instance exists. "coins|gems" splits into two ids, and a null or empty
     * string gives none.
     */
    public static void Initialize(String publicKey, String productIds)
    {
        AppSignatureChecker.verifyAppSignature(AppState.currentActivity);

        if(_instance == null) {
            Log.d("BillingProxy", "Products: " + productIds);
            String ids[] = new String[0];
            if(productIds != null && productIds.length()>0) {
                ids = productIds.split("\\|");
            }
            _instance = new BillingInstance(publicKey, ids, AppState.currentActivity);
        }
    }
    
    public static boolean LoadPurchases()
    {
        if(_instance != null && _instance.isReady())
        {
            _instance.loadPurchases();
            return true;
        }
        return false;
    }
    
    public static void Release() {
        if(_instance!=null) {
            _instance.release();
            _instance = null;
        }
    }
    
    /**
     * Also requires verifyAppSignatureOrExit to return true.
     */
    public static boolean IsReady() {
        if(_instance != null && _instance.isReady()) {
            if(AppSignatureChecker.verifyAppSignatureOrExit(AppState.currentActivity, true)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean BuyConsumable(String productId) {
        AppSignatureChecker.verifyAppSignature(AppState.currentActivity);

        if(_instance != null && _instance.isReady()) {
            return _instance.buy(productId);
        }
        return false;
    }

    /**
     * Returns the product's ArgsBuffer bytes, or null when not ready, the id is unknown or
     * serialization fails.
     */
    public static byte[] GetProductInfo(String productId) {
        byte[] data = null;
        if(_instance != null && _instance.isReady()) {
            ProductInfo info = _instance.getProduct(productId);
            if(info != null) {
                try {
                    data = info.serializeToBytes();
                } catch (IOException e) {
                    Log.e("BillingProxy", "Serialization to bin failed for product info with error: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    public static boolean ConsumePurchase(String purchaseToken) {
        if(_instance != null && _instance.isReady()) {
            _instance.consume(purchaseToken);
            return true;
        }
        return false;
    }
    
    /**
     * The host activity must forward its results here for purchases to complete.
     */
    public static void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if(_instance != null) {
            _instance.onActivityResult(requestCode, resultCode, data);
        }
    }
}
