/*
 * Loads the user's owned in-app purchases off the main thread and hands them to the request's
 * callback on it. loadInBackground pages through getPurchases with continuation tokens and builds
 * a PurchaseData from each entry. Each entry is validated in non-base mode against the request's
 * key and validation map, and only valid ones are kept in request.purchases. onPostExecute passes
 * the request to onLoadFinished, which calls notifyResult.
 */
package com.valdevan.billing;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.valdevan.tools.AppState;

import java.util.ArrayList;

public class PurchasedInfoLoadTask extends AsyncTask
{
    protected PurchasedInfoRequest loadInBackground(PurchasedInfoRequest... r)
    {
    	PurchasedInfoRequest request = null;
    	if (r.length < 1)
		{
        	Log.e("PurchasedInfoLoader", "No parameters"); 		
		}
    	else
    	{
    		request = r[0];
    		
    		// A fresh list is made on each run; it stays empty rather than null when the first
    		// page fails.
    		request.purchases = new ArrayList();
    		try
			{
    			String continuationToken = null;
    			// The first call sends a null token. Each successful page supplies the next token,
    			// and a page without one, or an error, ends the loop.
    			do
    			{
		    		Bundle result = request.service.getPurchases(3, AppState.currentActivity.getPackageName(),
							      		              "inapp", continuationToken);
		    		int response = result.getInt("RESPONSE_CODE");
		    		if (response == 0)
		    		{
		    			ArrayList<String> purchaseDataList = result.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		    			ArrayList<String> signatureList = result.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		    			for (int i = 0, count = purchaseDataList.size(); i < count; i++)
		    			{
		    				PurchaseData data = new PurchaseData(purchaseDataList.get(i), request.listener);
		    				// A signature list shorter than the data list gives null here, which
		    				// validate rejects.
		    				String signature = (signatureList.size() > i) ? signatureList.get(i) : null;
		    				data.validate(request.publicKey, signature, request.validationInfo, false);
		    				if (data.isValid())
		    				{
		    					request.purchases.add(data);
		    				}
		    			}
		    			continuationToken = result.getString("INAPP_CONTINUATION_TOKEN");
		    		}
		    		else
		    		{
		    			// Clearing the token stops paging; purchases from earlier pages are kept.
		    			continuationToken = null;
		        		String messageText = "Can't get purchases list, code = " + response + ", error = " + BillingResponseMessages.getResponseMessage(response);
		        		request.listener.logError(messageText);
	    			}
    			}
    			while (continuationToken != null);
			}
    		catch (RemoteException e)
			{
        		request.listener.logError("Can't get purchases list: " + e.getMessage());
			}
    	}
    	
    	return request;
    }

    protected void onLoadFinished(PurchasedInfoRequest request)
    {
    	request.notifyResult();
    }
    
	@Override
	protected Object doInBackground(Object... params) 
	{
		return loadInBackground((PurchasedInfoRequest[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		onLoadFinished((PurchasedInfoRequest) result);
	}
}
