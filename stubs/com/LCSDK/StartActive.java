// Stand-in for the promotion page service (not rebuilt): it has no page to show.
package com.LCSDK;

import android.app.Activity;

public class StartActive
{
	public static void start(Activity activity) {}
}
