/*
 * Click action for the zoom-in button. It records a "ZoomIn" event while the recorder's state
 * equals 1, retargeted to the button's parent.
 */
package com.welvitro.testing;

import android.view.View;

class ZoomInAction implements ClickAction
{
    final ClickListenerInstaller owner;

    ZoomInAction(ClickListenerInstaller parent)
    {
        owner = parent;
    }

    public void perform(View target)
    {
        RecordingState state = owner.recorder.getState();

        if (1 == state.state)
        {
            UiEvent rec = new UiEvent(target, "ZoomIn", null, false);
            // The parent is cast to View, so it must be one.
            rec.target = (View)target.getParent();
            this.owner.recorder.record(rec);
        }
    }
}
