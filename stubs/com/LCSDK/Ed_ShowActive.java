// Replacement for the channel's MAC address helper: reads it from Android, null where Android refuses or has nothing.
package com.LCSDK;

import android.content.Context;
import android.net.wifi.WifiManager;

public class Ed_ShowActive
{
	public static String getMacAddress(Context context)
	{
		try { return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress(); }
		catch (Throwable e) { return null; }
	}
}
