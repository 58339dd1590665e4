package com.welvitro.testing;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

/**
 * No-op ViewEventListener; every callback ignores its arguments, so it serves wherever a listener
 * is required but no UI events should be acted on.
 */
class EmptyUiEventListener implements ViewEventListener {
  @Override
  public void onViewCreated(View view) {

  }

  @Override
  public void onViewAttached(View view) {

  }

  @Override
  public void onViewDetached(View view) {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void onStart() {

  }

  @Override
  public void onSessionEnd() {

  }

  @Override
  public void onViewTouch(MotionEvent event, View view) {

  }

  @Override
  public void onMenuItemSelected(MenuItem item, int featureId) {

  }

  @Override
  public void onActivityTouch(MotionEvent event, Activity activity) {

  }

  @Override
  public void onActivityStarted(Activity activity) {

  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onKeyEvent(KeyEvent event, View view) {

  }

  @Override
  public void onViewFocusChanged(boolean hasFocus, View view) {

  }
}
