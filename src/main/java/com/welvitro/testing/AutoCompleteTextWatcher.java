package com.welvitro.testing;

import android.text.Editable;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

/**
 * Special text patcher for patching auto-complete text change events.
 */
class AutoCompleteTextWatcher extends TextWatcherWrapper {

    /**
     * Initializes a new instance of {@link AutoCompleteTextWatcher}.
     * @param p    Owning patcher.
     * @param tv   AutoComplete text field to wrap.
     */
    public AutoCompleteTextWatcher(TextViewPatcher p, TextView tv) {
        super(p, tv);
    }

    /**
     * Records the text change and, if the auto-complete popup is not shown
     * although there is enough text to filter, starts polling for the popup.
     * 
     * @param editable Edited text
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The text is recorded first; popup polling is an additional step for autocomplete fields.
        super.afterTextChanged(editable);

        // The view is held weakly, so it may already have been collected; in that case polling is
        // skipped.
        AutoCompleteTextView view = (AutoCompleteTextView)viewRef.get();

        if (view != null)
        {
            if (!view.isPopupShowing() &&
                    view.enoughToFilter())
            {
                // We have some input, but the AutoCompleteTextView does
                // not have box shown, so we poll for the popup.
                TextViewPatcher.filterRunnable.schedule(view);
                view.postDelayed(TextViewPatcher.filterRunnable, 15);
            }
        }
    }
}
