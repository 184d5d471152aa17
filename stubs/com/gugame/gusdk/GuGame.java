// Stand-in for the channel SDK (not rebuilt): nothing to tell it.
package com.gugame.gusdk;

public class GuGame
{
	public static void isHome(boolean home) {}
}
