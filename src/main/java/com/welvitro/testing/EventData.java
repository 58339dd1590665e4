package com.welvitro.testing;

import android.graphics.Rect;

import java.util.Arrays;

/**
 * A step as the filters see it and the writer writes it: the path of groups from the window down
 * to the target, the action, the target's and the window's rectangles and the touch point.
 */
public class EventData {
	public Action action;
	public GroupInfo[] groups;
	public Rect viewBounds;
	public Rect windowBounds;
	public int x;
	public int y;

	public EventData() {
	}

	public EventData(EventData other) {
		action = other.action.copy();
		groups = other.groups;
		viewBounds = other.viewBounds;
		windowBounds = other.windowBounds;
		x = other.x;
		y = other.y;
	}

	public GroupInfo lastGroup() {
		return groups.length > 0 ? groups[groups.length - 1] : null;
	}

	public boolean sameGroupsAs(EventData other) {
		return Arrays.equals(groups, other.groups);
	}
}
