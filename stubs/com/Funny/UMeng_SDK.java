// Stand-in for the analytics SDK (not rebuilt): it records nothing.
package com.Funny;

import android.content.Context;

public class UMeng_SDK
{
	public static void init(Context context) {}
	public static void OnPause(Context context) {}
	public static void OnResume(Context context) {}
}
