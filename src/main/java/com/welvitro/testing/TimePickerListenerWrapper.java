/*
 * Time-change listener wrapper that records a "wTime" event with the hour and minute on every
 * change. It then forwards the change to the replaced listener, unless suppressNextChange was
 * called beforehand.
 */
package com.welvitro.testing;

import android.widget.TimePicker;

class TimePickerListenerWrapper implements TimePicker.OnTimeChangedListener
{
    /// <summary>The owning instance</summary>
    final TimePickerPatcher owner;
    private TimePicker.OnTimeChangedListener delegate = null;
    private boolean suppressed = false;

    public TimePickerListenerWrapper(TimePickerPatcher parent, TimePicker.OnTimeChangedListener original)
    {
        owner = parent;
        delegate = original;
    }

    void suppressNextChange()
    {
        suppressed = true;
    }

    public void onTimeChanged(TimePicker view, int hour, int min)
    {
        UiEvent rec = new UiEvent(view,
                "wTime",
                new Object[]{new IndexParam(hour, min)},
                true);
        this.owner.recorder.record(rec);

        // The flag is cleared on every change, so one suppressNextChange call skips at most the
        // next forward. The change is still recorded.
        boolean suppress = suppressed;
        suppressed = false;

        if (null != delegate && suppress == false)
            delegate.onTimeChanged(view, hour, min);
    }
}
