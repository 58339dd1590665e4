/*
 * Reaches into the platform's internal action bar classes by reflection so that touches on the
 * action bar can be recorded. A static block resolves private fields once per class load, picking
 * class and field names by SDK level. hookActionBar wraps the spinner, tab, home-layout and
 * sibling listeners and attaches window interceptors to custom, search and context views. It also
 * caches the action bar view and options menu, which recordMenuItemTouch and findTouchedChild read
 * later, so it must run first. A listener for which containsHash is true is left as is, and each
 * new wrapper is passed to addHash.
 */
package com.welvitro.testing;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class ActionBarHelper extends WidgetHookBase{
	/**
	 * Receives events for checkable menu items instead of the recorder; recordMenuItemTouch
	 * registers it with ServiceLocator after each such event.
	 */
	private MenuItemTracker menuItemTracker = new MenuItemTracker(this);

	/**
	 * Shared with every GestureTouchListener created here, which marks touched views on it and
	 * uses it as the GestureDetector listener.
	 */
	ViewTracker viewTracker = new ViewTracker(this);

	/**
	 * Set by hookActionBar and null when there is no action bar or the lookup fails;
	 * findTouchedChild and recordMenuItemTouch read it, and clearActionView resets it.
	 */
	View actionBarView = null;

	/**
	 * These reflected fields are filled in order by the static block, so a failed lookup leaves
	 * that field and every later one null; each hook step checks its field before use.
	 */
	private static Field tabCallbackField;

	private static Field contextViewField;

	private static Field actionBarViewField;

	private static Field spinnerField;

	private static Field homeLayoutField;

	private static Field menuViewField;
    static Field tabScrollViewField;

    private static Field optionsMenuField;

	/**
	 * Options menu cached by hookActionBar; while it is null the menu accessors report zero items.
	 */
	private Menu menu = null;

	private View homeView = null;

	/**
	 * Below SDK 20 the declared type of the reflected field is the action bar view class; from 20
	 * on the field is mDecorToolbar, so the view class is loaded by its name instead.
	 */
	private static Class getActionBarViewClass(Field actionBarViewField) throws ClassNotFoundException {
		if(Build.VERSION.SDK_INT < 20) {
			return actionBarViewField.getType();
		} else {
			return Class.forName("com.android.internal.widget.ActionBarView");
		}
	}

	static {
		// All lookups share one try, so the first missing class or field stops the rest; the
		// exceptions are only printed and class loading goes on.
		try {

			Class<?> actionBarImplClass = Class.forName(getActionBarClassName());

			Class<?> tabImplClass = Class.forName(getActionBarClassName() + "$TabImpl");

			tabCallbackField = tabImplClass.getDeclaredField("mCallback");
			tabCallbackField.setAccessible(true);

			tabScrollViewField = actionBarImplClass.getDeclaredField("mTabScrollView");
			tabScrollViewField.setAccessible(true);
			contextViewField = actionBarImplClass.getDeclaredField("mContextView");
			contextViewField.setAccessible(true);

            actionBarViewField = actionBarImplClass.getDeclaredField(getActionBarFieldName());

            actionBarViewField.setAccessible(true);

			Class<?> actionBarViewClass = getActionBarViewClass(actionBarViewField);


			homeLayoutField = actionBarViewClass.getDeclaredField("mHomeLayout");
			homeLayoutField.setAccessible(true);

			// mMenuView is declared on the superclass of the action bar view class, not on the
			// class itself.
			menuViewField = actionBarViewClass.getSuperclass().getDeclaredField("mMenuView");
			menuViewField.setAccessible(true);

			optionsMenuField = actionBarViewClass.getDeclaredField("mOptionsMenu");
			optionsMenuField.setAccessible(true);

			spinnerField = actionBarViewClass.getDeclaredField("mSpinner");
			spinnerField.setAccessible(true);

		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null for an item without a title, which recordMenuItemTouch treats as "use the
	 * index".
	 */
	private String getMenuItemTitle(MenuItem menuItem) {
		CharSequence title = menuItem.getTitle();
		if (title != null)
			return title.toString();
		return null;
	}

	/**
	 * Returns the first non-overflow child of the menu view whose on-screen bounds contain the
	 * recorder's last down point. With no hit, a null menu view, or any reflection or cast error,
	 * it falls back to the action bar view itself, which may be null.
	 */
	private View findTouchedChild() {
		View currentView = actionBarView;
		if(menuViewField != null && currentView != null)
			try {
				ViewGroup menuView = (ViewGroup) menuViewField.get(currentView);

				if (menuView != null) {
					int menuViewChildCount = menuView.getChildCount();
					Rect boundsOnScreen = new Rect();
                    // The down point of the touch now being recorded, in screen coordinates, to
                    // match fillBoundsOnScreen.
                    int downX = recorder.getState().downX;
                    int downY = recorder.getState().downY;

					String className;
					for(int i = 0; i < menuViewChildCount; i++) {
						View child = menuView.getChildAt(i);

						className = child.getClass().getName();

						// the overflow menu button is never reported as the touched item
						if (className.equals("com.android.internal.view.menu" +
								".ActionMenuPresenter$OverflowMenuButton"))
						{
							continue;
						}

						ViewBounds.fillBoundsOnScreen(child, boundsOnScreen);
						if (boundsOnScreen.contains(downX, downY)) {
							currentView = child;
							break;
						}
					}
				}
			}catch(Exception ignore){}

		return currentView;
	}

	/**
	 * Below SDK 20 the action bar implementation is ActionBarImpl; from 20 on it is
	 * WindowDecorActionBar.
	 */
	private static String getActionBarClassName(){
		if(Build.VERSION.SDK_INT < 20) {
			return new String("com.android.internal.app.ActionBarImpl");
		} else {
			return new String("com.android.internal.app.WindowDecorActionBar");
		}
	}

    private static String getActionBarFieldName() {
        if(Build.VERSION.SDK_INT < 20) {
            return new String("mActionView");
        } else {
            return new String("mDecorToolbar");
        }
    }

	/**
	 * Zero while no options menu has been cached by hookActionBar.
	 */
	public int getMenuItemCount() {
		return menu != null ? menu.size() : 0;
	}

	/**
	 * Index runs from 0 to getMenuItemCount() - 1 and goes straight to Menu.getItem; null while no
	 * menu is cached.
	 */
	public MenuItem getMenuItem(int index) {
		return menu != null ? menu.getItem(index) : null;
	}

    public void hookActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();

        // Reset first so a failed lookup leaves null instead of the previous activity's view.
        actionBarView = null;

        if (actionBar != null) {

            if (actionBarViewField != null) {
                try {
                    actionBarView = (View) actionBarViewField.get(actionBar);
                    if(actionBarView != null && spinnerField != null) {
                        Spinner spinner = (Spinner) spinnerField.get(actionBarView);
                        if (spinner != null) {
                            // The spinner's current listener is read through the accessor and
                            // passed to the wrapper so it still runs.
                            View.OnTouchListener listener = ListenerAccessorHolder.getAccessor().getTouchListener(spinner);
                            if (!containsHash(listener)) {

                                // The recorder is cast to ActionBarCallbacks; only IllegalArgument
                                // and IllegalAccess exceptions are caught around this block.
                                RecordingTouchListener recListener = new RecordingTouchListener(listener, new ActionBarTouchListener(this), (ActionBarCallbacks) recorder);
                                addHash(recListener);
                                spinner.setOnTouchListener(recListener);
                            }
                        }

                        if(optionsMenuField != null) {
                            Object menu = optionsMenuField.get(actionBarView);
                            // Cached for recordMenuItemTouch; any SearchView action view gets a
                            // WindowFinder so touches inside it are intercepted.
                            this.menu = (Menu) menu;
                            if (menu != null) {
                                int size = this.menu.size();
                                for (int i = 0; i < size; i++) {
                                    MenuItem menuItem = this.menu.getItem(i);
                                     View v = menuItem.getActionView();
                                     if (v instanceof SearchView) {
                                         WindowFinder finder = new WindowFinder();
                                         finder.setRootView(v);
                                         TouchInterceptorRegistry.attachToWindow(finder);
                                     }
                                }
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            int tabCount = actionBar.getTabCount();

            for (int t = 0; t<tabCount; ++t) {

                ActionBar.Tab tab = actionBar.getTabAt(t);
                ActionBar.TabListener callback = null;
                try {
                    // tabCallbackField may be null if reflection failed; the exception is
                    // swallowed and the tab keeps its own listener unhooked.
                    callback = (ActionBar.TabListener) tabCallbackField.get(tab);
                } catch (Exception ignored) {
                    // A tab whose listener cannot be read is skipped and keeps its own listener.
                    continue;
                }
                if (!containsHash(callback)) {
                    // The proxy gets the original callback, the action bar view and the action
                    // bar, then replaces the tab's listener.
                    TabListenerProxy proxy = new TabListenerProxy(this, callback, actionBarView, actionBar);
                    addHash(proxy);
                    tab.setTabListener(proxy);
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        WindowFinder finder = new WindowFinder();
                        finder.setRootView(customView);
                        TouchInterceptorRegistry.attachToWindow(finder);
                    }
                }
            }

            View actionBarCustomView = actionBar.getCustomView();

            if(actionBarCustomView != null) {
                WindowFinder finder = new WindowFinder();
                finder.setRootView(actionBarCustomView);
                TouchInterceptorRegistry.attachToWindow(finder);
            }

            if (contextViewField != null) {


                ViewGroup contextView;

                try {

                    // The context view is the bar shown in place of the action bar during an
                    // action mode; its window gets an interceptor too.
                    contextView = (ViewGroup) contextViewField.get(actionBar);

                    WindowFinder finder = new WindowFinder();
                    finder.setRootGroup(contextView);
                    TouchInterceptorRegistry.attachToWindow(finder);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            // hook the touch listeners of the home layout and its siblings
            if(homeLayoutField != null) {
                try {
                    // If actionBarView is null, Field.get throws NullPointerException for this
                    // instance field; the catch below drops it and nothing is hooked.
                    homeView = (View) homeLayoutField.get(actionBarView);
                    if (homeView != null) {

                        // Every child of the home layout's parent, the home layout included, gets
                        // a GestureTouchListener wrapping its current listener.
                        ViewGroup parent = (ViewGroup) homeView.getParent();
                        int childCount = parent.getChildCount();

                        for (int i = 0; i < childCount; ++i) {
                            View child = parent.getChildAt(i);
                            View.OnTouchListener listener = ListenerAccessorHolder.getAccessor().getTouchListener(child);
                            if (!containsHash(listener)) {
                                GestureTouchListener touchListener = new GestureTouchListener(this, listener);
                                addHash(touchListener);
                                child.setOnTouchListener(touchListener);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }

        }
    }

	/**
	 * Saves action bar menu item.
	 * @param menuItem MenuItem to record
	 */
	public void recordMenuItemTouch(MenuItem menuItem) {
		// Identifies the item by its title unless another item in the cached menu has the same
		// title or the title is empty, then by its position. Example: items "Save", "Share",
		// "Save" and a touch on the third: the first matches the title, title becomes null, and
		// the index 2 is recorded.
		int menuItemCount = getMenuItemCount();

		String title = getMenuItemTitle(menuItem);

		View touchedView = findTouchedChild();

		// Stays -1 when the item is not in the cached menu; -1 is then recorded if the title is
		// not usable.
		int touchedItem = -1;

		for (int i = 0; i < menuItemCount; ++i) {
			MenuItem item = getMenuItem(i);

			if (menuItem != item) {
				if(title != null && title.equals(getMenuItemTitle(item))) {
					title = null;
				}
			} else {
				touchedItem = i;
			}
		}

		Object index[] = new Object[]{title};

		if (title == null || title.isEmpty()) {
			index[0] = touchedItem;
		}

		// The touched child is the event's view, while the action bar view and the menu item
		// become the targets.
		UiEvent event = new UiEvent(touchedView, "TouchItem", index, false);
        event.target = actionBarView;
        event.action.target = menuItem;

		// Checkable items go through the tracker instead of being recorded directly.
		if(menuItem.isCheckable()){
			menuItemTracker.track(event, menuItem);
			ServiceLocator.register(menuItemTracker);
		}else{
			recorder.record(event);
		}
	}

	@Override
	public boolean matches(View view) {
		return false;
	}

	@Override
	public void apply(View view) {
		throw new IllegalAccessError();
	}

    /**
     * Drops the cached view; the next hookActionBar call looks it up again.
     */
    public void clearActionView() {
        actionBarView = null;
    }
}
