/*
 * Claims a TouchItem on a TabHost node and remembers the node, the group depth and the first
 * argument. On the next action the pending steps are cleared. Only an identical repeat, with the
 * same depth, node, name and first argument, is absorbed and returns false; anything else is kept
 * in lastAction and returns true.
 */
package com.welvitro.testing;

class TabHostFilter extends BaseEventHandler {

  final EventChain recorder;

  private GroupInfo tabHostNode = null;
  private int tabHostLength = 0;
  Object tabHostItemValue = null;

  TabHostFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  @Override
  public boolean tryAccept (EventData action) {
    // check for an action of touching a tab host item

    int n = action.groups.length;

    // Reset first so that a rejected action leaves no state from an earlier match.
    tabHostLength = 0;
    tabHostNode = null;
    tabHostItemValue = null;

    if (n > 0 && matchesClass(action.groups[n - 1].className, ViewClassType.TabHost) && action.action.name.equals("TouchItem")) {
      tabHostNode = action.groups[n - 1];
      tabHostLength = n;
      tabHostItemValue = action.action.args[0];
      return true;
    }

    return false;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    // check for a repeated TouchItem on the same tab host item

    int n = action.groups.length;
    GroupInfo last = action.groups[n - 1];

    recorder.pending.clear();

    if (tabHostLength != n || !last.equals(tabHostNode) || !action.action.name.equals("TouchItem")
        || !action.action.args[0].equals(tabHostItemValue)) {
      lastAction = action;
      return true;
    }

    return false;
  }
}
