/*
 * Long-click listener wrapper that records a "LongTouch" event for the view, then returns the
 * result of the listener it replaced, or false when there was none.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

class LongClickWrapper implements View.OnLongClickListener
{
    /// <summary>The owning instance</summary>
    final ClickListenerInstaller owner;
    private View.OnLongClickListener delegate = null;

    public LongClickWrapper(ClickListenerInstaller parent, View.OnLongClickListener original)
    {
        owner = parent;
        delegate = original;
    }

    @Override
    public boolean onLongClick(View v)
    {
        Object[] callArgs = null;

        if (v instanceof EditText)
        {
            // Coordinates relative to the view's on-screen bounds
            EditText editText = (EditText) v;
            RecordingState state = this.owner.recorder.getState();
            Rect bounds = ViewBounds.boundsOnScreen(v);
            // For an EditText the arguments are the recorder's last x and y, made relative to the
            // view's on-screen top-left. For example, a state of (150, 320) with bounds left 100
            // and top 300 gives (50, 20). Other views record null arguments.
            callArgs = new Object[] { state.x - bounds.left, state.y - bounds.top };
        }

        UiEvent rec = new UiEvent(v, "LongTouch", callArgs, false);
        this.owner.recorder.record(rec);
        return (delegate != null) ? delegate.onLongClick(v) : false;
    }
}
