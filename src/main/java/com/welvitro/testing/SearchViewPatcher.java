package com.welvitro.testing;

import android.view.View;
import android.widget.SearchView;

import java.lang.reflect.Field;

/**
 * Records user actions made with search view.
 */
public class SearchViewPatcher extends WidgetHookBase {

    /** Reflection field for obtaining internal on query text change listener. */
    static Field queryListenerField;
    static {
        // The query listener is private to SearchView, so reflection is needed to read the
        // existing one.
        try {
            queryListenerField = SearchView.class.getDeclaredField("mOnQueryChangeListener");
            queryListenerField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // A null field makes apply return early and leave every SearchView unpatched.
            queryListenerField = null;
            e.printStackTrace();
        }
    }

    /**
     * Determines whether this patcher can be applied to a specific object or not.
     * 
     * @param view Instrumented view
     */
    @Override
    public boolean matches(View view) {
        return view instanceof SearchView;
    }

    /**
     * Applies this patcher to the specified view.
     * 
     * @param view Instrumented view
     */
    @Override
    public void apply(View view) {
        try {
            SearchView searchView = (SearchView)view;

            // The view is cast before this check, so a view that is not a SearchView throws even
            // when patching is disabled.
            if (queryListenerField == null)
                return;

            // Reads the current listener so it can be chained inside our wrapper.
            SearchView.OnQueryTextListener orig = (SearchView.OnQueryTextListener) queryListenerField.get(searchView);
            // Patching only once per listener keeps each submit from being recorded twice.
            if (!containsHash(orig)) {
                SearchQueryListener listener = new SearchQueryListener(this, view, orig); 
                addHash(listener);

                searchView.setOnQueryTextListener(listener);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
