/*
 * Claims a wState or CheckButton action whose innermost group is an NT_VIEW node and remembers
 * that node. On the following action it flushes the recorder and keeps that action in lastAction,
 * unless it is a Touch on the same node.
 */
package com.welvitro.testing;

class CheckButtonFilter extends BaseEventHandler {

  final EventChain recorder;

  private GroupInfo checkNode = null;

  CheckButtonFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  @Override
  public boolean tryAccept (EventData action) {
    lastAction = null;
    int n = action.groups.length;
    if (n == 0)
      return false;

    boolean accept = false;
    GroupInfo last = action.groups[n - 1];
    accept = (last.kind == NodeType2.NT_VIEW && (action.action.name.equals("wState") || action.action.name.equals("CheckButton")));

    if (accept) {
      checkNode = last;
    }

    return accept;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    int n = action.groups.length;
    GroupInfo last = action.groups[n - 1];

    // Only a Touch on the remembered node counts as part of the same step.
    boolean add = last.equals(checkNode);
    add = add ? action.action.name.equals("Touch") : false;

    recorder.flushAll();

    if (!add)
      lastAction = action;

    return true;
  }

}
