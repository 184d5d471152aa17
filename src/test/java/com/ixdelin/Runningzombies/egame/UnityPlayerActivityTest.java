/*
 * Robolectric tests that drive UnityPlayerActivity and check what it sends to the game. The
 * UnityPlayer class logs each UnitySendMessage under the tag "Unity", and heard() reads those
 * lines back in send order, so assertions compare message lists. launch fixes the phone ids before
 * setup so they show up in the first message. serve points the static ServerUrl at a local HTTP
 * server for one call. GamePurchase's static paid flag is reset in finally so one test's setting
 * does not leak into another.
 */
package com.ixdelin.Runningzombies.egame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.Unity.IAP.GamePurchase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	/**
	 * Grants READ_PHONE_STATE and sets known device and subscriber ids before setup, so the first
	 * message can be matched against exactly those ids.
	 */
	private UnityPlayerActivity launch()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460000000000002");
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	/** What the game was told, as UICommunicator.method(message). */
	private static List<String> heard()
	{
		List<String> messages = new ArrayList<>();
		// A logged line such as "UICommunicator.GamePause()" becomes "GamePause()". Log order
		// matches send order, so index 0 is the earliest message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg.replace("UICommunicator.", ""));
		return messages;
	}

	@Test
	public void launchShowsTheEngineAndTellsTheGame()
	{
		UnityPlayerActivity a = launch();
		assertSame(a.findViewById(android.R.id.content), a.mUnityPlayer.getParent());
		assertTrue(a.mUnityPlayer.hasFocus());
		int flags = a.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The prefix pins the two ids set in launch. The ",1,egame," check looks at later fields
		// without fixing the fields in between.
		String info = "PhoneBaseInformation(860000000000001,460000000000002,";
		assertTrue(heard().get(0), heard().get(0).startsWith(info));
		assertTrue(heard().get(0).contains(",1,egame,"));
		assertEquals("CODEURL(http://203.0.113.10:8555/gongzhonghao/erweima.php)", heard().get(1));
		assertEquals("CHECKURL(http://203.0.113.10:8555/gongzhonghao/check.php)", heard().get(2));
	}

	@Test
	public void launchWithPhonePermissionRefused()
	{
		// With the permission denied, both ids come back null. The test checks that launch still
		// completes and the player still gets focus.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		assertTrue(a.mUnityPlayer.hasFocus());
		assertTrue(heard().get(0).startsWith("PhoneBaseInformation(null,null,"));
	}

	@Test
	public void lifeAndInputReachTheEngine()
	{
		// Runs a pause/resume cycle and then stops the activity. After that, touch and key events
		// must still be consumed, and onNewIntent must replace the activity's intent.
		UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().pause().resume().pause().stop().get();
		long now = SystemClock.uptimeMillis();
		assertTrue(a.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		Intent link = new Intent(Intent.ACTION_VIEW);
		a.onNewIntent(link);
		assertSame(link, a.getIntent());
	}

	@Test
	public void quitAsksFirst()
	{
		UnityPlayerActivity a = launch();
		a.QuitGame();
		// Idling the main looper runs any work posted to it, so the dialog exists before
		// getLatestAlertDialog reads it.
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(a.isFinishing());
		// Back returns false and opens the same prompt again. This time the positive button is
		// clicked, and the activity must then be finishing.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void orderIsAnsweredUnpaidUnlessPaid()
	{
		UnityPlayerActivity a = launch();
		a.Order(3);
		// GamePurchase answers unpaid with an empty trade id unless setPaid(true) was called, so
		// Order(3) reports "3@" with nothing after the @.
		assertEquals("OnBillingFinish(3@)", heard().get(heard().size() - 1));
		GamePurchase.Instance().setPaid(true);
		try
		{
			a.Order(5);
		}
		finally
		{
			// GamePurchase is a single static instance shared by every test, so the flag is reset
			// even if Order throws.
			GamePurchase.Instance().setPaid(false);
		}
		// A paid order carries a trade id such as "T1", so some text must follow the @. The number
		// is not fixed, because the trade counter lives on across tests.
		assertTrue(heard().get(heard().size() - 1).matches("OnBillingFinish\\(5@.+\\)"));
	}

	private static void serve(String page, Runnable call) throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back with
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/gongzhonghao/link.php", exchange -> {
			byte[] body = page.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// ServerUrl is static. Restoring it in finally keeps other tests on the configured host,
		// and the server is stopped even when the call throws.
		String home = UnityPlayerActivity.ServerUrl;
		UnityPlayerActivity.ServerUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		try
		{
			call.run();
		}
		finally
		{
			UnityPlayerActivity.ServerUrl = home;
			server.stop(0);
		}
	}

	@Test
	public void weChatOpensTheOfficialAccountLink() throws Exception
	{
		UnityPlayerActivity a = launch();
		String link = "weixin://dl/business/?t=abc123";
		serve("<html>\n<script>var u = '" + link + "';</script>\n", a::GetWeChat);
		assertEquals("OpenWebSite()", heard().get(heard().size() - 1));
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(link, opened.getDataString());
		serve("<html>no link</html>\n", a::GetWeChat);
		// getNextStartedActivity already removed the first intent, so null here means the page
		// without a link started nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void complaintContactsAreCalledAndChatted()
	{
		UnityPlayerActivity a = launch();
		a.TouShuPhoneUI();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + a.TouShuPhoneNumber(), call.getDataString());
		a.TouShuQQUI();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + a.TouShuQQNumber(), chat.getDataString());
	}

	@Test
	public void shakeVibratesOnceThenStops()
	{
		UnityPlayerActivity a = launch();
		Vibrator vibrator = (Vibrator) a.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		a.Shake();
		assertTrue(shadowOf(vibrator).isVibrating());
		// In Android's vibration pattern the first value is a delay, so {10, 20} waits 10 ms and
		// then vibrates 20 ms. A repeat of -1 plays it once.
		assertArrayEquals(new long[] {10, 20}, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());
		a.StopShake();
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void receiptsSendTheirGifts()
	{
		UnityPlayerActivity a = launch();
		// Counting from the size taken here skips the launch messages, so only the messages from
		// these calls are compared.
		int before = heard().size();
		a.GamePayment(17);
		// Receipt 17 must send nothing. Receipt 14 sends two gifts and then its callback, and
		// GameActStart adds two more gifts.
		assertEquals(before, heard().size());
		a.GamePayment(14);
		a.GameActStart();
		assertEquals(List.of("ActivityGift(20004:5888)", "ActivityGift(20005:359)", "GamePayBackCall(14)",
				"ActivityGift(20004:1)", "ActivityGift(20005:1)"), heard().subList(before, heard().size()));
	}

	@Test
	public void adsToastAndAward()
	{
		UnityPlayerActivity a = launch();
		a.DisplayADNotify("1");
		ShadowLooper.idleMainLooper();
		assertEquals("暂无广告,奖励失败", ShadowToast.getTextOfLatestToast());
		// The value from V_Ad_Get is passed straight back, and the award must arrive as the last
		// message.
		a.RealCarADAward(a.V_Ad_Get());
		assertEquals("GetAD(20005:100)", heard().get(heard().size() - 1));
	}

	@Test
	public void messagesToTheGame()
	{
		UnityPlayerActivity a = launch();
		int before = heard().size();
		a.FirstGameStart();
		a.GamePause();
		a.GameContinue();
		// These three methods are static, so they are called on the class, yet they still reach
		// the game through the same log.
		UnityPlayerActivity.SlienceOn();
		UnityPlayerActivity.SlienceOff();
		UnityPlayerActivity.DropPackage();
		assertEquals(List.of("SetBuyInfo_Start()", "GamePause()", "GameContinue()", "TurnOffMusic(1)", "TurnOnMusic(1)",
				"ShowPackageID(13)"), heard().subList(before, heard().size()));
	}
}
