/*
 * Supplies three values to its parent o. h returns the publicKey string, filled on the first call
 * and cached after; i returns the same static salt array each time; j returns
 * DownloaderAlarmReceiver's class name.
 */
package com.valdevan.boomsticks;

import com.google.android.vending.expansion.downloader.a.o;

public class DownloaderServiceInfo extends o
{
	private static final byte[] salt = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
		0x00, 0x00, 0x00, 0x00 };
	
	private String publicKey = null;

	@Override
	public String h() 
	{
		if (publicKey == null)
		{
			publicKey = "YOUR_BASE64_PUBLIC_KEY";
		}
		return publicKey;
	}

	@Override
	public byte[] i() 
	{
		return salt;
	}

	@Override
	public String j() 
	{
		return DownloaderAlarmReceiver.class.getName();
	}	
}
