/*
 * Parses one purchase record from its JSON string and decides whether to trust it. The constructor
 * reads the fields and sets hasError when the string is null or a key is missing. validate then
 * checks the signature over the raw string twice and compares the record with a map of
 * PurchaseValidationInfo keyed by developer payload. isValid is true only after a passing validate
 * call on a record that parsed, so callers must run validate before reading it.
 */
package com.valdevan.billing;

import android.text.TextUtils;
import android.util.Base64;

import com.valdevan.tools.SignatureValidator;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseData 
{
	private String orderId;
	private String packageName;
	private String productId;
	private String developerPayload;
	private Date purchaseTime;
	private int purchaseState;
	private String purchaseToken;
	
	/**
	 * Set only by validate, so it stays false until validate has run.
	 */
	private boolean valid;

	private boolean hasError;
	/**
	 * The raw string is kept because the signature is checked over these exact bytes, not over the
	 * parsed fields.
	 */
	private String  jsonData;
	
	private BillingLogger listener;
	
    public PurchaseData(String jsonPurchaseData, BillingLogger listener)
    {
    	this.listener = listener;
    	
    	valid = false;
    	hasError = false;
    	jsonData = jsonPurchaseData;
    	
    	try
		{
    		if (jsonPurchaseData != null)
    		{
	       		// Each get call throws JSONException when its key is missing or of the wrong type,
	       		// so one gap sets hasError and leaves the remaining fields unset.
	       		JSONObject object = new JSONObject(jsonPurchaseData);
	    		orderId = object.getString("orderId");
	    		packageName = object.getString("packageName");
	    		productId = object.getString("productId");
	    		developerPayload = object.getString("developerPayload");
	    		purchaseToken = object.getString("purchaseToken");
	    		purchaseState = object.getInt("purchaseState");
	    		purchaseTime = new Date(object.getLong("purchaseTime"));
    		}
    		else
    		{
    			hasError = true;
	    		listener.logError("PurchaseData(json) data is NULL");
    		}
    	}
    	catch (JSONException e)
		{
    		hasError = true;
    		listener.logError("PurchaseData(json) exception: " + e.getMessage());
    		e.printStackTrace();			
		}
    }
    
    public String getOrderId()
    {
    	return orderId;
    }

    public void validate(PublicKey publicKey, String signature, Map pendingPurchases, boolean basePurchase)
    {
    	boolean res = false;
    	// Missing input fails at once, before any verification is tried.
    	if (TextUtils.isEmpty(jsonData) || publicKey == null || TextUtils.isEmpty(signature))
		{
    		listener.logError("PurchaseData.Validate error: missing data");
    		res = false;
		}
    	else
    	{
    		res = true;
    		
    		try 
    		{
				Signature sig;
				sig = Signature.getInstance("SHA1withRSA");
	    		sig.initVerify(publicKey);
	    		sig.update(jsonData.getBytes());
	    		// The signature arrives as Base64 text and is decoded to raw bytes before being
	    		// checked with SHA1withRSA against the JSON bytes.
	    		if (!sig.verify(Base64.decode(signature, Base64.DEFAULT)))
	    		{
	        		listener.logError("PurchaseData.Validate error: signature verification failed");
		    		res = false;
	    		}
			} 
    		catch (NoSuchAlgorithmException e) 
			{
        		listener.logError("PurchaseData.Validate exception: " + e.getMessage());
	    		res = false;
			} 
    		catch (InvalidKeyException e) 
			{
        		listener.logError("PurchaseData.Validate exception: " + e.getMessage());
	    		res = false;
			} 
    		catch (SignatureException e) 
			{
        		listener.logError("PurchaseData.Validate exception: " + e.getMessage());
	    		res = false;
			}
    		
    		// try alternative validation code
    		if (res)
    		{
	    		// Runs only after the first check passed, so both checks must succeed for res to
	    		// stay true.
	    		res = SignatureValidator.verifySignature(publicKey, signature, jsonData);
	    		if (!res)
	    		{
	        		listener.logWarning("PurchaseData.Validate alternative validation failed!");
	        		res = false;
	    		}
    		}
    		
    		if (res)
    		{
    			// In base mode the payload must already be listed, match the product, be marked
    			// neither error nor bought, and have an order id not held by any other entry. In
    			// the other mode, only a listed payload already marked consumed fails.
    			if (basePurchase)
    			{
    				if (!pendingPurchases.containsKey(developerPayload))
    				{
	            		listener.logError("PurchaseData.Validate error: payload not found in list");
	            		res = false;
    				}
    				else
    				{
	    				PurchaseValidationInfo pvi = (PurchaseValidationInfo)pendingPurchases.get(developerPayload);
	    					
    					if (!pvi.productId.equals(productId))
    					{
		            		listener.logError("PurchaseData.Validate error: payload pid not equals");
		            		res = false;
    					}
    					else if (pvi.error)
    					{
		            		listener.logError("PurchaseData.Validate error: payload mark error");
		            		res = false;
    					}
    					else if (pvi.bought)
    					{
		            		listener.logError("PurchaseData.Validate error: payload already bought");
		            		res = false;
    					}
    					else
    					{
    						// Example: with entries p1 (order A) and p2 (order B), validating
    						// payload p1 with order B fails as a duplicate, while order A passes
    						// because p1's own entry is skipped.
    						Iterator it = pendingPurchases.entrySet().iterator();
    						while (it.hasNext())
    						{
    							Map.Entry pairs = (Map.Entry)it.next();
    							PurchaseValidationInfo pv = (PurchaseValidationInfo)pairs.getValue();
    							if (pv.payload.equals(developerPayload))
    							{
    								// this is current record - skip it
    								continue;
    							}
    							// Entries with no order id yet never count as duplicates.
    							if (pv.orderId != null && pv.orderId.equals(orderId))
    							{
    			            		listener.logError("PurchaseData.Validate error: duplicate order id");
    			            		res = false;
    			            		break;    								
    							}
    						}
    					}
    				}
    			}
    			else
    			{
    				// A payload missing from the map passes in this mode.
    				if (pendingPurchases.containsKey(developerPayload))
    				{
	    				PurchaseValidationInfo pvi = (PurchaseValidationInfo)pendingPurchases.get(developerPayload);
	    				if (pvi.consumed)
	    				{
    	            		listener.logError("PurchaseData.Validate error: payload already consumed");
    	            		res = false;
	    				}
    				}
    			}
    		}
    	}
    	
    	valid = res;
    }
    
    public String getProductId()
    {
    	return productId;
    }

    public String getPurchaseToken()
    {
    	return purchaseToken;
    }
    
    public int getPurchaseState()
    {
    	return purchaseState;
    }
    
    public boolean isValid()
    {
    	return !hasError && valid;
    }
}
