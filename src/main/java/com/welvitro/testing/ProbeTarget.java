/*
 * Per-probe receiver for decoded entries: a view class and a touched flag.
 */
package com.welvitro.testing;

interface ProbeTarget
{
   public void reset();
   public void onEntry( Class probeView, boolean touched);
}
