/*
 * Callback that a ClickListenerWrapper runs on the clicked view before the click reaches the
 * view's original listener.
 */
package com.welvitro.testing;

import android.view.View;

interface ClickAction
{
    void perform(View target);
}
