/*
 * Consumes one purchase off the main thread and reports the outcome on it. doInBackground hands
 * its params to consumeInBackground, which sets the request's consumed flag and logs any failure.
 * onPostExecute then passes the returned request to onConsumeFinished, which notifies the
 * request's listener.
 */
package com.valdevan.billing;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

public class PurchaseConsumptionTask extends AsyncTask
{
    protected ConsumePurchaseRequest consumeInBackground(ConsumePurchaseRequest... r)
    {
    	ConsumePurchaseRequest request = null;
    	// With no argument the method returns null, and that null is what onConsumeFinished
    	// receives.
    	if (r.length < 1)
		{
        	Log.e("PurchaseConsumtionTask", "No parameters"); 		
		}
    	else
    	{
    		request = r[0];
    		
    		// Reset before the call so that a RemoteException and a nonzero response both leave it
    		// false.
    		request.consumed = false;
			try
			{
				int response = request.service.consumePurchase(3, 
											    request.activity.getPackageName(), 
											    request.getToken());
				// Only a response of 0 counts as consumed; any other code is logged with its
				// message text.
				if (response == 0)
				{
					request.consumed = true;
				}
				else
				{
					String messageText = "Can't consume purchase " + request.getToken() + ": response = " + BillingResponseMessages.getResponseMessage(response);
					request.listener.logError(messageText);
				}
			}
			catch (RemoteException e)
			{
	    		String messageText = "Can't consume purchase " + request.getToken() + ": " + e.getMessage();
	    		request.listener.logError(messageText);
			} 
    	}
    	
    	return request;
    }
    
    protected void onConsumeFinished(ConsumePurchaseRequest request)
    {
    	request.notifyListener();
    }
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		return consumeInBackground((ConsumePurchaseRequest[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		onConsumeFinished((ConsumePurchaseRequest) result);
	}
}
