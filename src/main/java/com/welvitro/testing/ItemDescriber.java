/*
 * Turns a touch on an adapter-view item into a recorded event. reportTouch checks action-bar tabs
 * first, then builds the item's description with describeTouched. Touches on an open spinner's
 * drop-down go to the spinner listener. Everything else is recorded as a TouchItem or
 * LongTouchItem event, with any menu item as the action target. Reflective lookups are cached in
 * static fields on ListenerHooker, so all instances share them.
 */
package com.welvitro.testing;

import android.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

class ItemDescriber {
	final ListenerHooker owner;
	
	ItemDescriber(ListenerHooker h) {
		owner = h;
	}

	private MenuItem menuItemOf(View view) {
		// The field is looked up from the first view's class and kept; if the lookup fails it
		// stays null and is retried on the next call.
		if (ListenerHooker.menuItemDataField == null) {
			try {
				ListenerHooker.menuItemDataField = view.getClass().getDeclaredField("mItemData");
				ListenerHooker.menuItemDataField.setAccessible(true);
			} catch (NoSuchFieldException e) {
				// Ignore expected exceptions
			}
		}
		if (ListenerHooker.menuItemDataField != null) {
			try {
				MenuItem item = (MenuItem) ListenerHooker.menuItemDataField.get(view);
				return item;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private String titleOf(MenuItem item) {
		CharSequence result = item.getTitle();
		// Null and empty titles both give null, so a menu item without a title is never taken as a
		// unique caption.
		if (result == null || result.length() <= 0) {
			return null;
		}
		return result.toString();
	}

	private String itemText(AdapterView<? extends Adapter> adapterView, int position) {
		Object item = adapterView.getItemAtPosition(position);
		// Only items without a package or from the package of Integer are described by their text
		if (item != null) {
			Package p = item.getClass().getPackage();
			// Integer 3 gives "3", and a String, which shares java.lang with Integer, gives
			// itself; objects from other packages give null.
			if (p == null || p.equals(Integer.class.getPackage())) {
				return item.toString();
			}
		}
		return null;
	}

	/**
	 * Returns the title of a ListMenuItemView item if no other item of the list has the same title.
	 * @param adapterView
	 * @param view
	 * @param position
	 * @return The unique title, null if it is missing or repeated, an empty string for other views
	 */
	private String menuItemText(AdapterView<? extends Adapter> adapterView, View view, int position) {
		if (adapterView instanceof ListView &&
				view.getClass().getSimpleName().equals("ListMenuItemView")) {
			MenuItem item = menuItemOf(view);
			String caption = titleOf(item);
			if (caption != null) {
	            // Search if there are other items with same name
	            ListView listView = (ListView) adapterView;
	            ListAdapter adapter = listView.getAdapter();
	            int count = adapter.getCount();
	            // Linear scan over all items that skips the touched one; any match makes the
	            // caption ambiguous.
	            for (int i = 0; i < count; i += 1) {
	                if (i == position) continue;
	                MenuItem other = (MenuItem) adapter.getItem(i);
	                String otherCaption = titleOf(other);
	                if (caption.equals(otherCaption)) {
	                    return null;
	                }
	            }
			}
			return caption;
		}
		return new String();
	}

	protected void reportTouch(AdapterView<? extends Adapter> adapterView, View view, int position, boolean longTouch) {
		// Tabs are recorded as their own event and handling stops here.
		if (reportTab(view)) {
			return;
		}
		Object[] elements = describeTouched(adapterView, view, position);
		String eventType = "TouchItem";
		if (longTouch) {
			eventType = "LongTouchItem";
		}
		boolean dropDownHandled = false;
		// With a spinner drop-down open, the touch counts as a spinner choice only if this adapter
		// wraps the spinner's own adapter; the field is cached before it is read.
		if (owner.recorder.isSpinnerShown()) {
			SpinnerAdapter spinnerAdapter = owner.recorder.getShownSpinner().getAdapter();
			Adapter dropDownAdapter = adapterView.getAdapter();
			
			ListenerHooker.cacheDropDownAdapterField(dropDownAdapter);
            if (spinnerAdapter.equals(ListenerHooker.getDropDownAdapter(dropDownAdapter))) {
            	dropDownHandled = true;
        		UiEvent event = new UiEvent(view, "Touch", elements, false);
        		owner.recorder.getSpinnerListener().onEvent(owner.recorder, event);
            }
		}

		if (dropDownHandled) {
			return;
		}
		// A disabled view is still recorded when its description has one element, but not when it
		// also carries a menu item.
		if (!view.isEnabled() && elements.length != 1) {
			return;
		}
		Object item = null;
		// The menu item moves from the elements to action.target, leaving only the first element.
		if (elements.length == 2) {
			item = elements[1];
			elements = new Object[] { elements[0] };
		}
		if (item instanceof MenuItem && eventType.equals("LongTouchItem")) {
			// Long touches on menu items are not reported here
			return;
		}
		EventBase event = new UiEvent(adapterView, eventType, elements, false);
		event.bounds = ViewBounds.boundsOnScreen(view);
		event.action.target = item;
		owner.recorder.record(event);
	}

	protected boolean reportTab(View view) {
		if (view.getClass().getName().endsWith("ScrollingTabContainerView$TabView")) {
			if (ListenerHooker.getTabMethod == null) {
				try {
					ListenerHooker.getTabMethod = view.getClass().getDeclaredMethod("getTab");
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
			if (ListenerHooker.getTabMethod != null) {
				try {
					ActionBar.Tab tab = (ActionBar.Tab) ListenerHooker.getTabMethod.invoke(view);
					EventBase event = new UiEvent(view, "TouchItem", null, false);
					event.action.target = tab;
					owner.recorder.record(event);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	protected Object[] gridPosition(AdapterView<? extends Adapter> adapterView, int position) {
		Object row = position;
		Object column = -1;
		GridView grid = (GridView) adapterView;
		int stride = grid.getNumColumns();
		// Position 7 in a 3-column grid gives row 2, column 1; with no known column count the row
		// is the raw position and the column is -1.
		if (stride > 0) {
			column = position % stride;
			row = position / stride;
		}
		return new Object[] { row, column };
	}

	protected Object[] describeTouched(AdapterView<? extends Adapter> adapterView, View view, int position) {
		Object item = null;
		boolean resolved = false;
		String clazz = view.getRootView().getClass().getName();
		boolean hasMenuItem = false;
		// A menu item is taken only for a ListMenuItemView in a ListView inside a popup window.
		if (adapterView instanceof ListView &&
				view.getClass().getSimpleName().equals("ListMenuItemView") &&
				WindowReflection.isPopupClass(clazz)) {
			hasMenuItem = true;
		} 
		if (!hasMenuItem) {
			Adapter adapter = adapterView.getAdapter();
            boolean spinnerIsUsed = adapter.getClass().getName().equals("android.widget.Spinner$DropDownAdapter");
			// Text is tried only for ArrayAdapter and spinner drop-down adapters, and it is kept
			// only when no other item has the same text.
			if (adapter instanceof ArrayAdapter || spinnerIsUsed) {
				String name = itemText(adapterView, position);
				if (name != null) {
					resolved = true;  // if any of the next checks will fail, there will be index type
					int count = adapterView.getCount();
					for (int index = 0; index < count; index += 1) {
						if (index != position && name.equals(itemText(adapterView, index))) {
							resolved = false;
							break;
						}
					}
				}
				if (resolved) {
					item = name;
				}
			}
		}
		
		Object[] elements = new Object[hasMenuItem ? 2 : 1];
		// Without unique text the element is the integer position, so the list [Red, Blue, Red]
		// gives 0 for the first Red and "Blue" for the second item.
		elements[0] = ((item == null) ? position : item);
		if (hasMenuItem) {
		    elements[1] = menuItemOf(view);
		}
		return elements;
	}

	
}
