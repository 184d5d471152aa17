// Replacement for the channel's phone data helper: reads it from Android, null where Android refuses or has nothing.
package com.LCSDK;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class TelephoneUtils
{
	public static String getIMEI(Context context)
	{
		try { return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); }
		catch (Throwable e) { return null; }
	}
	public static String getIMSI(Context context)
	{
		try { return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId(); }
		catch (Throwable e) { return null; }
	}
	public static String getChannelID(Context context, String key)
	{
		try { return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key); }
		catch (Throwable e) { return null; }
	}
}
