/*
 * Claims a Click on a web Checkbox control. When a change web event follows, the stored step is
 * rewritten into ClickChecked with the event's call arguments, and then the recorder is flushed.
 * Any next action is stored in lastAction and also flushes.
 */
package com.welvitro.testing;

///
/// CheckBox clicked. (web) A checkbox toggled on or off.
/// Forwarding click() activations on Checkbox views.
///
class CheckboxFilter extends BaseEventHandler {

  final EventChain recorder;

  private EventData checkboxStep = null;

  CheckboxFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  @Override
  public boolean tryAccept (EventData action)  {

    checkboxStep = null;

    int n = action.groups.length;
    if (action.groups[n - 1].kind == NodeType2.NT_WEBCTRL && action.groups[n - 1].className.equals("Checkbox") && action.action.name.equals("Click")) {
      checkboxStep = action;
      return true;
    }

    return false;
  }

  @Override
  public boolean onEvent (WebActionPart event)  {
    // change
    // convert to a ClickChecked event

    if (event.methodName.equals("change")) {
      // Edits the captured step in place. Any other method name leaves the step unchanged, but the
      // recorder is flushed either way.
      checkboxStep.action.name = "ClickChecked";
      checkboxStep.action.args = event.callArgs;
    }

    recorder.flushAll();
    return true;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    lastAction = action;
    recorder.flushAll();
    return true;
  }

}
