/*
 * Claims a TouchItem on a Spinner, then checks whether the next action is a TouchItem with the
 * same view id and groups. If it is not, that action is kept in lastAction. This filter neither
 * flushes nor clears pending steps.
 */
package com.welvitro.testing;

class SpinnerFilter extends BaseEventHandler {

  private EventData pendingSpinnerTouch;

  SpinnerFilter (EventChain recorder) {
    super(recorder);
  }

  @Override
  public boolean tryAccept (EventData action) {
    pendingSpinnerTouch = null;
    // check for an action on the spinner
    if (action.action.name.equals("TouchItem")) {
      GroupInfo node = action.groups[action.groups.length - 1];
      if (matchesClass(node.className, ViewClassType.Spinner)) {
        pendingSpinnerTouch = action;
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    // check for an action on the pull down list
    boolean matched = (action.action.viewId == pendingSpinnerTouch.action.viewId) && action.action.name.equals("TouchItem")
        && action.sameGroupsAs(pendingSpinnerTouch);

    if (!matched)
      lastAction = action;

    // Returns true whether or not the action matched; only lastAction differs.
    return true;
  }

}
