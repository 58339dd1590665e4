/*
 * Taps or long-presses a cached view by injecting a down and an up pointer event, either at the
 * view's centre or at an offset inside it, held for a time taken from the first argument. An
 * ActivityChangeWaiter is registered around the gesture and torn down in finally. After the up
 * event, a ReleaseTask posted to the current activity's UI thread lets execute wait until that
 * thread has caught up before it answers true. A SecurityException answers false, and a missing
 * view or window node is a null error. The signal is released on the early returns and in finally.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ClickElement extends ObjAnswerTask {
    /**
     * The sleep before the up event is shortened by this many ms, and a hold with no more than
     * this much time left skips the sleep entirely.
     */
    private final long holdThresholdMs = 20L;
    /**
     * Upper bound in ms on the wait for the UI thread to run the posted ReleaseTask.
     */
    private static final int WAIT_TIMEOUT_MS = 10000;
    @Override protected void execute() {
        Object cached = ObjectCacheHolder.getInstance().get(request.kind);
        if ((cached == null) || (!(cached instanceof View))) {
            setNullError();
            signal.release();
            return;
        }
        View view = (View)cached;
        WindowFinder[] windows = ServiceLocator.getViewElements();
        // Besides being a cached View, the target must be found among the current windows;
        // otherwise the click is refused as a null error.
        ViewNode2 node = ViewLocator.findNodeForView(view, windows);
        if (node == null) {
            setNullError();
            signal.release();
            return;
        }

        InputInjector.reset();

        Rect bounds = ViewBounds.boundsOnScreen(view);
        int clickX = 0;
        int clickY = 0;
        int holdMillis = getHoldDuration();

        // One argument taps the centre, and three arguments give an offset from the view's
        // top-left corner: with bounds.left 40, bounds.top 300 and offset 10,5 the screen point is
        // 50,305. Any other argument count leaves the point at 0,0 on screen.
        if (request.types.size() == 1) {
            clickX = bounds.centerX();
            clickY = bounds.centerY();
        }
        if (request.types.size() == 3) {
            clickX = Integer.parseInt((String) request.types.get(1));
            clickY = Integer.parseInt((String) request.types.get(2));
            clickX += bounds.left;
            clickY += bounds.top;
        }

        BooleanLatch releaseHandled = new BooleanLatch(false);
        Activity currentActivity = ServiceLocator.getCurrentActivity();
        // The listener is registered and tracking before the down event, so an activity change
        // caused by the click is observed.
        ActivityChangeWaiter listener = new ActivityChangeWaiter(currentActivity);
        ServiceLocator.addActivityListener(listener);
        listener.startTracking();
        try {
            long startedAt = SystemClock.uptimeMillis();
            // The down event's event time is one ms after its down time; the up event reuses
            // startedAt as its down time, so the two events form one gesture.
            MotionEvent downEvent = MotionEvent.obtain(
                    startedAt, startedAt + 1L,
                    MotionEvent.ACTION_DOWN,
                    clickX, clickY, 0);
            InputInjector.sendPointer(downEvent);

            // Example: a hold of 750 ms with 2 ms already spent gives remaining 748 and a sleep of
            // 728 ms; a remaining time of 20 ms or less sends the up event at once.
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            long remaining = holdMillis - elapsed;
            if (remaining > holdThresholdMs) {
                try {
                    Thread.sleep(remaining - holdThresholdMs);
                }
                catch (InterruptedException e) {
                }
            }
            final long upTime = SystemClock.uptimeMillis();
            MotionEvent upEvent = MotionEvent.obtain(
                    startedAt, upTime,
                    MotionEvent.ACTION_UP,
                    clickX, clickY, 0);
            InputInjector.sendPointer(upEvent);
            InputInjector.reset();

            try {
                Thread.sleep(10);
            }
            catch (InterruptedException e) {
            }
            // Waiting for ReleaseTask to signal means the answer follows every event queued before
            // it on that UI thread, bounded by WAIT_TIMEOUT_MS.
            currentActivity.runOnUiThread(new ReleaseTask(this, releaseHandled));

            try {
                releaseHandled.awaitTimeout(WAIT_TIMEOUT_MS);
                Thread.sleep(10 * 8);
            }
            catch (InterruptedException e) {
            }
            // True is answered whether or not the latch was signalled before the timeout.
            answer.addValue(Boolean.valueOf(true), Boolean.TYPE.getName());
        }
        catch (SecurityException e) {
            // A SecurityException from injection is answered as false rather than as an error.
            answer.addValue(Boolean.valueOf(false), Boolean.TYPE.getName());
        }
        catch (RuntimeException e) {
            // For example no current activity to post the release to: answered as an error.
            setNullError();
        }
        finally {
            // Cleanup runs on every exit from the try, so the listener is removed and the
            // signal released.
            listener.stopTracking();
            listener.waitForActivity();
            ServiceLocator.removeActivityListener(listener);
            signal.release();
        }
    }
    
    // -1 stands for a long press, 0 for a short tap
    protected int getHoldDuration() {
        // The first argument is the hold time in ms. With a 500 ms system long-press timeout, -1
        // gives 750 and 0 gives 50; any other value is used unchanged.
        int longPressTimeout = Integer.parseInt((String) request.types.get(0));
        if (longPressTimeout == -1) {
            longPressTimeout = (int) (((double) ViewConfiguration.getLongPressTimeout()) * 1.5D);
        }
        if (longPressTimeout == 0) {
            longPressTimeout = (int) (((double) ViewConfiguration.getLongPressTimeout()) * 0.10000000000000001D);
        }
        return longPressTimeout;
    }
}
