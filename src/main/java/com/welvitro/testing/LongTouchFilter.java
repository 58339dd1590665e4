/*
 * Claims any LongTouch action, then flushes on the next one. That next action is kept in
 * lastAction unless it is a Touch with the same groups and view id as the long touch.
 */
package com.welvitro.testing;

class LongTouchFilter extends BaseEventHandler {

  private EventData longTouch;
  final EventChain recorder;

  LongTouchFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  @Override
  public boolean tryAccept (EventData action) {
    longTouch = null;
    if (action.action.name.equals("LongTouch")) {
      longTouch = action;
      lastAction = null;
    }
    return longTouch != null;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    recorder.flushAll();
    if (!action.action.name.equals("Touch") || !action.sameGroupsAs(longTouch)
        || action.action.viewId != longTouch.action.viewId) {
      lastAction = action;
    }
    return true;
  }

}
