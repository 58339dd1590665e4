/*
 * Shared base for expandable-list hooks. It keeps the owning ListenerHooker, which gives access to
 * the recorder, and an ExpandableListHelper that names groups and children. The describe methods
 * turn positions into event elements, using a unique key where the helper finds one and the
 * numeric position otherwise.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;
import android.widget.ExpandableListView;

class ListenerBase {
	protected ExpandableListHelper tracker = null;
	
	final ListenerHooker owner;
	
	public ListenerBase(ListenerHooker h, ExpandableListView listView, Provider labeler) {
		owner = h;
		tracker = new ExpandableListHelper(listView, labeler);
	}

	protected View findTouchedChild(ExpandableListView listView) {
		// The last recorded touch is compared with each visible child's on-screen bounds; the
		// first child that contains it wins, else null.
		int touchX = owner.recorder.getLastTouch().x;
		int touchY = owner.recorder.getLastTouch().y;
		int count = listView.getChildCount();
		Rect bounds = new Rect();
		for (int i = 0; i < count; i += 1) {
			View child = listView.getChildAt(i);
			ViewBounds.fillBoundsOnScreen(child, bounds);
			if (bounds.contains(touchX, touchY)) {
				return child;
			}
		}
		return null;
	}
	
	protected Object[] describeGroup(int groupPosition) {
        Object[] elements = { groupPosition };
        String name = tracker.uniqueGroupKey(groupPosition);
        // A null or empty key keeps the position, so group 4 with no key gives {4}.
        if (name != null && !name.isEmpty()) {
            elements[0] = name;
        }
        return elements;
	}
	
	protected Object[] describeChild(int groupPosition, int childPosition) {
        // Group and child fall back independently, so a named group with an unnamed child gives
        // {name, childPosition}.
        Object[] elements = { groupPosition, childPosition };
        String groupName = tracker.uniqueGroupKey(groupPosition);
        String childName = tracker.uniqueChildKey(groupPosition, childPosition);
        if (groupName != null && !groupName.isEmpty()) {
            elements[0] = groupName;
        }
        if (childName != null && !childName.isEmpty()) {
            elements[1] = childName;
        }
        return elements;
	}
	
	protected Object[] describePacked(long packedPosition) {
        int type = ExpandableListView.getPackedPositionType(packedPosition);
        // A packed position of the null type yields null rather than an element array.
        if (type == ExpandableListView.PACKED_POSITION_TYPE_NULL) {
            return null;
        }
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            return describeChild(groupPosition, childPosition);
        }
        return describeGroup(groupPosition);
	}
}
