/*
 * Merges repeated ZoomIn or ZoomOut presses on one ZoomControls node into one step that carries
 * the press count. tryAccept records the action name and node with a count of one. Each later
 * press with the same name on the same node replaces the pending step with the new action, whose
 * sole argument is the running count. Any other action flushes, resets the state, and is kept in
 * lastAction.
 */
package com.welvitro.testing;

class ZoomFilter extends BaseEventHandler {

  private String zoomName;

  final EventChain recorder;

  private GroupInfo zoomNode = null;

  private int zoomCount = 0;

  ZoomFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  @Override
  public boolean tryAccept (EventData action) {
    lastAction = null;
    boolean accept = false;

    int n = action.groups.length;
    if (n <= 0)
      return false;

    GroupInfo node = action.groups[n - 1];
    if (action.action.name.equals("ZoomIn") || action.action.name.equals("ZoomOut")) {
      if (matchesClass(node.className, ViewClassType.ZoomControls)) {
        zoomName = action.action.name;
        zoomNode = node;
        zoomCount = 1;
        accept = true;
      }
    }

    return accept;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    int n = action.groups.length;
    GroupInfo last = action.groups[n - 1];

    if (n > 1 && matchesClass(last.className, ViewClassType.ZoomControls) && zoomNode.equals(last)
        && (action.action.name.equals("ZoomIn") || action.action.name.equals("ZoomOut")) && zoomName.equals(action.action.name)) {
      recorder.pending.clear();
      zoomNode = last;

      // convert the action to a zoomin(), zoomout() actions with arguments
      zoomCount++;
      // After a second press zoomCount is 2, so the action gets args {2}; a third press gives {3}.
      if (zoomCount != 1) {
        action.action.args = new Object[1];
        action.action.args[0] = zoomCount;
      }

      recorder.pending.add(action);
      return false; // skip the current action.
    }

    recorder.flushAll();
    zoomName = "";
    zoomNode = null;
    zoomCount = 0;

    lastAction = action;
    return true;
  }

}
