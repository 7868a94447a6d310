/*
 * Purchase outcome sent to Unity as "BuyCallback", written as response code, order id, product id
 * and token, and read back in that order. BillingInstance uses 0 for success, 1 for cancel and 2
 * for other failures.
 */
package com.valdevan.billing;

import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;

public class PurchaseResult extends ArgsBuffer {
    public String orderId;
    public String productId;
    public String purchaseToken;
    public int responseCode;
    
    public PurchaseResult(String orderId, String productId, String purchaseToken, int responseCode) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.responseCode = responseCode;
    }

    @Override
    protected void writeFields() throws IOException {
        writeInt(responseCode);
        writeString(orderId);
        writeString(productId);
        writeString(purchaseToken);
    }

    @Override
    protected void readFields() throws IOException {
        responseCode = readInt();
        orderId = readString();
        productId = readString();
        purchaseToken = readString();
    }
}
