package com.welvitro.testing;

import android.app.ActionBar;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Exposes three action bar values as named properties; property names are matched ignoring case.
 */
public class ActionBarPropertyProvider extends ProbeBase {

  private static final String ITEM_COUNT = "wItemCount";
  private static final String NAV_ITEM_COUNT = "wNavItemCount";
  private static final String SELECTED_NAV_ITEM = "wSelectedNavItem";

  public ActionBarPropertyProvider() {
    super(UUID.fromString("CC5708B0-0366-4518-9B81-A7AE280ABBEE"));
    properties.add(ITEM_COUNT);
    properties.add(NAV_ITEM_COUNT);
    properties.add(SELECTED_NAV_ITEM);
  }

  /**
   * Reads the options menu's item count through private fields; returns 0 when the menu or its
   * item list is null.
   */
  private int countMenuItems(View id) {
    Field optionsMenuField = ReflectionUtil.findField(id, "mOptionsMenu");
    Object menu = ReflectionUtil.getFieldValue(optionsMenuField, id);

    if(menu != null) {
      Object items = ReflectionUtil.getFieldValue(ReflectionUtil.findField(menu, "mItems"), menu);

      if(items != null) {
        Method[] size = ReflectionUtil.findMethods(items, "size", int.class, 0);
        Object value = ReflectionUtil.invokeMatching(size, items, null);
        return (Integer)value;
      }
    }

    return 0;
  }

  private int countNavItems(View id) {
    // The view argument is ignored; the value comes from the current activity's action bar, which
    // may be null.
    ActionBar actionBar = TestAgent.getCurrentActivity().getActionBar();
    return actionBar != null ? actionBar.getNavigationItemCount() : 0;
  }

  private int selectedNavItemIndex(View id) {
    ActionBar actionBar = TestAgent.getCurrentActivity().getActionBar();
    return actionBar != null ? actionBar.getSelectedNavigationIndex() : -1;
  }

  @Override
  public Object getProperty(View id, String property, Object[] args) {
    // Unknown property names yield null.
    return
        ITEM_COUNT.equalsIgnoreCase(property) ? countMenuItems(id) :
            NAV_ITEM_COUNT.equalsIgnoreCase(property) ? countNavItems(id) :
                SELECTED_NAV_ITEM.equalsIgnoreCase(property) ? selectedNavItemIndex(id) : null;
  }
}
