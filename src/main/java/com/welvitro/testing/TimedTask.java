/*
 * Base for timed work. It stores the creation time in milliseconds and a timeout, and keeps a
 * running flag in an AtomicBoolean, so a subclass can set it on one thread while others read it
 * through isRunning.
 */
package com.welvitro.testing;

import java.util.concurrent.atomic.AtomicBoolean;

public
abstract class TimedTask implements Stopwatch
{
    private long startTime;
    private long timeout;
    private AtomicBoolean flag;

    public TimedTask(long timeOut)
    {
        flag = new AtomicBoolean(false);
        startTime = System.currentTimeMillis();
        timeout = timeOut;
    }

    protected void setFlag(boolean value)
    {
        flag.set(value);
    }

    public boolean isRunning()
    {
        return flag.get();
    }

    public long getStart()
    {
        return startTime;
    }

    public long getElapsed()
    {
        return timeout;
    }

}
