/*
 * Claims a TouchItem or LongTouchItem whose only group is a ListView. If the next action is a
 * TouchItem or CheckItem on an ActionBar with an equal target, that action replaces the recorder's
 * pending steps and takes the list touch's coordinates. Any other next action is kept in
 * lastAction, and both paths flush.
 */
package com.welvitro.testing;

/**
 * Merges a touch on a ListView item with a following touch on a matching
 * ActionBar item.
 */
class ListItemFilter extends BaseEventHandler {

  final EventChain recorder;

  EventData pendingItem;

  ListItemFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  @Override
  public boolean tryAccept (EventData action) {
    lastAction = null;

    boolean result = false;
    pendingItem = null;

    int count = action.groups.length;

    // Only single-group actions qualify, so the count == 1 test below always holds once reached.
    if (count != 1)
      return false;

    GroupInfo node = action.groups[count - 1];

    if (count == 1 && (action.action.name.equals("TouchItem") || action.action.name.equals("LongTouchItem"))
        && node.className.equals(ViewClassType.ListView.toString())) {
      pendingItem = action;
      result = true;
    }

    return result;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {

    boolean revised = false;
    GroupInfo node = action.groups[action.groups.length - 1];

    if (matchesClass(node.className, ViewClassType.ActionBar)) {
      if ((action.action.name.equals("TouchItem") || action.action.name.equals("CheckItem"))
          && pendingItem.action.target.equals(action.action.target)) {

        // Pending is cleared so that only the merged ActionBar step, at the list item's x and y,
        // is flushed.
        recorder.pending.clear();
        action.x = pendingItem.x;
        action.y = pendingItem.y;
        pendingItem = null;
        recorder.pending.add(action);
        revised = true;
      }
    }

    if (!revised)
      lastAction = action;

    recorder.flushAll();
    return true;
  }
}
