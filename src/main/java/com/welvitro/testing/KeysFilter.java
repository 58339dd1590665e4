package com.welvitro.testing;

///
/// Keys pressed on a web control other than a text box or password box.
/// Successive Keys() activations on the same view are merged into one.
///
class KeysFilter extends BaseEventHandler {

  final EventChain recorder;

  private EventData keysStep = null;

  KeysFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  @Override
  public boolean tryAccept (EventData action) {

    GroupInfo lastGroup = action.lastGroup();

    keysStep = null;

    if (lastGroup.kind == NodeType2.NT_WEBCTRL && action.action.name.equals("Keys")) {
      // Text and password boxes are left to TextInputFilter, which records them as SetText.
      if (!lastGroup.className.equals("Textbox") && !lastGroup.className.equals("PasswordBox")) {
        // only accept keys presses on non type-ahead enabled controls. type-ahead goes up in a SetText
        keysStep = action;
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean onEvent (WebActionPart event) {
    // ignore...
    return false;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {

    // A different view or a non-Keys action ends the merged step.

    boolean reject = action.lastGroup().index != keysStep.lastGroup().index || !action.action.name.equals("Keys");

    if (reject) {
      lastAction = action;
      recorder.flushAll();
    } else if (action.action.name.equals("Keys")) {
      // merge the keys
      String keyNew = keysStep.action.args[0].toString() + action.action.args[0];
      if (keysStep.action.args.length != 1)
        keysStep.action.args = new Object[] { keyNew };
      else
        keysStep.action.args[0] = keyNew;
    }

    // Returning false keeps the merge open; true means the step was flushed and this action passed
    // on.
    return reject;
  }

}
