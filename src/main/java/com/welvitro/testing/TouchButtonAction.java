/*
 * Click action that records a "TouchButton" event on the view when the recorder's state exists and
 * its state field equals 1. A null state or any other value records nothing.
 */
package com.welvitro.testing;

import android.view.View;

class TouchButtonAction implements ClickAction
{
    final ClickListenerInstaller owner;

    TouchButtonAction(ClickListenerInstaller parent)
    {
        owner = parent;
    }

    public void perform(View target)
    {
        RecordingState state = owner.recorder.getState();

        if (null != state && 1 == state.state)
        {
            UiEvent rec = new UiEvent(target,
                    "TouchButton",
                    null,
                    false);
            this.owner.recorder.record(rec);
        }
    }
}
