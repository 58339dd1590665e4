/*
 * Swipes across the cached view by injecting a touch-down, a series of moves and a touch-up. The
 * start point is the offset in the first two arguments within the view's screen bounds, and the
 * next two arguments give the total movement. The fifth argument gives the duration in
 * milliseconds. On success it answers true; a non-view, or a view not among the current elements,
 * sets the null error.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class SwipeView extends ObjAnswerTask {
    @Override
    protected void execute() {
        Object target = ObjectCacheHolder.getInstance().lookup(request.kind);
        if(target instanceof View) {
            View view = (View) target;
            if (ViewLocator.findNodeForView(view, ServiceLocator.getViewElements()) == null) {
                setNullError();
            } else {
                Rect bounds = ViewBounds.boundsOnScreen(view);
                int x1 = Integer.parseInt(request.types.get(0)) + bounds.left;
                int y1 = Integer.parseInt(request.types.get(1)) + bounds.top;
                int dx = Integer.parseInt(request.types.get(2));
                int dy = Integer.parseInt(request.types.get(3));

                //swipe time
                int time = Integer.parseInt(request.types.get(4));
                // Durations under 200 ms are raised to 200, which gives at least 2 steps.
                if (time < 200) {
                    time = 200;
                }

                // One step per started 100 ms: a time of 350 gives 4 steps, and dx 200 then gives
                // an xStep of 50.
                int steps = ((int) Math.ceil(time / 100f));
                float xStep = (dx * 1.0f) / (steps * 1.0f);
                float yStep = (dy * 1.0f) / (steps * 1.0f);

                long t0 = SystemClock.uptimeMillis();
                MotionEvent touchDown = MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x1, y1, 0);
                InputInjector.sendPointer(touchDown);

                for (int i = 0; i < steps; i++) {
                    try {
                        // Each move waits 86 ms of real time while its event time advances 100 ms,
                        // so 4 steps take about 344 ms to send.
                        Thread.sleep(86);
                    } catch (InterruptedException ignored) {
                    }
                    InputInjector.sendPointer(MotionEvent.obtain(t0, t0 + 100 * i,
                            MotionEvent.ACTION_MOVE, x1 + xStep * i, y1 + yStep * i, 0));
                }

                // The up event carries the last move's time and lands on the full offset; the
                // moves stop one step short of it, e.g. 150 of 200.
                long touchUpTime = (long) (t0 + 100f * (steps - 1));
                MotionEvent touchUp = MotionEvent.obtain(t0, touchUpTime, MotionEvent.ACTION_UP, x1 + dx, y1 + dy, 0);
                InputInjector.sendPointer(touchUp);

                Boolean isValid = true;
                answer.respond(isValid, boolean.class.getName());
            }
        }else{
            setNullError();
        }

        signal.finish();
    }
}
