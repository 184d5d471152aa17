// Stand-in for the Unity engine's player view (the engine is not rebuilt): a plain view that
// takes the activity's events, and logs what the game is told under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public UnityPlayer(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	public Bundle getSettings() { return new Bundle(); }
	public void quit() {}
	public void pause() {}
	public void resume() {}
	public void start() {}
	public void stop() {}
	public void lowMemory() {}
	public void configurationChanged(Configuration newConfig) {}
	public void windowFocusChanged(boolean hasFocus) {}
	public boolean injectEvent(InputEvent event) { return true; }
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
