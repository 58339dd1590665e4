/*
 * Builds label keys for groups and children of an ExpandableListView, returning a key only when it
 * is unique among its siblings. Rows are rendered from the list's internal flat adapter, read
 * through reflection, and the Provider labels the rendered view. The list is held weakly, so both
 * key methods return null once it has been collected.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ExpandableListHelper {
	private static Field connectorField;

	private BaseAdapter adapter;
	private int viewTypeCount = 0;
	/**
	 * One slot per adapter view type, indexed by getItemViewType; each slot keeps the last view
	 * rendered for that type and is handed back as the convert view.
	 */
	private ArrayList recycledViews = new ArrayList();
	private WeakReference viewRef;
	private Provider labeler;

	static {
		try {
			connectorField = ExpandableListView.class.getDeclaredField("mConnector");
			connectorField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	private String groupKey(int pos, ExpandableListView view) {
		long groupPos = ExpandableListView.getPackedPositionForGroup(pos);
		View v = getPositionView(view, groupPos);
		return labeler.labelOf(v);
	}

	private String childKey(ExpandableListView view, int groupPos, int childPos) {
		long itemPos = ExpandableListView.getPackedPositionForChild(groupPos, childPos);
		View v = getPositionView(view, itemPos);
		return labeler.labelOf(v);
	}

	public ExpandableListHelper(ExpandableListView view, Provider labeler) {
		viewRef = new WeakReference(view);
		this.labeler = labeler;
		syncAdapter(view);
	}

	/**
	 * Slots are rebuilt only when the adapter object changes, because view types of one adapter do
	 * not fit another; a null adapter leaves no slots.
	 */
	private void syncAdapter(ExpandableListView view) {
		try {
			BaseAdapter ad = (BaseAdapter)connectorField.get(view);
			if (adapter != ad) {
				adapter = ad;
				recycledViews.clear();
				if (adapter != null) {
					viewTypeCount = adapter.getViewTypeCount();
					for (int i = 0; i < viewTypeCount; i += 1) {
						recycledViews.add(null);
					}
				} else {
					viewTypeCount = 0;
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	View getPositionView(ExpandableListView widget, long flatPos) {
		// Adapter positions exclude header views, so the header count is subtracted: with two
		// headers, flat list position 5 becomes adapter position 3.
		int flatListPosition = widget.getFlatListPosition(flatPos) - widget.getHeaderViewsCount();
		int viewType = adapter.getItemViewType(flatListPosition);
		View convert = (View)recycledViews.get(viewType);
		View child = adapter.getView(flatListPosition, convert, widget);
		recycledViews.set(viewType, child);
		return child;
	}

	public String uniqueGroupKey(int groupPos) {
		String result = null;
		ExpandableListView view = (ExpandableListView)viewRef.get();
		if (view == null)
			return result;
		syncAdapter(view);
		int groupCount = view.getExpandableListAdapter().getGroupCount();
		// get key for original position
		String key = groupKey(groupPos, view);
		// Example: labels A, B, A give null for groups 0 and 2 and "B" for group 1.
		for (int i = 0; i < groupCount; i++) {
			String itemKey = groupKey(i, view);
			boolean same = (itemKey == null) || (key == null) || key.equals(itemKey);
			// another group with the same (or an unknown) key makes the key ambiguous
			if (same && i != groupPos)
				return result;
		}
		result = key;
		return result;
	}

	public String uniqueChildKey(int groupPos, int pos) {
		String result = null;
		ExpandableListView view = (ExpandableListView)viewRef.get();
		if (view == null)
			return result;
		syncAdapter(view);
		String key = childKey(view, groupPos, pos);
		// Unlike group keys, an unlabeled sibling does not block the result; only an equal label
		// among the same group's other children does, and a null key is returned as is.
		if (key != null) {
			ExpandableListAdapter adapter = view.getExpandableListAdapter();
			if (adapter != null) {
				int count = adapter.getChildrenCount(groupPos);
				for (int i = 0; i < count; i += 1) {
					if (i == pos)
						continue;
					String itemKey = childKey(view, groupPos, i);
					if (key.equals(itemKey))
						return result;
				}
			}
		}
		result = key;
		return result;
	}
}
