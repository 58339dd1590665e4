/*
 * Records a "Collapse" event when an expandable list group collapses, then calls the listener it
 * replaced.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;

class GroupCollapseHook extends ListenerBase implements ExpandableListView.OnGroupCollapseListener {
    ExpandableListView.OnGroupCollapseListener delegate = null;
    final ListenerHooker owner2; 
    /**
     * Weak, so the hook does not keep the list view alive; once the view is collected, only the
     * delegate call runs.
     */
    WeakReference viewRef = null;
    
    public GroupCollapseHook(ListenerHooker h, ExpandableListView.OnGroupCollapseListener previousListener, ExpandableListView listView, Provider labeler) {
        super(h, listView, labeler);
        owner2 = h;
        delegate = previousListener;
        viewRef = new WeakReference<ExpandableListView>(listView);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        ExpandableListView listView = (ExpandableListView) viewRef.get();
        if (listView != null) {
        	Object[] elements = describeGroup(groupPosition);
        	// The touched child is found from the last touch position; the list itself becomes the
        	// event source when no child contains it.
        	View child = findTouchedChild(listView);
        	if (child == null) {
        		child = listView;
        	}
            UiEvent event = new UiEvent(child, "Collapse", elements, false);
            event.target = listView;
            // Recording happens before the previous listener runs.
            owner2.recorder.record(event);
        }
        if (delegate != null) {
            delegate.onGroupCollapse(groupPosition);
        }
    }
}
