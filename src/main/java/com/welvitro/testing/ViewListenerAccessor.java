package com.welvitro.testing;

import android.view.View;

/**
 * Provides wrapper-agnostic access to listeners currently attached to the View.
 */
public interface ViewListenerAccessor
{
    /**
     * The name of field in android.view.View containing click listener
     */
    String clickListenerFieldName = "mOnClickListener";
    /**
     * Field names inside the listener holder object, or inside View itself for the direct
     * accessor.
     */
    String longClickListenerFieldName = "mOnLongClickListener";
    String focusListenerFieldName = "mOnFocusChangeListener";
    String keyListenerFieldName = "mOnKeyListener";
    String touchListenerFieldName = "mOnTouchListener";

    /**
     * Each getter returns null when no listener is set or the field cannot be read.
     */
    View.OnClickListener getClickListener(View target);
    View.OnFocusChangeListener getFocusChangeListener(View target);
    View.OnLongClickListener getLongClickListener(View target);
    View.OnKeyListener getKeyListener(View target);
    View.OnTouchListener getTouchListener(View target);
}
