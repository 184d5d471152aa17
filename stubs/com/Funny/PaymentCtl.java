// Stand-in for the payment switch service (not rebuilt): nothing to switch here.
package com.Funny;

import android.app.Activity;
import com.Unity.IAP.IPurchase;

public class PaymentCtl
{
	public static void initFunction(Activity activity, IPurchase purchase) {}
}
