/*
 * Tracks one pending purchase per developer payload: its product, order id, token, and bought,
 * consumed and error flags. toJson2 turns a map of these records into a JSON array, and fromJson2
 * rebuilds a HashMap keyed by payload. A round trip keeps every record that is not marked error.
 */
package com.valdevan.billing;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseValidationInfo 
{
	public PurchaseValidationInfo()
	{
		orderId = null;
		productId = null;
		payload = null;
		token = null;
		bought = false;
		consumed = false;
		error = false;
	}

	public PurchaseValidationInfo(String productId, String payload)
	{
		this.orderId = null;
		this.productId = productId;
		this.payload = payload;
		this.token = null;
		bought = false;
		consumed = false;
		error = false;
	}
	
    public String orderId;
    public String productId;
    public String payload;
    public String token;
    public boolean bought;
    public boolean consumed;
    public boolean error;
    
    static public String toJson2(java.util.Map items, BillingLogger logger)
    {
    	JSONArray jarray = new JSONArray();
		if (items != null)
		{
		    java.util.Iterator it = items.entrySet().iterator();
		    while (it.hasNext())
		    {
			    java.util.Map.Entry pairs = (Map.Entry)it.next();
		        PurchaseValidationInfo pvi = (PurchaseValidationInfo)pairs.getValue();
		        try
		        {
		        	// Records marked error are not written, so IsError is always false in the
		        	// output and such records are lost on a round trip.
		        	if (!pvi.error)
		        	{
			        	JSONObject jvi = new JSONObject();
			        	// org.json drops a key whose value is null, which is why fromJson2 checks
			        	// for OrderId and Token; a null ProductId or Payload would make reading
			        	// fail.
			        	jvi.put("OrderId", pvi.orderId);
			        	jvi.put("ProductId", pvi.productId);
			        	jvi.put("Payload", pvi.payload);
			        	jvi.put("Token", pvi.token);
			        	jvi.put("IsBought", pvi.bought);
			        	jvi.put("IsConsumed", pvi.consumed);
			        	jvi.put("IsError", pvi.error);
			        	jarray.put(jvi);
		        	}
		        }
				catch (JSONException e)
				{
		    		// A failure skips only this record; the others are still written.
		    		logger.logError( "PurchseRequestValidationInfo:toJson() exception: " + e.getMessage());
				}
		    }
		}
    	return jarray.toString();
    }    	
    
    static public HashMap fromJson2(String jsonData, BillingLogger logger)
    {
    	HashMap validationInfo = new HashMap();
    	if (jsonData != null)
    	{
    		try 
    		{
	    		// A JSONException ends the loop, but records added before it stay in the returned
	    		// map; a null string gives an empty map.
	    		JSONArray jarray = new JSONArray(jsonData);
	    		for (int i = 0; i < jarray.length(); i++)
	    		{
    		    	JSONObject jobj = jarray.getJSONObject(i);
    		    	PurchaseValidationInfo info = new PurchaseValidationInfo();
    		    	if (jobj.has("OrderId"))
    		    	{
        		    	info.orderId = jobj.getString("OrderId");
    		    	}
    		    	info.productId = jobj.getString("ProductId");
    		    	info.payload = jobj.getString("Payload");
    		    	if (jobj.has("Token"))
    		    	{
        		    	info.token = jobj.getString("Token");
    		    	}
    		    	info.bought = jobj.getBoolean("IsBought");
    		    	info.consumed = jobj.getBoolean("IsConsumed");
    		    	info.error = jobj.getBoolean("IsError");
    		    	// Records sharing a payload overwrite each other, so the last one wins.
    		    	validationInfo.put(info.payload, info);
		    	}
    		}
    		catch (JSONException e)
    		{
        		logger.logError( "PurchseRequestValidationInfo:fromJson() exception: " + e.getMessage());
    		}
    	}
    	return validationInfo;
    }
}
