package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.lang.ref.WeakReference;

/**
 * Records tab switches by the visible tab title, falling back to the tab index when the title is
 * missing or shared by another tab.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    /** Hosting patcher for this listener. */
    final TabHostPatcher patcher;
    
    /** Original listener for tab change events. */
    private TabHost.OnTabChangeListener original = null;

    /** Weak reference to the tab host being listened to. */
    private WeakReference hostRef = null;

    /**
     * Initializes a new instance of {@link TabChangeListener}.
     * @param patcher   Hosting patcher for this listener.
     * @param origin    Original listener to dispatch to. May be nil.
     * @param host      Tab host being listened to.
     */
    public TabChangeListener(TabHostPatcher patcher, TabHost.OnTabChangeListener origin, TabHost host) {
        this.patcher = patcher;
        original = origin;
        // The weak reference keeps this listener from holding the tab host in memory on its own.
        hostRef = new WeakReference(host);
    }

    @Override
    public void onTabChanged(String tabName) {
        TabHost host = (TabHost) hostRef.get();

        // If the tab host has already been collected, nothing is recorded, but the original
        // listener is still called.
        if (host != null) {
            View hostView = host.getCurrentTabView();

            String text = patcher.viewIdResolver.extractText(hostView);

            if (text != null) {
                // Now that we have the actual name of the view rather than a dense number, we
                // need to check whether that name is unique
                ViewGroup wndParent = (ViewGroup) hostView.getParent();
                int childCount = wndParent.getChildCount();
                int currentTabIdx = host.getCurrentTab();

                for (int i = 0; i < childCount; i++) {
                    // We will not be parsing the same tab as it's obvious that there's only one
                    // tab with the same name
                    if (i != currentTabIdx) {
                        if (text.equals(patcher.viewIdResolver.extractText(wndParent.getChildAt(i)))) {
                            text = null; // force to use sequential ID
                            break;
                        }
                    }
                }
            }

            // Example: two tabs titled "Home" make tab 1 record as the number 1 instead of "Home".
            UiEvent e = new UiEvent(hostView, "TouchTab", new Object[] { text != null ? text
                    : host.getCurrentTab() }, false);
            // We do remember a TabHost that is the parent for this tab event.
            e.target = host;
            patcher.recorder.recordEvent(e);
        }

        if (original != null) {
            original.onTabChanged(tabName);
        }
    }
}
