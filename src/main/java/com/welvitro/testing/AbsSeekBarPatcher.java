package com.welvitro.testing;

import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.RatingBar;
import android.widget.SeekBar;

import java.lang.reflect.Field;

/**
 * Records user actions made with seekbars.
 */
public class AbsSeekBarPatcher extends WidgetHookBase {

    /** Reflection field from {@link SeekBar} for its position change listener. */
    private static Field seekBarListenerField;
    static {
        // The field is private to SeekBar, so reflection is the only way to read the existing
        // listener.
        try {
            seekBarListenerField = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
            seekBarListenerField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // A null field turns SeekBar patching off in apply; RatingBar patching does not depend
            // on it.
            seekBarListenerField = null;
        }
    }
    
    /**
     * Determines whether this patcher can be applied to a specific object or not.
     * 
     * @param view Instrumented view
     */
    @Override
    public boolean matches(View view) {

        return view instanceof AbsSeekBar;
    }

    /**
     * Applies this patcher to the specified view.
     * 
     * @param view Instrumented view
     */
    @Override
    public void apply(View view) {

        // RatingBar is tested first because it exposes a public getter and needs no reflection.
        if (view instanceof RatingBar) {
            RatingBar r = (RatingBar)view;
            RatingBar.OnRatingBarChangeListener orig = r.getOnRatingBarChangeListener();

            // Skips a rating bar that already carries one of our wrappers, which prevents double
            // recording.
            if (!containsHash(orig)) {
                RatingBarChangeListener rl = new RatingBarChangeListener(this, orig);
                addHash(rl);
                r.setOnRatingBarChangeListener(rl);
            }
        }
        else if (view instanceof SeekBar && seekBarListenerField != null) {
            SeekBar s = (SeekBar)view;
            try { 
                SeekBar.OnSeekBarChangeListener orig = (SeekBar.OnSeekBarChangeListener)seekBarListenerField.get(s);

                if (!containsHash(orig)) {
                    SeekBarChangeListener brcl = new SeekBarChangeListener(this, orig);
                    addHash(brcl);
                    s.setOnSeekBarChangeListener(brcl);
                }
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
    }
}
