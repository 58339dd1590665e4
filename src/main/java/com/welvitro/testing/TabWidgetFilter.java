package com.welvitro.testing;

class TabWidgetFilter extends BaseEventHandler {

  final EventChain recorder;

  private GroupInfo tabTouch = null;

  TabWidgetFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  @Override
  public boolean tryAccept (EventData action) {
    // check for an action on a tab widget node
    int n = action.groups.length;
    // The tab widget must be the parent of the touched node, so at least two groups are needed.
    if (n >= 2 && action.action.name.equals("Touch") && matchesClass(action.groups[n - 2].className, ViewClassType.TabWidget)) {
      tabTouch = action.groups[n - 2];
      return true;
    }
    return false;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    // check for a TouchTab action after the click on the tab widget node

    GroupInfo lastgroup = action.groups[action.groups.length - 1];
    // A TouchTab on the same node stands in for the touch. Pending is cleared either way, so the
    // widget touch itself is never emitted.
    if (!lastgroup.equals(tabTouch) || !action.action.name.equals("TouchTab")) {
      // not match, then check this action
      lastAction = action;
    }

    recorder.pending.clear();
    tabTouch = null;
    return true;
  }

}
