package com.welvitro.testing;

import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Records user activity for TextView objects.
 */
public class TextViewPatcher extends WidgetHookBase {
    /** Reflection field from TextView that allows to access system text watchers. */
    static Field listenersField = null;

    /** Performs filtering of AutoComplete edit box if it met certain conditions. */
    static AutoCompleteFilterRunnable filterRunnable = new AutoCompleteFilterRunnable();
    
    static {
        // mListeners is TextView's private list of text watchers; it is read only to spot a
        // watcher we already attached.
        try {
            listenersField = TextView.class.getDeclaredField("mListeners");
            listenersField.setAccessible(true);
        } catch (NoSuchFieldException e1) {
            // On failure the field stays null; hasTextWatcher then throws, and patchText swallows
            // that error, so no watcher is added.
            e1.printStackTrace();
        }
    }

    /** Name of this patcher for logging. */
    private static String patcherName = "TextViewListenerPatcher";
    
    /**
     * Attaches to autocomplete text view to properly react to auto completion popups.
     * @param autoComplete
     */
    private void attachAutoComplete(AutoCompleteTextView autoComplete) {

        // Autocomplete fields get a subclass watcher that also polls for the suggestion popup.
        AutoCompleteTextWatcher atw = new AutoCompleteTextWatcher(this, autoComplete);
        autoComplete.addTextChangedListener(atw);
        // The watcher is registered so hasTextWatcher later recognises it and stops a second one
        // from being attached.
        addHash(atw);
    }
    
    /**
     * Determines whether specified text view already contains a text watcher attached to it.
     * @param textView Text view to trace listeners for.
     * @return {@code true} if one of our {@link TextWatcher}s is attached, {@code false} otherwise.
     * @throws IllegalAccessException
     */
    private boolean hasTextWatcher(TextView textView) throws IllegalAccessException {

        boolean alreadyAdded = false;

        // The list can be null before any watcher is added, which is treated as "none of ours".
        ArrayList<TextWatcher> listeners = (ArrayList<TextWatcher>)listenersField.get(textView);
        if (listeners != null) {
            int count = listeners.size();
            // The !alreadyAdded loop condition and the break both stop the scan at the first
            // match.
            for (int i = 0; i < count && !alreadyAdded; i++) {
                if (containsHash(listeners.get(i))) {
                    alreadyAdded = true;
                    break;
                }
            }
        }
        
        return alreadyAdded;
    }


    /**
     * Determines whether this patcher can be applied to a specific object or not.
     * 
     * @param view Instrumented view
     */
    @Override
    public boolean matches(View view) {
        // Only EditText is matched, although patchText accepts any TextView.
        return view instanceof EditText;
    }

    /**
     * Applies this patcher to the specified view.
     * 
     * @param view Instrumented view
     */
    @Override
    public void apply(View view) {
        // Text is patched before focus, and each step guards against duplicates on its own, so
        // apply can be called repeatedly.
        patchText(view);
        patchFocus(view);
    }

    /**
     * Applies focus change listener for specified text view.
     * @param view Text view to apply listener to.
     */
    protected void patchFocus(View view) {
        // The focus listener has no public getter, so it is read through ListenerAccessorHolder.
        View.OnFocusChangeListener clickFocusListener = ListenerAccessorHolder.getAccessor().getFocusChangeListener(view);
        if (!containsHash(clickFocusListener)) {
            // Patch the current OnFocusChangeListener
            FocusChangeListener fcl = new FocusChangeListener(this, clickFocusListener);
            addHash(fcl);
            view.setOnFocusChangeListener(fcl);
        }
    }
    
    /**
     * Applies text change listener for specified text view.
     * @param view Text view to apply listener to.
     */
    protected void patchText(View view) {
        TextView tv = (TextView)view;
        try {
            // Add our text watcher only if it is not attached yet.
            if (!hasTextWatcher(tv)) {               
                if (tv instanceof AutoCompleteTextView) {
                    attachAutoComplete((AutoCompleteTextView)tv);
                } else {
                    TextWatcherWrapper tw = new TextWatcherWrapper(this, tv);
                    tv.addTextChangedListener(tw);
                    addHash(tw);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
