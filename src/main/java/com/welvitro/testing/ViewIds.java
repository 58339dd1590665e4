package com.welvitro.testing;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;

public class ViewIds {
  HashMap viewIdMap = new HashMap();
  HashMap secondaryViewIdMap = new HashMap();
  SparseArray intIdMap = new SparseArray();

  /**
   * Static, so ids are unique across all ViewIds instances. The methods synchronize on their own
   * instance only, so they do not serialize nextId across instances.
   */
  static int nextId = 1;

  public synchronized int idForInt (int resourceId) {
    Integer result = (Integer) intIdMap.get(resourceId);
    if (result == null) {
      int newid = nextId++;
      intIdMap.put(resourceId, newid);
      return newid;
    }
    return result;
  }

  public synchronized int idForView (View view) {
    Integer gen = (Integer)viewIdMap.get(view);
    if (gen != null)
      return gen;

    viewIdMap.put(view, nextId++);
    return nextId - 1;
  }


  /**
   * secondaryViewIdMap is kept; only the primary and resource-id maps are cleared.
   */
  public synchronized  void clear () {
    intIdMap.clear();
    // Don't reset nextId, since that could lead to duplicate viewIds.
    viewIdMap.clear();
  }

  /**
   * Get secondary view ID. Secondary IDs are kept in a separate map from the
   * primary view IDs but share the same counter.
   */
  public synchronized int idForSecondaryView (View view) {
    Integer gen = (Integer)secondaryViewIdMap.get(view);
    if (gen != null)
      return gen;

    int newid = nextId++;
    secondaryViewIdMap.put(view, newid);
    return newid;
  }
}
