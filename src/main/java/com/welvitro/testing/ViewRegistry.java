/*
 * Keeps one ViewIds table per View, created and stored on first lookup, so later lookups return
 * the same table until removeView.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.HashMap;

public class ViewRegistry {
  private HashMap viewMap = new HashMap();

  public ViewIds getViewIds (View view) {
    ViewIds ids = (ViewIds) viewMap.get(view);
    if (ids == null) {
      ids = new ViewIds();
      viewMap.put(view, ids);
    }
    return ids;
  }

  public void removeView (View view) {
    viewMap.remove(view);
  }
}
