/*
 * Click listener that first runs its ClickAction on the clicked view, then forwards the same click
 * to the listener it replaced, when there was one.
 */
package com.welvitro.testing;

import android.view.View;

class ClickListenerWrapper implements View.OnClickListener
{
    protected ClickAction action = null;
    protected View.OnClickListener delegate = null;

    public ClickListenerWrapper(ClickListenerInstaller parent,
                                View.OnClickListener original,
                                ClickAction action)
    {
        delegate = original;
        this.action = action;
    }

    @Override
    public final void onClick(View target)
    {
        // Recording runs before the delegate, so the event is captured even if the original
        // listener throws.
        action.perform(target);
        if (delegate != null)
            delegate.onClick(target);
    }
}
