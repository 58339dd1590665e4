/*
 * Key listener wrapper that records a "Keys" event with the key code on each key-up other than
 * Back, then hands every event to the listener it replaced.
 */
package com.welvitro.testing;

import android.view.KeyEvent;
import android.view.View;

class KeyListenerWrapper implements android.view.View.OnKeyListener
{
    /// <summary>The owning instance</summary>
    final ClickListenerInstaller owner;
    private android.view.View.OnKeyListener delegate = null;

    public KeyListenerWrapper(ClickListenerInstaller parent, android.view.View.OnKeyListener original)
    {
        owner = parent;
        delegate = original;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // process only key up event
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            // Back is never recorded, and key-down events are only forwarded, never recorded.
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
            {
                UiEvent rec = new UiEvent(v, "Keys", new Object[] { new KeyCodeValue(keyCode) }, false);
                this.owner.recorder.record(rec);
            }
        }

        if (delegate != null)
            return delegate.onKey(v, keyCode, event);
        // With no original listener, the event is reported as unhandled, so normal key processing
        // continues.
        return false;
    }
}
