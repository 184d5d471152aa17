/*
 * Holds one shared activity and shows a quit confirmation dialog on it. init must run before exit,
 * because exit reads the stored activity. onDestroy closes any open dialog and drops both
 * references.
 */
package com.ixdelin.Runningzombies.egame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PayClass
{
	private static PayClass instance;
	private Activity mActivity;
	private AlertDialog mDialog;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PayClass getInstance()
	{
		if (instance == null)
		{
			instance = new PayClass();
		}
		return instance;
	}
	public void init(Activity activity, Context context)
	{
		mActivity = activity;
	}
	//退出提示,游戏线程调用时转到UI线程
	public void exit()
	{
		final Activity activity = mActivity;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				mDialog = new AlertDialog.Builder(activity)
					.setTitle("退出游戏")
					.setMessage("确定要退出游戏吗?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Only the confirm button ends the activity. The cancel button has no
							// listener, so it just closes the dialog.
							activity.finish();
						}
					})
					.setNegativeButton("取消", null)
					.show();
			}
		});
	}
	public void onPause()
	{
	}
	public void onResume()
	{
	}
	public void onDestroy()
	{
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
		mDialog = null;
		mActivity = null;
	}
}
