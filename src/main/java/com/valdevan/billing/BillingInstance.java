/*
 * Connects the app to the Google Play in-app billing service, loads product details, runs
 * purchases and consumes, and reports results to Unity as Base64-encoded binary messages. The
 * constructor parses the RSA key, restores saved buy requests and binds the service. Once
 * connected, product details load in the background and arrive in onProductsLoaded, which retries
 * after a minute when the result is empty. buy starts one purchase at a time, tracked by
 * pendingBuyToken and a PurchaseValidationInfo keyed by that token, and onActivityResult completes
 * it. The buyRequests map is written to SharedPreferences after each change so it survives a
 * restart.
 */
package com.valdevan.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.valdevan.tools.AppState;
import com.valdevan.tools.AppSignatureChecker;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BillingInstance implements ServiceConnection, BillingLogger, ProductsListener, ConsumeListener, PurchasesListener {

    /**
     * Source of the random bytes behind each request token.
     */
    private SecureRandom random;
    /**
     * Maps each request token to its PurchaseValidationInfo; saveRequests mirrors the whole map to
     * the "requests_data" preference.
     */
    private Map buyRequests;
    /**
     * Holds at most one pending product-reload task, because scheduleRetry cancels the previous
     * timer.
     */
    private Timer retryTimer;
    /**
     * Product ids queried on every product-detail load.
     */
    private String productIds[];
    /**
     * Stays null until the first load delivers and after disconnect or release; isReady needs it
     * non-null, and an empty map still counts as loaded.
     */
    private Map products;

    private Activity activity;
    private IInAppBillingService billingService;
    /**
     * Non-null while a purchase dialog is open. It blocks a second buy and tells onActivityResult
     * which request is finishing.
     */
    private String pendingBuyToken;
    /**
     * Null when parsePublicKey fails.
     */
    private PublicKey publicKey;

    /**
     * Key, saved requests and fields are set before bindService, so the connection callback and
     * later flows find them ready. Binding targets the Play Store package explicitly.
     */
    @SuppressLint("TrulyRandom")
    public BillingInstance(String publicKey, String productIds[], Activity activity) {
        logDebug("Initialize Android billing...");
        pendingBuyToken = null;

        this.activity = activity;
        random = new SecureRandom();
        this.productIds = productIds;

        products = null;
        this.publicKey = parsePublicKey(publicKey);
        loadRequests();

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Converts seconds to milliseconds, so 60 becomes 60000. The task runs on the Timer's own
     * thread, not the UI thread.
     */
    private void scheduleRetry(int secondsDelay) {
        if(retryTimer!=null) {
            retryTimer.cancel();
        }
        retryTimer = new Timer();
        retryTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                retryLoadProducts();
            }
        }, secondsDelay*1000);
    }
    
    /**
     * Sends the result as "BuyCallback". If serialization throws, the error is only logged and
     * Unity receives no callback.
     */
    private void sendBuyCallback(PurchaseResult result) {
        try {
            String data = result.serializeToBase64();
            sendToUnity("BuyCallback", data);
            logDebug("Sended buy callback: " + data);
        } catch (IOException e) {
            logError("sendBuyCallback: serialization failed with error " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void sendConsumeCallback(ConsumeResult result) {
        try {
            String data = result.serializeToBase64();
            sendToUnity("ConsumeCallback", data);
            logDebug("Sended consume callback: " + data);
        } catch (IOException e) {
            logError("sendConsumeCallback: serialization failed with error " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void sendPurchasesLoadedCallback(PurchaseListSerializer listSerializer) {
        try {
            String data = listSerializer.serializeToBase64();
            sendToUnity("LoadPurchasesCallback", data);
            logDebug("Sended purchases loaded callback: " + data);
        } catch (IOException e2) {
            logError("sendPurchasesLoadedCallback: serialization failed with error " + e2.getMessage());
            e2.printStackTrace();
        }
    }
    
    /**
     * Every message, log lines included, first runs the signature check. All messages go to the
     * "_IngameBillingHandler" object.
     */
    private static void sendToUnity(String methodName, String message) {
        AppSignatureChecker.verifyAppSignature(AppState.currentActivity);
        UnityPlayer.UnitySendMessage("_IngameBillingHandler", methodName, message);
    }
    
    /**
     * Reloads only while products is still null, or empty with a bound service. A load that
     * succeeded since the retry was scheduled turns the retry into a no-op.
     */
    final void retryLoadProducts() {
        if(products == null || (products.size() == 0 && billingService!=null)) {
            Log.d("BillingInstance", "Try load ProductsInfo again...");
            new ProductInfoLoader().execute(new ProductInfoLoaderData[] { new ProductInfoLoaderData(this, activity, billingService, productIds, this) });
        }
    }

    /**
     * 16 random bytes become 24 Base64 characters. DEFAULT flags also append a newline, and the
     * token keeps it.
     */
    private String generateRequestToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Serializes the whole map and writes it synchronously with commit, so buy has the request on
     * disk before the dialog opens.
     */
    private void saveRequests() {
        SharedPreferences.Editor e = getPreferences().edit();
        String json = PurchaseValidationInfo.toJson2(buyRequests, this);
        e.putString("requests_data", json);
        e.commit();
    }

    /**
     * Expects Base64 of an X.509-encoded RSA public key. Algorithm and key-spec errors are logged
     * and yield null.
     */
    private PublicKey parsePublicKey(String key) {
        try {
            byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            logError("Key generation error: " + e.getMessage());
        } catch (InvalidKeySpecException e) {
            logError("Key generation error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Falls back to an empty map when nothing is stored or the stored JSON cannot be parsed.
     */
    private void loadRequests() {
        SharedPreferences prefs = getPreferences();
        String string = prefs.getString("requests_data", null);
        buyRequests = PurchaseValidationInfo.fromJson2(string, this);
        if(buyRequests==null) {
            buyRequests = new HashMap<String, PurchaseValidationInfo>();
        }
    }

    /**
     * Private "billing" preferences file holding the serialized requests.
     */
    private SharedPreferences getPreferences() {
        return activity.getSharedPreferences("billing", Context.MODE_PRIVATE);
    }

    /**
     * Handles only request code 112, the code buy launches with. The result starts with response
     * code 2 and only the SKU, and becomes 0 only on RESULT_OK with valid data, or 1 on cancel.
     * Clearing pendingBuyToken first lets a new purchase start, and every failing branch marks the
     * request as errored and saves before the callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 112) {
            logDebug("onActivityResult: Got activity buy result...");

            String reqToken = pendingBuyToken;
            String sku = ((PurchaseValidationInfo) buyRequests.get(reqToken)).productId;
            PurchaseResult result = new PurchaseResult(null, sku, null, 2);
            pendingBuyToken = null;

            if (data == null) {
                logError("onActivityResult: result is empty, response code = " + resultCode);
                ((PurchaseValidationInfo) buyRequests.get(reqToken)).error = true;
                saveRequests();
                sendBuyCallback(result);
            } else {
                int billingResult = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                logDebug("result data: response = " + resultCode + ", result = " + billingResult + ", data = " + purchaseData + ", sign = " + signature);
                // Data is validated against the key, the signature and the stored requests. Order
                // id and token are copied only when valid, so failure callbacks carry nulls for
                // them.
                PurchaseData purchaseDataObj = (purchaseData != null ? new PurchaseData(purchaseData, this) : null);
                if (purchaseDataObj != null) {
                    purchaseDataObj.validate(publicKey, signature, buyRequests, true);
                    if (purchaseDataObj.isValid()) {
                        result.orderId = purchaseDataObj.getOrderId();
                        result.purchaseToken = purchaseDataObj.getPurchaseToken();
                    }
                }

                // -1 is Activity.RESULT_OK.
                if (resultCode == -1) {
                    logDebug("Got result OK");
                    if (purchaseDataObj != null && purchaseDataObj.isValid()) {
                        logDebug("Got valid DATA");
                        // Stores the token so onPurchaseConsumed can later find this request by
                        // token; consumed stays false until then.
                        PurchaseValidationInfo vinfo = (PurchaseValidationInfo) buyRequests.get(reqToken);
                        vinfo.bought = true;
                        vinfo.orderId = result.orderId;
                        vinfo.consumed = false;
                        vinfo.token = result.purchaseToken;
                        Log.d("BillingInstance", "vinfo.Token != null ? " + (vinfo.token != null ? "true" : false));

                        saveRequests();
                        result.responseCode = 0;
                        sendBuyCallback(result);
                    } else {
                        logError("Failed to parse purchase data: " + purchaseData);
                        ((PurchaseValidationInfo) buyRequests.get(reqToken)).error = true;
                        saveRequests();
                        sendBuyCallback(result);
                    }
                } else if (resultCode == 0) {
                    logDebug("Purchase cancelled: " + purchaseData + ", result = " + billingResult + (purchaseDataObj == null ? "" : ", sku=" + purchaseDataObj.getProductId()));
                    ((PurchaseValidationInfo) buyRequests.get(reqToken)).error = true;
                    saveRequests();
                    result.responseCode = 1;
                    sendBuyCallback(result);
                } else {
                    logError("Wrong purchase response code: " + resultCode + ", result = " + billingResult + ", data = " + purchaseData + (purchaseDataObj == null ? "" : ", sku=" + purchaseDataObj.getProductId()));
                    ((PurchaseValidationInfo) buyRequests.get(reqToken)).error = true;
                    saveRequests();
                    sendBuyCallback(result);
                }
            }
        }
    }

    /**
     * Runs the consume call on a background task; the outcome arrives in onPurchaseConsumed.
     */
    public void consume(String purchaseToken) {
        new PurchaseConsumptionTask().execute(new ConsumePurchaseRequest[]{new ConsumePurchaseRequest(this, activity, billingService, purchaseToken, this)});
    }

    @Override
    public void onPurchaseConsumed(String token, boolean ok) {
        if (ok) {
            if (buyRequests != null) {
                Iterator it = buyRequests.entrySet().iterator();
                while (it.hasNext())   {
                    Map.Entry pair = (Map.Entry) it.next();

                    if(pair == null) {
                        Log.d("BillingInstance", "onPurchaseConsumeCompleted: entry == null");
                        continue;
                    }
                    else if(pair.getValue() == null) {
                        Log.d("BillingInstance", "onPurchaseConsumeCompleted: entry.getValue() == null");
                        continue;
                    }
                    else if(((PurchaseValidationInfo)pair.getValue()).token == null) {
                        Log.d("BillingInstance", "onPurchaseConsumeCompleted: entry.getValue().Token == null");
                        continue;
                    }
                    else if(((PurchaseValidationInfo)pair.getValue()).token.equals(token))   {
                        ((PurchaseValidationInfo)pair.getValue()).consumed = true;
                        Log.d("BillingInstance", "onPurchaseConsumeCompleted: entry FOUND");
                        break;
                    }   
                }
            } else {
                Log.d("BillingInstance", "onPurchaseConsumeCompleted: mBuyRequests == null");
            }
            saveRequests();
        }
        sendConsumeCallback(new ConsumeResult(token, (ok ? 0 : 2)));
    }

    @Override
    public void onPurchasesLoaded(ArrayList data) {
        logDebug("Loaded purchases list:");
        if(data!=null) {
            for (Object item : data) {
                PurchaseData pdata = (PurchaseData) item;
                logDebug("\toid=" + pdata.getOrderId() + ", pid=" + pdata.getProductId() + ", pt=" + pdata.getPurchaseToken() + ", ps=" + pdata.getPurchaseState());
            }
        }
        sendPurchasesLoadedCallback(new PurchaseListSerializer(data));
    }
    
    @Override
    public void onProductsLoaded(HashMap loadedProducts) {
        products = loadedProducts;
        logDebug("Products loaded from GooglePlay:");
        Iterator it = products.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String id = (String) pair.getKey();
            ProductInfo info = (ProductInfo) pair.getValue();
            logDebug("\t" + id + "\n"
                    + "\t\t" + info.title + "\n"
                    + "\t\t" + info.description + "\n"
                    + "\t\t" + info.price);
        }

        if (products == null || (products.size() == 0 && billingService != null)) {
            scheduleRetry(60);//Retry load products after 1 minute
        }
    }

    /**
     * True once product details have been delivered at least once, even an empty set, while the
     * service is bound.
     */
    public boolean isReady()
    {
        return (products != null && billingService != null);
    }
    
    /**
     * Passes the key and stored requests so the background task can check each purchase; the list
     * arrives in onPurchasesLoaded.
     */
    public void loadPurchases() {
        new PurchasedInfoLoadTask().execute(new PurchasedInfoRequest[] { new PurchasedInfoRequest(this, activity, billingService, publicKey, buyRequests, this)});
    }
    
    /**
     * Returns true only when the purchase dialog was launched; the outcome then comes through
     * onActivityResult. Every early failure clears pendingBuyToken so another purchase can start.
     */
    public boolean buy(String productId) {
        logDebug("BuyConsumable: Try to buy " + productId + "...");
        if(pendingBuyToken != null)
        {
            logError("BuyConsumable: already buying product...");
            return false;
        }

        pendingBuyToken = generateRequestToken();
        Bundle buyIntentBundle;
        try {
            // Billing API version 3, item type "inapp", with the fresh request token as the last
            // argument.
            buyIntentBundle = billingService.getBuyIntent(3, AppState.currentActivity.getPackageName(), productId, "inapp", pendingBuyToken);
        }
        catch (RemoteException e) {
            logError("BuyConsumable: Can't get buy intent: " + e.getMessage());
            pendingBuyToken = null;
            return false;
        }

        int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
        if (responseCode != 0)
        {
            // Code 7 (item already owned) triggers a purchase reload, so Unity learns of the owned
            // item through LoadPurchasesCallback.
            if (responseCode == 7)
            {
                logWarning("BuyConsumable: Buy intent response code != 0, code = " + responseCode + ", error = " + BillingResponseMessages.getResponseMessage(responseCode));
                loadPurchases();
            }
            else
            {
                logError("BuyConsumable: Buy intent response code != 0, code = " + responseCode + ", error = " + BillingResponseMessages.getResponseMessage(responseCode));
            }
            pendingBuyToken = null;
            return false;
        }
        PendingIntent buyIntent = (PendingIntent)buyIntentBundle.getParcelable("BUY_INTENT");

        try {
            // The request is stored and committed before the dialog starts, so onActivityResult
            // can find it and it persists if the process dies meanwhile.
            buyRequests.put(pendingBuyToken, new PurchaseValidationInfo(productId, pendingBuyToken));
            saveRequests();
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), 112, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            logError("BuyConsumable: Can't send buy intent: " + e.getMessage());
            pendingBuyToken = null;
            return false;
        }
        return true;
    }

    /**
     * Returns null when products are not loaded or the id is unknown.
     */
    public ProductInfo getProduct(String productId) {
        if(products != null && products.containsKey(productId)) {
            return (ProductInfo) products.get(productId);
        }
        return null;
    }
    
    /**
     * Clearing products makes isReady false. The service is unbound only if connected, and
     * billingService itself is left as it was.
     */
    public void release() {
        products = null;
        if(billingService!=null) {
            activity.unbindService(this);
        }
    }
    
    /**
     * Each log method also forwards the message to Unity's "WriteLog" with a level prefix, e.g.
     * "DEBUG|text", so each one runs the signature check too.
     */
    @Override
    public void logDebug(String message)
    {
        Log.d("BillingInstance", message);
        sendToUnity("WriteLog", "DEBUG|" + message);
    }
    
    @Override
    public void logWarning(String message)
    {
        Log.w("BillingInstance", message);
        sendToUnity("WriteLog", "WARNING|" + message);
    }
    
    @Override
    public void logError(String message)
    {
        Log.e("BillingInstance", message);
        sendToUnity("WriteLog", "ERROR|" + message);
    }
    
    @Override
    public void onServiceConnected(ComponentName cn, IBinder iBinder) {
        logDebug("GoolePlay service connected");
        billingService = IInAppBillingService.Stub.asInterface(iBinder);
        new ProductInfoLoader().execute(new ProductInfoLoaderData[] { new ProductInfoLoaderData(this, activity, billingService, productIds, this) });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingService = null;
        products = null;
        logDebug("GoolePlay service disconnected");
    }
}
