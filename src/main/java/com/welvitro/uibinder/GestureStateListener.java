package com.welvitro.uibinder;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Records the most recent gesture in the dispatcher's gestureState; every handler returns false,
 * so it never consumes events.
 */
class GestureStateListener implements GestureDetector.OnGestureListener{

    final WindowCallbackDispatcher dispatcher;

    GestureStateListener(WindowCallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean onDown (MotionEvent event)
    {
        // Numbers must match the STATE_ constants in WindowCallbackDispatcher.
        dispatcher.gestureState = 1; // STATE_DOWN
        return false;
    }

    public boolean onFling(MotionEvent e1,
                           MotionEvent e2,
                           float velocityX,
                           float velocityY)
    {
        dispatcher.gestureState = 6; // STATE_FLING
        return false;
    }


    public void onLongPress (MotionEvent e)
    {
        dispatcher.gestureState = 5; // STATE_LONG_PRESS
    }


    public boolean onScroll (MotionEvent e1,
                             MotionEvent e2,
                             float distanceX,
                             float distanceY)
    {
        dispatcher.gestureState = 4; // STATE_SCROLL
        return false;
    }


    public void onShowPress (MotionEvent e)
    {
        dispatcher.gestureState = 2; // STATE_SHOW_PRESS
    }


    public boolean onSingleTapUp (MotionEvent e)
    {
        // A value of 3 at ACTION_UP makes the dispatcher queue a click task.
        dispatcher.gestureState = 3; // STATE_SINGLE_TAP_UP
        return false;
    }

}
