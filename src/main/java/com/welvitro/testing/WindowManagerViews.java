package com.welvitro.testing;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

class WindowManagerViews {

  /**
   * Both fields stay null if the static lookup fails; isReflectionReady checks this before any
   * use.
   */
  protected static Field managerField, viewsField;

  static {
    // Any failure here, such as a class or field missing on this platform level, leaves both
    // fields null instead of failing class initialization.
    try {
      Class<?> cls = Class.forName(getManagerClassName());
      managerField = cls.getDeclaredField(getManagerFieldName());
      managerField.setAccessible(true);
      viewsField = cls.getDeclaredField("mViews");
      viewsField.setAccessible(true);
    }
    catch (Exception ignore) {
      viewsField = managerField = null;
    }
  }

  /**
   * Accepts either a View[] or a List, since the views field holds one or the other depending on
   * platform level; any other type yields an empty list.
   */
  private static ArrayList toViewList(Object collection) {
    ArrayList list = new ArrayList();
    if (collection.getClass().isArray()) list.addAll(Arrays.asList((View[])collection));
    else if (collection instanceof List<?>) list.addAll(((List<?>)collection));
    return list;
  }

  /**
   * Never returns null: an empty array stands for no views, a failed lookup or only null entries.
   */
  public static View[] getViews() {
    View[] views = new View[0];
    Object viewCollection = getViewsCollection();
    if (viewCollection == null) return views;
    ArrayList<View> viewList = toViewList(viewCollection);
    Collection<View> nonNullViews = viewList;
    // Collection.remove drops only the first null entry, so later nulls can survive.
    nonNullViews.remove(null);
    return (nonNullViews.size() > 0)
        ? (View[]) nonNullViews.toArray(new View[nonNullViews.size()])
        : views;
  }

  /**
   * The static field holding the window manager instance changed name across SDK levels: 17 and
   * up, 13 to 16, and older.
   */
  protected static String getManagerFieldName() {
    int sdkVersion = Build.VERSION.SDK_INT;
    if (sdkVersion >= 17) {
      return "sDefaultWindowManager";
    }
    if (sdkVersion >= 13) {
      return "sWindowManager";
    }
    return "mWindowManager";
  }

  /**
   * Must agree with getManagerFieldName, since both fields are looked up on this class.
   */
  protected static String getManagerClassName() {
    if (Build.VERSION.SDK_INT >= 17) {
      return "android.view.WindowManagerGlobal";
    } else {
      return "android.view.WindowManagerImpl";
    }
  }

  /**
   * Returns null when reflection is not ready or the read throws; getViews maps that to an empty
   * array.
   */
  private static Object getViewsCollection() {
    Object viewCollection = null;
    try {
      if (isReflectionReady()) {
        Object manager = managerField.get(null);
        viewCollection = viewsField.get(manager);
      }
    }
    catch (Exception t) {
      t.printStackTrace();
    }
    return viewCollection;
  }

  private static boolean isReflectionReady() {
    return viewsField != null && managerField != null;
  }
}
