/*
 * allow() answers true, restarting the window, only if over 100 ms passed since its last true
 * answer.
 */
package com.welvitro.testing;

public class ActionThrottle
{
	private static final long intervalMillis = 100;
	private long lastTime = 0;

	public boolean allow()
	{
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastTime > intervalMillis)
		{
			lastTime = currentTime;
			return true;
		}
		else
			return false;
	}

}
