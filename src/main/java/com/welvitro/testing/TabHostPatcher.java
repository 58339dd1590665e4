package com.welvitro.testing;

import android.view.View;
import android.widget.TabHost;

import java.lang.reflect.Field;

/**
 * Records tab page events in widgets.
 */
public class TabHostPatcher extends WidgetHookBase {
    /** Reflection field for tab change listener. */
    private static Field tabChangeField = null;

    static {
        // The tab listener field is private to TabHost, so reflection is needed to read it.
        try {
            tabChangeField = TabHost.class.getDeclaredField("mOnTabChangeListener");
            tabChangeField.setAccessible(true);
        } catch (NoSuchFieldException ex) {
        }
    }

    /** Helper that extracts the visible text of tab views. */
    static VisibleTextFinder viewIdResolver = new VisibleTextFinder();

    /**
     * Determines whether this patcher can be applied to a specific object or not.
     * 
     * @param view Instrumented view
     */
    @Override
    public boolean matches(View view) {
        return view instanceof TabHost;
    }

    /**
     * Applies this patcher to the specified view.
     * 
     * @param view Instrumented view
     */
    @Override
    public void apply(View view) {
        TabHost host = (TabHost) view;

        try {
            // A null field leaves tab hosts unpatched without any error.
            if (tabChangeField != null) {
                TabHost.OnTabChangeListener originalListener = (TabHost.OnTabChangeListener) tabChangeField
                        .get(host);

                // Wrapping only once per tab host prevents duplicate TouchTab events.
                if (!containsHash(originalListener)) {
                    TabChangeListener tl = new TabChangeListener(this, originalListener, host);
                    addHash(tl);

                    host.setOnTabChangedListener(tl);
                }
            }
        } catch (IllegalArgumentException ex1) {
        } catch (IllegalAccessException ex2) {
        }
    }
}
