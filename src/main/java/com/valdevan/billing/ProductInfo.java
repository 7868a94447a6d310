/*
 * Parses one product-detail JSON string from the billing service into fields, and serializes them
 * as ArgsBuffer binary for Unity. productId, price, title and description are required. A missing
 * key or null input leaves the object unloaded and logs through the given logger.
 */
package com.valdevan.billing;

import android.util.Log;

import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo extends ArgsBuffer {

    public String productId;
    public String price;
    public String title;
    public String description;
    public String currencyCode;
    public float priceAmount;

    /**
     * True only after every required key parsed; the loader drops unloaded items.
     */
    private boolean loaded;
    
    public ProductInfo(String json, BillingLogger err) {
        this.loaded = false;
        try {
            if(json!=null)
            {
                Log.d("ProductInfo", "Loaded sku json: " + json);
                JSONObject o = new JSONObject(json);
                this.productId = o.getString("productId");
                this.price = o.getString("price");
                this.title = o.getString("title");
                this.description = o.getString("description");
                // Without a currency code, the price text is bracketed, e.g. "[$0.99]".
                if (o.has("price_currency_code")) {
                    this.currencyCode = o.getString("price_currency_code");
                }
                else {
                    this.currencyCode = "[" + this.price + "]";
                }
                // Micros become units: 990000 gives 0.99. A missing amount defaults to 1.
                if(o.has("price_amount_micros")) {
                   this.priceAmount = (float)(o.getDouble("price_amount_micros") / 1000000.0);
                }
                else {
                   this.priceAmount = 1;
                }
                
                loaded = true;
            }
            else
            {
                err.logError("SkuInfo(json) data is NULL");
            }
        }
        catch (JSONException e)
        {
            err.logError("SkuInfo(json) exception: " + e.getMessage() + "(" + json + ")");
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    protected void writeFields() throws IOException {
        writeString(productId);
        writeString(price);
        writeString(title);
        writeString(description);
        writeString(currencyCode);
        // Stored as rounded hundredths: 0.99 becomes 99, and readFields divides back to 0.99;
        // finer fractions are lost.
        writeInt(Math.round(priceAmount * 100));
    }

    @Override
    protected void readFields() throws IOException {
        productId = readString();
        price = readString();
        title = readString();
        description = readString();
        currencyCode = readString();
        priceAmount = readInt() / 100.0f;
    }
}
