/*
 * Claims any action on a web Slider control and folds later actions on the same view index into
 * it. A value action overwrites the stored step's name and args and sets argsChanged; other
 * actions on that view are dropped. An action on another view flushes, is kept in lastAction, and
 * clears the stored step.
 */
package com.welvitro.testing;

///
/// Slider events.
/// Forwarding WebKit Slider.value() events.
///
class SliderFilter extends BaseEventHandler {

  final EventChain recorder;

  private EventData sliderStep = null;
  
  SliderFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  @Override
  public boolean tryAccept (EventData action)  {
    GroupInfo lastGroup = action.lastGroup();
    
    if (lastGroup.kind == NodeType2.NT_WEBCTRL && "Slider".equals(lastGroup.className)) {
      sliderStep = action;
      // sliderStep captures slider changes from WebCtrl Slider events.
      lastAction = null;
      return true;
    }
    else
      sliderStep = null;
    
    return false;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    if (sliderStep.lastGroup().index == action.lastGroup().index) {
      if (action.action.name.equals("value")) {
        sliderStep.action.name = "value";
        sliderStep.action.argsChanged = true;
        sliderStep.action.args = action.action.args; // rewrite the 'value(position)' method activation.
      }
      return false;
    }
    
    recorder.flushAll();
    lastAction = action;
    sliderStep = null;
    return true;
  }

}
