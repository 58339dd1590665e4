/*
 * Installs recording hooks on AdapterView widgets other than spinners, wrapping each existing
 * listener in an interceptor that records the event. containsHash and addHash keep a view from
 * being wrapped twice: each new interceptor is registered, so a later apply on the same view finds
 * it as the current listener and leaves it. Expandable lists get child-click, group-expand,
 * group-collapse and long-click hooks, some read through reflected private fields. Other adapter
 * views get item-click, long-click and selection hooks. Its static reflective handles are also
 * shared with ItemDescriber.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ListenerHooker extends WidgetHookBase {
	/**
	 * Resolved once at class load; a field missing on the running platform stays null, and its
	 * hook is skipped.
	 */
	private static Field onChildClickField;
	private static Field onGroupCollapseField;
	private static Field onGroupExpandField;

    // Inner adapter field of the Spinner drop-down adapter
    private static Field dropDownAdapterField = null;

    /**
     * Filled lazily by ItemDescriber and shared by all instances.
     */
    static Method getTabMethod = null;
    static Field menuItemDataField = null;
    
	static {
	    try {
	        onChildClickField = ExpandableListView.class.getDeclaredField("mOnChildClickListener");
	        onChildClickField.setAccessible(true);
	    } catch (NoSuchFieldException e) {
	        onChildClickField = null;
	    }
	    try {
	        onGroupCollapseField = ExpandableListView.class.getDeclaredField("mOnGroupCollapseListener");
	        onGroupCollapseField.setAccessible(true);
	    } catch (NoSuchFieldException e) {
	        onGroupCollapseField = null;
	    }
	    try {
	        onGroupExpandField = ExpandableListView.class.getDeclaredField("mOnGroupExpandListener");
	        onGroupExpandField.setAccessible(true);
	    } catch (NoSuchFieldException e) {
	        onGroupExpandField = null;
	    }
	}
	
	/**
	 * Resolves the field only when given Spinner's drop-down adapter class, and stops after the
	 * first success.
	 */
	static void cacheDropDownAdapterField(Object dropDownAdapter) {
        // We already found what we need
        if (dropDownAdapterField != null) return;

        Class<?> type = dropDownAdapter.getClass();
        String dropDownAdapterClassName = "android.widget.Spinner$DropDownAdapter";
        if (type.getName().equals(dropDownAdapterClassName)) {
            try {
                dropDownAdapterField = type.getDeclaredField("mAdapter");
                dropDownAdapterField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

	
    /**
     * Returns null until cacheDropDownAdapterField has succeeded, or if reading the field fails.
     */
    static SpinnerAdapter getDropDownAdapter(Object dropDownAdapter) {
        if (dropDownAdapterField != null) {
            try {
                SpinnerAdapter innerAdapter = (SpinnerAdapter)dropDownAdapterField.get(dropDownAdapter);
                return innerAdapter;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
	protected void hookExpandable(ExpandableListView listView) {
		// The hooks run in order, and the first reflection failure skips the rest for this view.
		try {
			hookChildClick(listView);
			hookGroupExpand(listView);
			hookGroupCollapse(listView);
			hookItemLongClick(listView);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean matches(View view) {
		// Spinners are excluded here, so this class does not hook spinner selection.
		if (view instanceof AdapterView && ! (view instanceof Spinner))
			return true;
		return false;
	}

	@Override
	public void apply(View view) {
		AdapterView<?> adapterView = (AdapterView<?>)view;
		
        if (!(view instanceof Spinner)) {
            AdapterView.OnItemClickListener listener = adapterView.getOnItemClickListener();
            if (!containsHash(listener)) {
                ItemClickHook interceptor = new ItemClickHook(this, listener);
                addHash(interceptor);
                adapterView.setOnItemClickListener(interceptor);
            }
        }
        // Expandable lists take the long click through LongItemClickHook with the labeler and get
        // no item-selected hook.
        if (view instanceof ExpandableListView) {
            hookExpandable((ExpandableListView) view);        	
        } else {
            AdapterView.OnItemLongClickListener oilc = adapterView.getOnItemLongClickListener();
            if (!containsHash(oilc)) {
                ItemLongClickHook interceptor = new ItemLongClickHook(this, oilc);
                addHash(interceptor);
                adapterView.setOnItemLongClickListener(interceptor);
            }
            
            AdapterView.OnItemSelectedListener oisl = adapterView.getOnItemSelectedListener();
            if (!containsHash(oisl)) {
                ItemSelectedHook interceptor = new ItemSelectedHook(this, oisl);
                addHash(interceptor);
                adapterView.setOnItemSelectedListener(interceptor);
            }
		}
	}

	public void hookChildClick(ExpandableListView listView) throws IllegalAccessException  {
		if (onChildClickField != null ) {
			// The current listener is read from the private field so it can be passed on as the
			// delegate of the new hook.
			ExpandableListView.OnChildClickListener listener = (ExpandableListView.OnChildClickListener) onChildClickField.get(listView);
			if (!containsHash(listener)) {
				ChildClickHook interceptor = new ChildClickHook(this, listener, listView, labeler);
				addHash(interceptor);
				listView.setOnChildClickListener(interceptor);
			}
		}
	}

	public void hookGroupExpand(ExpandableListView listView) throws IllegalAccessException  {
		if (onGroupExpandField != null) {
			// Same pattern as hookChildClick, applied to group expansion.
			ExpandableListView.OnGroupExpandListener listener = (ExpandableListView.OnGroupExpandListener) onGroupExpandField.get(listView);
			if (!containsHash(listener)) {
				GroupExpandHook interceptor = new GroupExpandHook(this, listener, listView, labeler);
				addHash(interceptor);
				listView.setOnGroupExpandListener(interceptor);
			}
		}
	}

	public void hookGroupCollapse(ExpandableListView listView) throws IllegalAccessException  {
		if (onGroupCollapseField != null) {
			// Same pattern as hookChildClick, applied to group collapse.
			ExpandableListView.OnGroupCollapseListener listener = (ExpandableListView.OnGroupCollapseListener) onGroupCollapseField.get(listView);
			if (!containsHash(listener)) {
				GroupCollapseHook interceptor = new GroupCollapseHook(this, listener, listView, labeler);
				addHash(interceptor);
				listView.setOnGroupCollapseListener(interceptor);
			}
		}
	}
	
	/**
	 * Unlike the other expandable hooks, this one reads the listener through the public getter, so
	 * it needs no reflection and throws no checked exception.
	 */
	public void hookItemLongClick(ExpandableListView listView) {
        AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
        if (!containsHash(listener)) {
            LongItemClickHook interceptor = new LongItemClickHook(this, listView, labeler, listener);
            addHash(interceptor);
            listView.setOnItemLongClickListener(interceptor);
        }
	}
}
