package com.welvitro.testing;

import android.view.View;
import android.widget.SearchView;

/**
 * Shadows original {@link android.widget.SearchView.OnQueryTextListener} and records events from it.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    /** Hosting patcher for this instrumented listener. */
    final SearchViewPatcher patcher;
    
    /** Original listener. */
    private SearchView.OnQueryTextListener original = null;

    /** View being sniffed. */
    private View view = null;

    /**
     * Initializes a new instance of {@link SearchQueryListener}.
     * @param patcher Hosting patcher for this instrumented listener.
     * @param searchView View being sniffed.
     * @param originalListener Original listener.
     */
    public SearchQueryListener(SearchViewPatcher patcher, View searchView, SearchView.OnQueryTextListener originalListener) {
        this.patcher = patcher;
        view = searchView;
        original = originalListener;
    }

    /**
     * Passes query text change on to the original listener.
     * 
     * @param newText       The new value of the query text
     * @return true if the event was consumed, false otherwise.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Text changes are forwarded but never recorded; only submissions reach the recorder.
        if (original != null)
            return original.onQueryTextChange(newText);
        
        // Returning false without an original listener lets the SearchView fall back to its
        // default behaviour.
        return false;
    }

    /**
     * Records query text submission.
     * 
     * @param query   Query text being submitted
     * @return True if this event has been handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        // The submit is recorded before the original handler runs, so it is logged even if that
        // handler consumes or changes the query.
        UiEvent newEvent = new UiEvent(view, "Submit", new Object[] { query }, false);
        patcher.recorder.recordEvent(newEvent);
                
        if (original != null)
            return original.onQueryTextSubmit(query);
        
        // false leaves the default submit action in place when the app set no listener of its own.
        return false;
    }
}
