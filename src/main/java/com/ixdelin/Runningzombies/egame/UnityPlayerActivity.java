/*
 * Hosts the Unity player as a fullscreen Android activity and forwards lifecycle, memory,
 * configuration, focus and input events to it and to the purchase, payment and analytics helpers.
 * onCreate builds the player and makes it the content view. It then initialises GamePurchase,
 * PaymentCtl and PayClass, and pushes device details and server URLs to the Unity object
 * "UICommunicator" through UnitySendMessage. The remaining public methods return fixed flags, send
 * a message to that same object, or start an external intent. Billing results arrive through the
 * IPurchase callbacks and are relayed to Unity the same way.
 */
package com.ixdelin.Runningzombies.egame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.Funny.PaymentCtl;
import com.Funny.UMeng_SDK;
import com.LCSDK.Ed_ShowActive;
import com.LCSDK.StartActive;
import com.LCSDK.TelephoneUtils;
import com.Unity.IAP.GamePurchase;
import com.Unity.IAP.IPurchase;
import com.gugame.gusdk.GuGame;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class UnityPlayerActivity extends Activity implements IPurchase
{
	/**
	 * Created in onCreate; every lifecycle and input override dereferences it, so none of them may
	 * run before onCreate.
	 */
	protected UnityPlayer mUnityPlayer; 
	/**
	 * Set in onCreate to the newest instance; GameActStart and DisplayADNotify reach the activity
	 * through this static field.
	 */
	public static Activity activity;
	public UnityPlayerActivity mActivity;
	public Context context;
	
	/**
	 * Obtained in onCreate from the application context; Shake and StopShake depend on it being
	 * set.
	 */
	private Vibrator mVibrator; 
	private VibrationEffect mVibrationEffect;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{ 
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activity=this;
        mActivity = this;
        context = this;
        getWindow().setFormat(PixelFormat.RGBX_8888);
        //震动初始化
        mVibrator=(Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        
        //初始化应用时屏幕不变暗
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        // The player is created after the window format and keep-screen-on flag are applied and
        // before setContentView; its hide_status_bar setting, defaulting to true when absent,
        // decides whether the window goes fullscreen.
        mUnityPlayer = new UnityPlayer(this);
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
        {
        	this.getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        Log.e("liny", "UnityPlayerActivity onCreate");
        
        
     // 初始化支付开关
     GamePurchase.Instance().RegisterContext(this);
     // RegisterContext runs before Init, and the SDK set-up finishes before the two calls that
     // immediately send device details and server URLs to Unity.
     GamePurchase.Instance().Init(this);
     PaymentCtl.initFunction(this, this);
     PayClass.getInstance().init(mActivity, context);
     PhoneBasicInformation();
     ChageADUrl();
     
     
     //友盟
     UMeng_SDK.init(this);
    }  
	@Override
	protected void onNewIntent(Intent intent)
	{
		// To support deep linking, we need to make sure that the client can get access to
		// the last sent intent. The clients access this through a JNI api that allows them
		// to get the intent set on launch. To update that after launch we have to manually
		// replace the intent with the one caught here.
		setIntent(intent);
	}
	
	// Quit Unity
	@Override
	protected void onDestroy ()
	{
		// The purchase helper is torn down before the player quits; after PayClass cleanup,
		// System.exit ends the whole process, so no static state outlives the activity.
		GamePurchase.Instance().onDestroy();
		mUnityPlayer.quit();
		super.onDestroy();
		PayClass.getInstance().onDestroy();
		 System.exit(0);
		
	}
	// Pause Unity
	@Override
	protected void onPause()
	{
		// Analytics pauses before the player; onResume mirrors this order and additionally calls
		// GuGame.isHome(true).
		super.onPause();
		UMeng_SDK.OnPause(this);
		mUnityPlayer.pause();
		GamePurchase.Instance().onPause();
		PayClass.getInstance().onPause();
	}
	// Resume Unity
	@Override
	protected void onResume()
	{
		super.onResume();
		UMeng_SDK.OnResume(this);
		mUnityPlayer.resume();
		GamePurchase.Instance().onResume();
		PayClass.getInstance().onResume();
		GuGame.isHome(true);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		mUnityPlayer.start();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
	}
	
	// Low Memory Unity
	@Override
	public void onTrimMemory (int level)
	{
		super.onTrimMemory(level);
		// Only the critical running level reaches Unity here, while onLowMemory forwards
		// unconditionally.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}
	
	// Low Memory Unity
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}
	
	// Trigger the Unity configuration change event
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	@Override
	public boolean dispatchKeyEvent (KeyEvent event)
	{
		// Multiple-action key events go straight to Unity; all others take the default path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			return mUnityPlayer.injectEvent(event);
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		// Key-up events always go to Unity, unlike onKeyDown, which filters the back key.
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		// Back runs PayClass's exit flow and returns false, so Unity never sees the back key-down,
		// though the matching key-up still reaches it through onKeyUp.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{

			PayClass.getInstance().exit();
			return false;
		}
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override
	public boolean onGenericMotionEvent (MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	public void Order(int i) 
	{
		Log.e("liny", "Order orderType="+i);
		// The order type is passed unchanged to GamePurchase, whose result later arrives in
		// onBillingFinish.
		GamePurchase.Instance().order(i);
		
	}
	public void QuitGame()
	{
		PayClass.getInstance().exit();
		
	}
	/**
	 * The initialisation result code is ignored.
	 */
	@Override
	public void OnInitFinish(int code) 
	{
		
	}
	@Override
	public void onBillingFinish(int code, String payCode, String message) 
	{
		Log.e("liny","onBillingFinish code="+code+" payCode="+payCode+" tradeId="+message);
		 // payCode and message are joined by "@", so payCode "3" with message "abc" sends "3@abc".
		 UnityPlayer.UnitySendMessage("UICommunicator", "OnBillingFinish", payCode+"@"+message);
	}
	
	//=================投诉修改=====================
	public String TouShuQQEmail()
	{
		Log.e("Margin","Mail");
		return "100000001@mail.example";
	}
	public String TouShuPhoneNumber()
	{
		return "4000000000";
	}
	/**
	 * Dials directly with ACTION_CALL; any failure, such as a SecurityException when call
	 * permission is missing, is logged and swallowed, and the result is always 0.
	 */
	public int TouShuPhoneUI()
	{
		Log.e("Margin","PhoneUI");
		try
		{
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + TouShuPhoneNumber())));
		}
		catch(Throwable e)
		{
			Log.e("Margin",e.toString());
		}
		
		return 0;
	}
	public String TouShuQQNumber() 
	{
		return "100000001";
	}
	/**
	 * Opens a chat deep link built from TouShuQQNumber; if no app handles it, the exception is
	 * swallowed silently and 0 is still returned.
	 */
	public int TouShuQQUI() 
	{
		try {
			Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + TouShuQQNumber());  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent);  
		} catch (Throwable e) {
		}
		return 0;
	}
	//=============================================================================
	//=================是否启动屏幕常亮=====================
	public int  ScreenControl() 
	{
		return 0;
	}
	//是否显示安卓提示框
	public int ShowAndroidTip()
	{
		return 0;
	}
	//震动
	@TargetApi(Build.VERSION_CODES.O)
	public void Shake()
	{
		// A 10 ms delay followed by one 20 ms pulse.
		long [] pattern = {10,20}; // {wait, vibrate, wait, vibrate, wait, vibrate, ...}
		mVibrator.vibrate(pattern, -1);// -1: no repeat
	}
	public void StopShake()
	{
		Log.e("liny", "ShockStop");
		mVibrator.cancel();
	}
		
	//-----------------活动------------------------------------------
	//限时礼包
	public int LimitTimeGift() 
	{
		return 1;
	}
	//积分墙
	public int GameAct()
	{
		return 1;
	}
	//游戏内部活动
	public int GameInSideAct()
	{
		return 0;
	}
	//是否开启系统gameAct
	public int GameActStart()
	{
		// Launches StartActive, then grants items 20004 and 20005 with count 1 each before
		// reporting 1.
		Log.e("liny","GameActStart");
		StartActive.start(activity);
		GameActGift(20004,1);
		GameActGift(20005,1);
		return 1;
	}
	/**
	 * The payload is id and count joined by a colon, so GameActGift(20004,1800) sends
	 * "20004:1800".
	 */
	public static void GameActGift(int id,int count)
	{
		
		Log.e("liny","GameActGift ID="+id+" count="+count);
		 UnityPlayer.UnitySendMessage("UICommunicator", "ActivityGift", id+":"+count);
	}
	//回调计费号 receiptId
	public void GameActPayBackCall(String str)
	{
		 UnityPlayer.UnitySendMessage("UICommunicator", "GamePayBackCall", str);
	}
	//计费号到奖励转换
	public void GamePayment(int receiptId)
	{
		// Each receipt id sends one or two gift messages, then a callback carrying the id as a
		// string; for example, 15 sends "20004:119", "20005:20", then "15". Ids outside 1 to 16
		// send nothing, not even the callback.
		switch (receiptId)
		{
		case 1:
			GameActGift(20004,1800);
			GameActPayBackCall("1");
			break;
		case 2:
			GameActGift(20004,5390);
			GameActPayBackCall("2");
			break;
		case 3:
			GameActGift(20004,11999);
			GameActPayBackCall("3");
			break;
		case 4:
			GameActGift(20004,17999);
			GameActPayBackCall("4");
			break;
		case 5:		
			GameActGift(20004,24888);
			GameActPayBackCall("5");
			break;
		case 6:
			GameActGift(20005,50);			
			GameActPayBackCall("6");
			break;
		case 7:
			GameActGift(20005,115);
			GameActPayBackCall("7");
			break;
		case 8:
			GameActGift(20005,169);
			GameActPayBackCall("8");
			break;
		case 9:
			GameActGift(20005,239);
			GameActPayBackCall("9");
			break;
		case 10:
			GameActGift(20005,368);
		
			GameActPayBackCall("10");
			break;
		case 11:
			GameActGift(2101,1);
			GameActPayBackCall("11");
			break;
		case 12:
			GameActGift(3101,1);
			GameActPayBackCall("12");
			break;
		case 13:
			GameActGift(4101,1);
			GameActPayBackCall("13");
			break;
		case 14:
			GameActGift(20004,5888);
			GameActGift(20005,359);
			GameActPayBackCall("14");
			break;
		case 15:
			GameActGift(20004,119);
			GameActGift(20005,20);
			GameActPayBackCall("15");
			break;
		case 16:
			GameActGift(20004,88);
			GameActGift(20005,10);
			GameActPayBackCall("16");
			break;

		default:
			break;
		}
		
	}
	//=====================================================================
	public void PhoneBasicInformation()
	{
		 try
		 {
			 // Values are sent as one comma-joined string in a fixed order: IMEI, IMSI, MAC,
			 // version code, channel, model, Android release. String.valueOf turns null results
			 // into "null", and any throwable skips the send entirely.
			 _getIMEI=String.valueOf(TelephoneUtils.getIMEI(this));
			 _getIMSI=String.valueOf(TelephoneUtils.getIMSI(this));
			 _getMac=String.valueOf(Ed_ShowActive.getMacAddress(this));
			 _getVerson=VersionCode();
			 _getChannelID=String.valueOf(TelephoneUtils.getChannelID(this,"channelId"));
			 _getModel=String.valueOf(Build.MODEL);
			 _getSystem=String.valueOf(Build.VERSION.RELEASE);
			 UnityPlayer.UnitySendMessage("UICommunicator", "PhoneBaseInformation", _getIMEI +","+_getIMSI +","+_getMac +","+_getVerson +","+_getChannelID +","+_getModel +","+_getSystem );
		 }
		 catch(Throwable e)
		 {
			
		 }
		 Log.e("liny", "PhoneBasicInformation");
		 // Re-queries each value instead of reading the cached fields.
		 Log.e("liny", " IMEI="+TelephoneUtils.getIMEI(this )+" IMSI="+TelephoneUtils.getIMSI(this )+" Mac="+Ed_ShowActive.getMacAddress(this)+" Verson="+VersionCode()+" ChannID="+String.valueOf(TelephoneUtils.getChannelID(this,"channelId"))+" Model"+Build.MODEL +" Verson"+Build.VERSION.RELEASE);
	}
	/**
	 * Written only by PhoneBasicInformation; they hold the last values sent to Unity.
	 */
	private String _getIMEI;
	private String _getIMSI;
	private String _getMac;
	private String _getVerson;
	private String _getChannelID;
	private String _getModel;
	private String _getSystem;
	/**
	 * Returns the package versionCode as a decimal string, so version code 12 gives "12".
	 */
	public String VersionCode() 
	{
	    PackageInfo pkg = null;
        try {
             pkg = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
             //由于getPackageInfo是PackageManager的方法，所以在Activity中获取PackageManager，然后调用。
        } catch (PackageManager.NameNotFoundException e) {            
            e.printStackTrace();
        }
        return String.valueOf(pkg.versionCode);
	}
	//**********************添加接口统计**********************
	//初次游戏第一次进入时候的记录
	public void FirstGameStart()
	{
		try 
		{
			// The message carries an empty payload; failures in sending are swallowed.
			UnityPlayer.UnitySendMessage("UICommunicator", "SetBuyInfo_Start", "");
		}
		catch (Throwable e)
		{

		}
	}
	public int ShowTipHD()
	{
		return 0;
	}
	public int ShowTip() 
	{
		return 1;
	}
	//更多游戏
	public int MoreGame()
	{
		return 0;
	}
	//新手教程
	public int NewHand()
	{
		return 1;
	}
	public int ChannelVersion()
	{
		return 0;
	}
	//投诉
	public int TouShu()
	{
		return 1;
	}
	//掉落保护
	public static void DropPackage() 
	{
		// Always reports package id 13, whatever the caller.
		UnityPlayer.UnitySendMessage("UICommunicator", "ShowPackageID",String.valueOf(13));
	}
	//选择包体
	public int PackageType()
	{
		return 0;
	}
	//包体初始化时间
	public float PackageDelayTime()
	{
		return 1.5f;
	}
	//退出开关
	public int QuitGameCtr()
	{
		return 1;
	}
	//菜单信息
	public String StateMent()
	{
		return "";
	}
	public String AboutInfo()
	{
		return "游戏名称:猪猪侠之超萌酷跑\n";
	}
	//公众号服务器地址
	public static String ServerUrl = "http://203.0.113.10:8555";
	//获取微信公众号
	public int GetWeChat()
	{
		// Performs blocking network I/O, so it must not run on the main thread, where Android
		// throws NetworkOnMainThreadException; all errors are swallowed and the result is always
		// 0.
		BufferedReader br = null;
		try {
			URL url = new URL(ServerUrl + "/gongzhonghao/link.php");
			URLConnection c = url.openConnection();
			c.connect();
			br = new BufferedReader(new InputStreamReader(c.getInputStream()));
			String line=null;

			while((line=br.readLine())!=null)
			{
				// A match counts only when the link prefix starts after the first character of the
				// line.
				int b = line.indexOf("weixin://dl/business/");
				if (b>0) 
				{
					// The link ends at the next single quote after the prefix; each match sends
					// OpenWebSite and posts its own view intent, so several matches open several
					// views.
					int e = line.indexOf("'", b);
					final String wxUrl = line.substring(b,e);
					Log.e("Margin","Open");
					UnityPlayer.UnitySendMessage("UICommunicator", "OpenWebSite", "");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() 
						{
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(wxUrl));
							startActivity(intent);
						}
					});
				}
			}
		} catch (Throwable e) {}	
		finally {
			// Closing happens in finally so the stream is released even when reading throws.
			try { if (br != null) br.close(); } catch (Throwable e) {}
		}
		return 0;
		
	}
	public void GamePause()
	{
		try 
		{
			UnityPlayer.UnitySendMessage("UICommunicator", "GamePause", "");
		} catch (Throwable e) {}
	}
	//Banner广告
	public void DisplayBannerNotify(String c)
	{
	}
	public void DisplayADNotify(String code)
	{
		// The code argument is ignored; the toast is posted to the UI thread because toasts must
		// be shown from there.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				Toast.makeText(mActivity, "暂无广告,奖励失败", Toast.LENGTH_LONG).show();	
			}
		});
		
	}
	public int V_Ad()
	{
		return 1;
	}
	public String V_Ad_Get()//广告奖励
	{
		// Uses the same id:count format as GameActGift.
		return "20005:100";
	}
	public String V_Ad_EggGet()//彩蛋奖励
	{
		return "20034:1";
	}
	public void RealCarADAward(String message)
	{
		 UnityPlayer.UnitySendMessage("UICommunicator", "GetAD",message);
	}
	public int V_Image()//彩蛋活动开关
	{
		return 0;
	}
	public void GameContinue() 
	{
		try 
		{
			UnityPlayer.UnitySendMessage("UICommunicator", "GameContinue", "");
		} 
		catch (Throwable e)
		{
		
		}
	}
	public void ChageADUrl()
	{
		try 
		{
			// Sends two URLs derived from ServerUrl, for example ServerUrl +
			// "/gongzhonghao/erweima.php" as CODEURL.
			UnityPlayer.UnitySendMessage("UICommunicator", "CODEURL", ServerUrl + "/gongzhonghao/erweima.php");
			UnityPlayer.UnitySendMessage("UICommunicator", "CHECKURL", ServerUrl + "/gongzhonghao/check.php");
		} catch (Throwable e) {}
	}
	public int PaymentForCancel()
	{
		return 0;
	}
	
	public int Splash_Control()
	{
		return 0;
	}
	
			//消音 
		public static void SlienceOn()
		{
			// Both mute and unmute send the payload "1"; only the Unity method name differs.
			UnityPlayer.UnitySendMessage("UICommunicator", "TurnOffMusic", "1");
		}
		//恢复背景音乐
		public static void SlienceOff()
		{
			UnityPlayer.UnitySendMessage("UICommunicator", "TurnOnMusic", "1");
		}
		
	/**
	 * These flag getters return constants, and none is called within this class.
	 */
	public int AD() //广告
	{
		return 1;
	}
	public int Buy()//购买按钮
	{
		return 1;
	}
	
	public int DropA()//购买分组A
	{
		return 1;
	}
	public int DropB()//购买分组B
	{
		return 1;
	}
	public int DropC()//购买分组C
	{
		return 1;
	}
	public int DropD()//购买分组D
	{
		return 1;
	}
	public int DropE()//购买分组E
	{
		return 1;
	}
	public int OfficialAccount_Control()//微信公众号开关
	{
		return 0;
	}
	
}
