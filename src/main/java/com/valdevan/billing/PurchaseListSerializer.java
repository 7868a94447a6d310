/*
 * Writes a purchase list as a count followed by, for each PurchaseData, its order id, product id,
 * token and state in that order. A null list writes only a count of 0, and reading restores
 * nothing.
 */
package com.valdevan.billing;

import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;
import java.util.ArrayList;

public class PurchaseListSerializer extends ArgsBuffer
{
    public ArrayList purchases;
    
	public PurchaseListSerializer(ArrayList purchases)
	{
		this.purchases = purchases;
	}

	@Override
	protected void writeFields() throws IOException 
	{
		if (purchases != null)
		{
			writeInt(purchases.size());
			java.util.Iterator it = purchases.iterator();
			while (it.hasNext()) 
			{
				PurchaseData pd = (PurchaseData)it.next();
				writeString(pd.getOrderId());
				writeString(pd.getProductId());
				writeString(pd.getPurchaseToken());
				writeInt(pd.getPurchaseState());
			}
		}
		else
		{
			writeInt(0);
		}
	}

	@Override
	protected void readFields() 
	{
	}

}
