package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvitro.uibinder.WindowCallbackDispatcher;

import java.lang.reflect.Field;

/**
 * Hooks a root view so its input is recorded, choosing the hook by the root's kind.
 */
public class ViewInterceptor {

	public static void wrapRoot(ViewGroup root) {
		String rootClassName = root.getClass().getName();
		if (WindowReflection.isDecorViewClass(rootClassName)) {
			// An Activity is found, replace the current callback
			wrapWindowCallback(root);
		} else if (WindowReflection.isPopupClass(rootClassName)) {
			wrapPopup(root);
		} else {
			// Only checks the first child; an empty root has nothing to wrap yet and is left
			// alone.
			View first = asGroup(root).getChildAt(0);
			// Keeps the layout from being wrapped twice when wrapRoot runs again on the same root.
			if (first != null && !isInterceptor(first)) {
				insertInterceptor(root, root);
			}
		}
	}

	/**
	 * Inserts new level of more ViewGroups, moving existing children inside of new TouchInterceptorLayout and adding it as the only child
	 * @param viewGroup Group whose children are moved into the interceptor
	 * @param rootViewGroup Root view group container for interceptor
	 */
	protected static void insertInterceptor(ViewGroup viewGroup, ViewGroup rootViewGroup) {
		int childCount = viewGroup.getChildCount();
		// Children are copied out first because removeAllViews would otherwise lose them.
		View[] childViews = new View[childCount];
		for (int i = 0; i < childCount; i += 1) {
			childViews[i] = viewGroup.getChildAt(i);
		}
		viewGroup.removeAllViews();
		TouchInterceptorLayout interceptor = new TouchInterceptorLayout(viewGroup.getContext());
		interceptor.setRootViewGroup(rootViewGroup);
		// This id is what isInterceptor checks for, so any other view using 2013 would be mistaken
		// for an interceptor.
		interceptor.setId(2013);
		ViewGroup.LayoutParams interceptorParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		interceptor.setLayoutParams(interceptorParams);
		viewGroup.addView(interceptor);
		for (int i = 0; i < childCount; i += 1) {
			interceptor.addView(childViews[i]);
		}
	}
	
	public static boolean isInterceptor(View first) {
		return first.getId() == 2013;
	}

	protected static ViewGroup asGroup(ViewGroup v) {
		return (ViewGroup) v;
	}
	
	static protected void wrapPopup(View popup) {
		try {
			PopupWindow window = WindowReflection.getPopupWindow(popup);
			if (window != null) {
				// Filter out ListPopupWindows used by AutoCompleteTextView
				if (window.getContentView() instanceof ListView) {
					ListAdapter containerAdapter = ((ListView) window.getContentView()).getAdapter();
					
					EventRecorder r = ServiceLocator.getRecorder();
					if (r != null) {
						View focusedView = r.getFocusedView();
						if (focusedView instanceof AutoCompleteTextView) {
							Field f = AutoCompleteTextView.class.getDeclaredField("mAdapter");
							f.setAccessible(true);
							Object textAdapter = f.get(focusedView);
							// A popup showing the focused text view's own suggestions is left
							// unhooked.
							if (textAdapter == containerAdapter) {
								return;
							}
						}
					}
				}
				View.OnTouchListener interceptor = PopupTouchInterceptors.getTouchInterceptor(window);
				// Wraps only once, keeping the current interceptor as the delegate.
				if (!PopupTouchInterceptors.isWrapped(interceptor)) {
					window.setTouchInterceptor(new ForwardingTouchListener(interceptor));
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private static void wrapWindowCallback(ViewGroup root) {
		Window window = WindowReflection.getWindow(root);
		if (window != null) {
			Window.Callback previousCallback = window.getCallback();
			// Avoids stacking dispatchers when the same window is seen again.
			if (!(previousCallback instanceof WindowCallbackDispatcher)) {
				window.setCallback(new WindowCallbackDispatcher(previousCallback, root));
			}
		}
	}
	
}
