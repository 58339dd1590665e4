package com.welvitro.testing;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Simple watcher that is capable of storing text changes into UIRecorder.
 */
class TextWatcherWrapper implements TextWatcher {
    /** Keep a TextView that we are sniffing. */
    WeakReference viewRef;

    /** Owning patcher. */
    final TextViewPatcher patcher;
    
    /**
     * Initializes a new instance of {@link TextWatcherWrapper}.
     * 
     * @param p   Owning patcher.
     * @param tv  Text view to attach to.
     */
    public TextWatcherWrapper(TextViewPatcher p, TextView tv) {
        patcher = p; 
        // The weak reference keeps the watcher from holding the text view in memory after it is
        // gone.
        viewRef = new WeakReference(tv);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextView view = (TextView)viewRef.get();

        if (view != null) {
            // Text is recorded only for a focused EditText while the recorder has a current event,
            // so programmatic changes to unfocused fields are skipped.
            if (view instanceof EditText && view.isFocused() && patcher.recorder.current() != null)
            {
                // The whole resulting text is recorded, not the individual edit.
                UiEvent e = new UiEvent(view, "SetText", new Object[] { editable.toString() }, false);
                patcher.recorder.recordEvent(e);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
