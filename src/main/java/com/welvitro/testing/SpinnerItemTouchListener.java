package com.welvitro.testing;

import android.widget.Spinner;

/**
 * A listener that listens to touch events on mSpinner.
 */
class SpinnerItemTouchListener implements EventSink {

    /** Current selection in mSpinner.
     * -1 means no selection has been made (yet).
     */
    public int selectedPosition = -1;

    /** mSpinner widget that we want to monitor. */
    private Spinner m_mSpinner = null;

    /**
     * Initializes a new instance of {@link SpinnerItemTouchListener}.
     * @param spinner A Spinner widget.
     */
    public SpinnerItemTouchListener(SpinnerListenerPatcher patcher, Spinner spinner) {

        m_mSpinner = spinner;
    }

    /**
     * Remembers the specified position.
     * 
     * @param position New position that will be saved and retrieved
     */
    @Override
    public void onPosition(int position) {
        selectedPosition = position;
    }

    /**
     * An event has been recorded against this object.
     * 
     * @param recorder   The recorder
     * @param uiEvent    The event
     */
    @Override
    public void onEvent(EventRecorder recorder, UiEvent uiEvent) {
        // The recorded event targets the spinner, not the touched item, and reuses the item
        // event's arguments, bounds and point.
        EventBase out = new UiEvent(m_mSpinner, "TouchItem", uiEvent.action.args, false);
        out.bounds = uiEvent.bounds;
        out.point = uiEvent.point;
        // This links the incoming action to the id of the recorder's current event before the new
        // event is recorded.
        uiEvent.action.linkedId = recorder.current().id;
        recorder.recordEvent(out);
        // The position is reset to -1 (no selection) after each recorded touch, so a stale
        // position never carries over to the next event.
        selectedPosition = -1;
    }
}
