// Stand-in for the billing SDK (not rebuilt): every order is answered unpaid, with no trade id,
// unless a test's own call setPaid(true) makes it answer paid with a new trade id.
package com.Unity.IAP;

import android.app.Activity;

public class GamePurchase
{
	public static final int BILLING_SUCCESS = 0;
	public static final int BILLING_FAILED = 1;
	private static final GamePurchase instance = new GamePurchase();
	private IPurchase listener;
	private boolean paid;
	private int trades;

	public static GamePurchase Instance() { return instance; }
	public void RegisterContext(Activity activity) {}
	public void Init(IPurchase purchase)
	{
		listener = purchase;
		listener.OnInitFinish(BILLING_SUCCESS);
	}
	public void setPaid(boolean paid) { this.paid = paid; }
	public void order(int order)
	{
		String payCode = String.valueOf(order);
		if (paid)
			listener.onBillingFinish(BILLING_SUCCESS, payCode, "T" + (++trades));
		else
			listener.onBillingFinish(BILLING_FAILED, payCode, "");
	}
	public void onPause() {}
	public void onResume() {}
	public void onDestroy()
	{
		listener = null;
	}
}
