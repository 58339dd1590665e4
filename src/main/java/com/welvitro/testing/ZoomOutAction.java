/*
 * Click action for the zoom-out button. It records a "ZoomOut" event while the recorder's state
 * equals 1, retargeted to the button's parent.
 */
package com.welvitro.testing;

import android.view.View;

class ZoomOutAction implements ClickAction
{
    final ClickListenerInstaller owner;

    ZoomOutAction(ClickListenerInstaller parent)
    {
        owner = parent;
    }

    public void perform(View target)
    {
        RecordingState state = owner.recorder.getState();

        if (1 == state.state)
        {
            UiEvent rec = new UiEvent(target, "ZoomOut", null, false);
            // The parent is cast to View, so it must be one.
            rec.target = (View)target.getParent();
            this.owner.recorder.record(rec);
        }
    }
}
