/*
 * Collects Keys actions typed into a web Textbox, PasswordBox or SearchBox and reduces them to a
 * single SetText step. A SetText web event on the same view renames the first kept step to SetText
 * and stores the event's arguments. An event on another view, or a next action that is not Keys on
 * the same view, triggers a flush. On flush, pending keeps only a first step that was renamed to
 * SetText, so raw Keys steps are dropped.
 */
package com.welvitro.testing;

import java.util.ArrayList;

class TextInputFilter extends BaseEventHandler {

  final EventChain recorder;
  private ArrayList keyedSteps = new ArrayList();

  TextInputFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  private void flushSetText (EventData action) {
    recorder.pending.clear();

    // The first kept step is the one tryAccept stored. If no SetText event renamed it, pending
    // ends up empty.
    EventData firstStep = (EventData) keyedSteps.get(0);
    if (firstStep.action.name.equals("SetText"))
      recorder.pending.add(firstStep);

    recorder.flushAll();

    lastAction = action;
  }

  @Override
  public boolean tryAccept (EventData action) {
    keyedSteps.clear();

    String className = action.lastGroup().className;
    if (action.lastGroup().kind == NodeType2.NT_WEBCTRL && action.action.name.equals("Keys")) {
      if (className.equals("Textbox") || className.equals("PasswordBox") || className.equals("SearchBox")) {
        // The input events occur on the leaf node.
        keyedSteps.add(action);
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean onEvent (WebActionPart event) {
    boolean accepted = false;

    // SetText
    // If possible we always want to record a SetText

    int viewIndex = event.viewIndex;
    // An event for a different view flushes at once, with nothing kept in lastAction.
    if (viewIndex != ((EventData) keyedSteps.get(0)).lastGroup().index) {
      flushSetText(null);
      accepted = true;
    } else {
      if (event.methodName.equals("SetText")) {
        EventData step = (EventData) keyedSteps.get(0);
        if (step.action.name.equals("Keys")) {

          keyedSteps.clear();
          keyedSteps.add(step);
          step.action.name = "SetText";
        }
        step.action.args = event.callArgs;
      }
    }

    return accepted;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    boolean flushed = action.lastGroup().index != ((EventData) keyedSteps.get(0)).lastGroup().index
        || !action.action.name.equals("Keys");

    if (flushed)
      flushSetText(action);

    return flushed;
  }

}
