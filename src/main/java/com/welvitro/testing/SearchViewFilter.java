/*
 * Tracks actions inside a SearchView as a small state machine, so that a search is recorded as a
 * short snippet. tryAccept finds the innermost SearchView group, stores it in searchNode, and
 * picks a starting state from the action: search button touch, typed text, close button or Close,
 * or go button or Submit. While later actions stay under that node, tryAcceptNext adds or replaces
 * entries in the recorder's pending list. It flushes once an action leaves the node or ends the
 * search. The submitted flag makes a finished search keep only its last pending step.
 */
package com.welvitro.testing;

/**
 * Stateful filter to match Searches against embedded SearchView controls.
 */
class SearchViewFilter  extends BaseEventHandler {

	private static final int STATE_SEARCH = 1;
	private static final int STATE_SUBMIT = 2;
	private static final int STATE_CLEAR = 3;
	private static final int STATE_CLOSE = 4;

	final EventChain recorder;

	/**
	 * Holds one of the STATE_ constants; tryAccept sets it and tryAcceptNext advances it.
	 */
	private int state;
	private GroupInfo searchNode = null;
	private boolean submitted;

	SearchViewFilter(EventChain recorder) {
		super(recorder);
		this.recorder = recorder;
	}

	private boolean containsSearchView (EventData action) {
		boolean found = false;

		int n = action.groups.length;
		if (n < 1)
			return false;

		// Scans from the innermost group outward and stops at the first SearchView.
		for (int i = n - 1; i >= 0; i--) {
			found = matchesClass(action.groups[i].className, ViewClassType.SearchView);
			if (found)
				break;
		}
		return found;
	}

	private boolean captureSearchView (EventData action) {
		boolean found = false;

		int n = action.groups.length;
		if (n < 1)
			return false;

		for (int i = n - 1; i >= 0; i--) {
			found = matchesClass(action.groups[i].className, ViewClassType.SearchView);
			if (found) {
				searchNode = action.groups[i];
				break;
			}
		}
		return found;
	}

	private boolean endsWithSearchNode (EventData action) {
		boolean found = false;

		int n = action.groups.length;
		if (n < 1)
			return false;

		// True when any group equals searchNode, not only the last one.
		for (int i = n - 1; i >= 0; i--) {
			found = action.groups[i].equals(searchNode);
			if (found)
				break;
		}
		return found;
	}

	/**
	 * Cuts the group path just after the innermost SearchView and rewrites the action as a Close
	 * with no arguments; the EventData passed in is modified and returned. For example, with a
	 * SearchView at index 1 of three groups, the new array holds groups 0 and 1.
	 */
	private EventData truncateAtSearchView (EventData action) {
		int found = action.groups.length;

		if (!containsSearchView (action))
			return null;

		found--;
		for (; found >= 0; found--)
			if (matchesClass(action.groups[found].className, ViewClassType.SearchView))
				break;

		if (found == -1)
			return null;

		GroupInfo[] groups = new GroupInfo[found + 1];
		for(int i = 0; i <= found; i++)
			groups[i] = action.groups[i];

		action.groups = groups;
		action.action.name = "Close";
		action.action.args = new Object[0];
		return action;
	}

	private boolean isSearchButtonTouch (EventData action) {
		GroupInfo node = action.groups[action.groups.length - 1];
		// Identifies the touched control by the first id of the innermost group.
		return "Touch".equals(action.action.name) && "search_button".equals(node.ids[0]);
	}

	private boolean isSearchCloseTouch (EventData action) {
		GroupInfo node = action.groups[action.groups.length - 1];
		return "Touch".equals(action.action.name) && "search_close_btn".equals(node.ids[0]);
	}

	private boolean isSetText (EventData action) {
		if ("SetText".equals(action.action.name))
			return true;

		return false;
	}

	private boolean isSearchGoTouch (EventData action) {
		GroupInfo node = action.groups[action.groups.length - 1];
		return "Touch".equals(action.action.name) && "search_go_btn".equals(node.ids[0]);
	}

	private boolean isSubmit (EventData action) {
		if ("Submit".equals(action.action.name))
			return true;

		return false;
	}

	private boolean isClose (EventData action) {
		if ("Close".equals(action.action.name))
			return true;

		return false;
	}

	@Override
	/**
	 * Testing to see if this is the first action in a recorded snippet.  We need to figure out a state, and if this valid search
	 */
	public boolean tryAccept (EventData action) {

		if (!containsSearchView(action))
			return false;

		captureSearchView(action);

		if (isSearchButtonTouch(action)) {
			// click on search icon
			submitted = false;
			state = STATE_SEARCH;
			return true;
		}
		else if (isSetText(action)) {
			// type without pressing search, need to map it
			submitted = false;
			state = STATE_SUBMIT;
			return true;
		}
		else if (isSearchCloseTouch(action)) {
			// A close-button touch becomes the only pending step, rewritten as a Close on the
			// SearchView.
			recorder.pending.clear();
			recorder.pending.add(truncateAtSearchView(action));
			state = STATE_CLOSE;
			return true;
		}
		else if (isClose(action)) {
			// reset search state
			state = STATE_CLOSE;
			return true;
		}
		else if (isSearchGoTouch(action) || isSubmit(action)) {
			// reset search state
			submitted = true;
			state = STATE_CLEAR;
			return true;
		}
		return false;
	}

	@Override
	/**
	 * State machine goes here.
	 */
	public boolean tryAcceptNext(EventData action)  {

		lastAction = null;

		// An action outside the remembered search node ends the snippet.
		if (!containsSearchView (action) || !endsWithSearchNode(action)) {
			// After a submit, only the last pending step is flushed, and the new action goes to
			// lastAction.
			if (submitted) {
				// just completed a search
				EventData last = (EventData) recorder.pending.get(recorder.pending.size() - 1);
				recorder.pending.clear();
				recorder.pending.add(last);
				recorder.flushAll();
				lastAction = action;
				return true;
			}

			// outside of the search view
			lastAction = action;
			recorder.flushAll();
			return true;
		}

		if (isSetText(action)) {
			// In STATE_SEARCH the first typed text is appended after the search button touch. In
			// STATE_SUBMIT later text overwrites the last pending step, so only the final text
			// remains.
			if (state == STATE_SEARCH) {
				// add the typed text to the pending snippet
				recorder.pending.add(action);
				state = STATE_SUBMIT;  // typed but not submitted yet
				return false;
			}
			else if (state == STATE_SUBMIT) {
				// just update the typed text
				if (recorder.pending.size() >= 1)
					recorder.pending.set(recorder.pending.size() - 1, action);
				else
					recorder.pending.add(action);
				return false;
			}
			else if (state == STATE_CLOSE) {
				recorder.flushAll();
				return true;
			}

			// In STATE_CLEAR the text is not merged. The action goes to lastAction unless the last
			// of two or more pending steps is a close touch or a Close.
			if (recorder.pending.size() > 1) {
				EventData lastOne = (EventData) recorder.pending.get(recorder.pending.size() - 1);
				if (isSearchCloseTouch(lastOne) || isClose(lastOne))
					lastAction = null;
				else
					lastAction = action;
			}
			else
				lastAction = action;

			recorder.flushAll();
			return true;
		}
		else if (isSearchGoTouch(action)) {
			// add go to the pending snippet
			// go to next state
			recorder.pending.add(action);
			state = STATE_SUBMIT;  // set state to submit
			return false;
		}
		else if (isSubmit(action)) {
			// A repeated Submit after a submit replaces the pending snippet and leaves the state
			// unchanged.
			if (state == STATE_CLEAR) {
				recorder.pending.clear();
				recorder.pending.add(action);
				return false;
			}

			// replace the current snippet with a submit one
			recorder.pending.clear();
			recorder.pending.add(action);
			// Earlier button touches and text are dropped, so the Submit stands alone, and
			// submitted makes a later exit flush only that step.
			state = STATE_CLEAR;
			submitted = true;
			return false;
		}
		else if (isSearchCloseTouch(action))
			lastAction = truncateAtSearchView(action);
		else
			lastAction = action; // flush it too

		// Reached for a close-button touch, which is stored in lastAction as a Close cut at the
		// SearchView, and for any other action on the search node.
		recorder.flushAll();
		return true;
	}
}
