/*
 * Click action that records a "Touch" event on the view, but only while the recorder's state field
 * equals 1; any other value records nothing.
 */
package com.welvitro.testing;

import android.view.View;

class TouchAction implements ClickAction
{
    /// <summary>The owning instance</summary>
    final ClickListenerInstaller owner;

    TouchAction(ClickListenerInstaller parent)
    {
        owner = parent;
    }

    public void perform(View target)
    {
        RecordingState state = owner.recorder.getState();

        if (1 == state.state)
        {
            UiEvent rec = new UiEvent(target, "Touch", null, false);
            this.owner.recorder.record(rec);
        }
    }
}
