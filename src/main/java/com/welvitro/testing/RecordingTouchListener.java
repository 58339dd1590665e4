/*
 * Touch listener wrapper that, on each ACTION_UP, lets the recorder handle the touch and then
 * passes the recorder's current position to the event sink. Every event, including the up, is then
 * forwarded to the replaced listener.
 */
package com.welvitro.testing;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records touch events.
 */
public class RecordingTouchListener implements android.view.View.OnTouchListener
{

    private View.OnTouchListener delegate = null;

    private ActionBarCallbacks recorder = null;

    /**
     * Object that receives final event
     */
    private EventSink sink = null;

    public RecordingTouchListener(View.OnTouchListener original, EventSink eventSink, ActionBarCallbacks recorder)
    {
        this.delegate = original;
        this.sink = eventSink;
        this.recorder = recorder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.recorder.handleTouch(v, event, sink);
            // The recorder given to the constructor must also be an EventRecorder, or this cast
            // throws on the first touch-up.
            sink.onPosition(((EventRecorder)this.recorder).getState().position);
        }
        if (delegate != null)
        {
            return delegate.onTouch(v, event);
        }
        return false;
    }
}
