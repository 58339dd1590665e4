/*
 * Turns a click or Multiselect on a web Select control into one recorded selection step. tryAccept
 * stores the action and clears pending. Later ListView TouchItem actions copy their args, view id
 * and coordinates into that step, and Button TouchButton actions are skipped. When a change web
 * event arrives for the same view index, its index string becomes option text, a single index, or
 * per-item SelectItem steps, which are added to pending and flushed. An event for another view
 * only clears pending.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.HashSet;

///
/// Selection of an item from a combo box (select). (web). Selection of
/// an item of a drop down list or combobox (select view). Selection
/// of an item from a multi-select list box. Forwarding native change() events from
/// WebKit.
///
class SelectFilter extends BaseEventHandler {

  final EventChain recorder;

  private EventData selectStep = null;
  private EventData firstTouchStep = null;

  SelectFilter (EventChain recorder) {
    super(recorder);
    this.recorder = recorder;
  }

  /**
   * Joins the option values at the given indices with '|'; for example, values {a,b,c} with
   * indices {0,2} give "a|c". Returns null if any chosen value is null or appears more than once
   * in the options, since such text does not name a single option. The target may be a plain
   * String[] or a SelectOptions.
   */
  private StringBuilder buildSelectedText (int[] selectedIndices) {
    int[] indices = selectedIndices;
    String[] optionvalues;
    if (selectStep.action.target instanceof String[])
      optionvalues = (String[]) selectStep.action.target;
    else
      optionvalues = ((SelectOptions) selectStep.action.target).values;

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < indices.length; i++) {
      int index = indices[i];
      if (i > 0) {
        sb.append('|');
      }

      // check if optionvalues[index] is unique in optionvalues[]
      String optionvalue = optionvalues[index];
      if (isUniqueItem(optionvalue, optionvalues)) {
        sb.append(optionvalue);
      } else {
        return null;
      }
    }

    return sb;
  }

  /**
   * Emits one SelectItem step per newly selected index, then one per deselected index with false
   * as a second argument. Each copy's time is moved back by the number of items from its position
   * to the end. For example, with three items the times become time-3, time-2 and time-1, so they
   * stay in order and before the original.
   */
  private void addSelectItems (ArrayList snippet, int[] selectedIndices)  {

    // The target must be a SelectOptions here; its indices serve as the earlier selection.
    int[] originalIndices = ((SelectOptions) selectStep.action.target).indices;

    ArrayList selectList = new ArrayList();
    ArrayList deselectList = new ArrayList();
    splitIndices(selectedIndices, originalIndices, selectList, deselectList);

    int itemCount = selectList.size() + deselectList.size();
    int itemAdded = 0;

    // Build a 'select' SelectItem step
    for (int i = 0; i < selectList.size(); i++, itemAdded++) {
      EventData selectItemStep = new EventData(selectStep);
      snippet.add(selectItemStep);
      selectItemStep.action.name = "SelectItem";
      selectItemStep.action.args = new Object[] { selectList.get(i) };
      selectItemStep.action.time -= (itemCount - itemAdded);
    }

    // Build a 'deselect' SelectItem step
    for (int i = 0; i < deselectList.size(); i++, itemAdded++) {
      EventData selectItemStep = new EventData(selectStep);
      snippet.add(selectItemStep);
      selectItemStep.action.name = "SelectItem";
      selectItemStep.action.args = new Object[] { deselectList.get(i), false };
      selectItemStep.action.time -= (itemCount - itemAdded);
    }
  }

  /**
   * selectList gets new minus old and deselectList gets old minus new. For example, new {1,2} and
   * old {2,3} give select [1] and deselect [3].
   */
  private void splitIndices (int[] selectedIndices, int[] originalIndices,
      ArrayList selectList, ArrayList deselectList) {
    HashSet newSet = new HashSet();
    HashSet oldSet = new HashSet();
    int i;
    for (i = 0; i < selectedIndices.length; i++)
      newSet.add(Integer.valueOf(selectedIndices[i]));

    for (i = 0; i < originalIndices.length; i++)
      oldSet.add(Integer.valueOf(originalIndices[i]));

    // remove already selected items
    ArrayList list = new ArrayList();
    list.addAll(newSet);

    newSet.removeAll(oldSet);
    selectList.addAll(newSet);

    // newSet is rebuilt from the copy in list because the first removeAll changed it.
    newSet.clear();
    newSet.addAll(list);

    oldSet.removeAll(newSet);
    deselectList.addAll(oldSet);
  }

  private boolean isUniqueItem (String option, String[] list) {
    if (option == null)
      return false;

    int cnt = 0;
    for (String item : list) {
      if (option.equals(item))
        cnt++;

      // Stops once a second match is found, which makes the result false.
      if (cnt > 1)
        break;
    }

    return cnt == 1;
  }

  /**
   * Parses space-separated indices, for example "0 3" gives {0, 3}. Blank text gives an empty
   * array.
   */
  private int[] parseIndices (String text) {
    if (text.trim().isEmpty())
      return new int[0];
    String[] items = text.split(" ");
    int[] indices = new int[items.length];
    for (int i = 0; i < items.length; i++) {
      indices[i] = Integer.parseInt(items[i]);
    }
    return indices;
  }

  /**
   * Detect overall click on the view (Select)
   */
  @Override
  public boolean tryAccept (EventData action) {

    selectStep = null;
    firstTouchStep = null;
    if (action.lastGroup().kind == NodeType2.NT_WEBCTRL && action.lastGroup().className.equals("Select")
        && (action.action.name.equals("ClickItem") || action.action.name.equals("Multiselect"))) {
      selectStep = action;
      recorder.pending.clear();
      return true;
    }
    return false;
  }

  /**
   * Handle WebKit web events.
   */
  @Override
  public boolean onEvent (WebActionPart event) {
    // change
    // convert to a SelectItem event
    boolean accepted = false;
    boolean matched = false;
    ArrayList snippet = new ArrayList();

    int viewIndex = event.viewIndex;
    // The web event is matched to the stored Select by view index.
    int selIndex = selectStep.lastGroup().index;

    matched = (viewIndex == selIndex);

    if (!matched) {
      // this may be a totally different control, so we need to reset the pending actions
      recorder.pending.clear();
    } else {
      if (event.methodName.equals("change")) {
        String result = ((String) event.callArgs[0]);
        if (result != null) {
          int[] selectedIndices = parseIndices(result);

          if (selectedIndices.length > 0) {
            // Check if selecting items by index or by text.
            StringBuilder sb = buildSelectedText(selectedIndices);
            // Prefers selection by unique option text, then falls back to a single index, then to
            // per-item SelectItem steps.
            if (sb != null) {
              selectStep.action.args = new Object[] { sb.toString() };
            } else if (selectedIndices.length == 1) {
              selectStep.action.args = new Object[] { selectedIndices[0] };
            } else
              addSelectItems(snippet, selectedIndices);
          } else {
            // none selected
            selectStep.action.name = "SelectItem";
            selectStep.action.args = new Object[] { -1, false };
          }
        }
        // Any change event on the matching view is accepted; a null result leaves the step
        // unchanged.
        accepted = true;
      }
    }
    if (accepted) {
      // Per-item steps take the place of the single stored step.
      if (snippet.size() > 0) {
        for (int i = 0; i < snippet.size(); i++)
          recorder.pending.add(snippet.get(i));
      } else {
        recorder.pending.add(selectStep);
      }
      recorder.flushAll();
    }

    return accepted;
  }

  @Override
  public boolean tryAcceptNext (EventData action) {
    GroupInfo last = action.groups[action.groups.length - 1];

    // process the second part of the TouchItem
    if (last.kind == NodeType2.NT_VIEW && matchesClass(last.className, ViewClassType.ListView)
        && action.action.name.equals("TouchItem")) {

      // The ListView touch supplies the chosen item, so its args, view id and coordinates
      // overwrite the stored Select step, and nothing is flushed yet.
      selectStep.action.args = action.action.args;
      selectStep.action.viewId = action.action.viewId;
      selectStep.y = action.y;
      selectStep.x = action.x;
      if (firstTouchStep == null)
        firstTouchStep = action;

      return false;
    }

    // skip touches on buttons
    else if (last.kind == NodeType2.NT_VIEW && matchesClass(last.className, ViewClassType.Button)
        && (action.action.name.equals("TouchButton"))) {
      // Button touches are absorbed without ending the step.
      return false;
    }

    // Any other action flushes and is kept in lastAction.
    recorder.flushAll();
    lastAction = action;
    return true;
  }
}
