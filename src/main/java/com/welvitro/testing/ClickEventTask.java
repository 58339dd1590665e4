/*
 * Turns a recorded touch on a WebView into a test action, then hands the touch back to the window.
 * run rebuilds the MotionEvent from its Parcel bytes, maps its point to screen coordinates and
 * finds the page node under it. For an enabled element it builds and stores a RecordedAction,
 * whose name processElement refines. It then picks which action, if any, goes to
 * TouchDispatchTask, which is posted to the main thread to record that action and replay the touch
 * through the window callback.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.Window;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class ClickEventTask implements Runnable {
	
	/**
	 * TouchDispatchTask reads both of these fields: eventData to decode the event again and
	 * callback to dispatch the replay.
	 */
	Window.Callback callback = null;
	byte[] eventData = null;
	private WebView webView = null;
	private boolean fallbackEnabled = false;

	public ClickEventTask(Window.Callback callback, byte[] eventData, WebView webView) {
		this.webView = webView;
		this.eventData = eventData;
		this.callback = callback;
	}
	
	/**
	 * No web view is set here, so run finds no node and only the fallback path can yield an
	 * action.
	 */
	public ClickEventTask(Window.Callback callback, byte[] eventData, boolean fallback) {
		this.webView = null;
		this.fallbackEnabled = fallback;
		this.eventData = eventData;
		this.callback = callback;
	}
	
	/**
	 * Renames the default Click by element kind: button-like tags become ClickButton; a Select
	 * becomes ClickItem aimed at its option texts, or Multiselect aimed at those texts plus the
	 * selected indices when its multiple attribute is neither null nor the text "null".
	 */
	private void processElement(TestObject element, RecordedAction action, TreeNode object) {
		String tagName = object.getName2();
		
		if ("RadioButton".equals(tagName) || "Button".equals(tagName) || "ResetButton".equals(tagName) || "SubmitButton".equals(tagName))
			action.action.name = "ClickButton";
		
		if (tagName.equals("Select")) {
			String[] options = getOptionValues(element);
			action.action.target = options;
			action.action.name = "ClickItem";
			try {
				String multi = element.getAttribute("multiple");
				if (multi != null && !multi.equals("null")) {
					action.action.name = "Multiselect";
					SelectOptions so = new SelectOptions();
					so.values = options;
					so.indices = NodeUtil.getSelectedIndices(element);
					action.action.target = so;
				}
			} catch (TimeoutException ex) {
				ex.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Adds option texts in document order and recurses into OPTGROUP children; other tags are
	 * ignored.
	 */
	private void collectOptions(ArrayList options, TestObject element) {
		TestObject[] array = NodeUtil.getChildren(element);
		if (array == null) return;
		for (int i=0; i<array.length; ++i) {
			String tagName = array[i].getTagName();
			if (tagName.equalsIgnoreCase("OPTION")) {
				String name = NodeUtil.getText(array[i]);
				options.add(name);
			}
			else if (tagName.equalsIgnoreCase("OPTGROUP")) {
				collectOptions(options, array[i]);
			}
		}
	}
	
	/**
	 * Uptime of the latest replayed down event; TouchDispatchTask sets it and uses it as the down
	 * time of every later event it replays.
	 */
	static long lastDownTime;
	
	private static final String[] linkTags = {"Link", "Label"};
	
	private static boolean isLinkOrLabel(String tag) {
		for (int i=0; i<linkTags.length; ++i)
			if (linkTags[i].equals(tag)) return true;
		return false;
	}
	
	
	/**
	 * Flattens options in order. Example: children OPTION a, OPTGROUP holding b and c, OPTION d
	 * give [a, b, c, d].
	 */
	private String[] getOptionValues(TestObject e) {
		TestObject[] array = NodeUtil.getChildren(e);
		ArrayList options = new ArrayList();
		for (int i=0; i<array.length; ++i) {
			if (array[i].getTagName().equalsIgnoreCase("OPTGROUP")) {
				collectOptions(options, array[i]);
			}
			else if (array[i].getTagName().equalsIgnoreCase("OPTION")) {
				options.add(NodeUtil.getText(array[i]));
			}
		}
		return (String[]) options.toArray(new String[options.size()]);
	}

	private static final String[] inputTags = {"Textbox", "PasswordBox", "SearchBox"};
	
	private static boolean isTextInput(String tag) {
		for (int i=0; i<inputTags.length; ++i)
			if (inputTags[i].equals(tag)) return true;
		return false;
	}
	
	
	@Override
	public void run() {
		// Decoding from a Parcel leaves eventData untouched, so TouchDispatchTask can unmarshal
		// the same bytes again later.
		Parcel p = Parcel.obtain();
		p.unmarshall(eventData, 0, eventData.length);
		p.setDataPosition(0);
		MotionEvent event = (MotionEvent) p.readValue(null);
		p.recycle();

		float xCoord = event.getX();
		float yCoord = event.getY();
		
		TreeNode node = null;
		TestObject domElement = null;
		RecordedAction action = null;
		int x = 0, y = 0;
		
		
		if (webView != null) {
			// Adding the root view's screen offset gives findPath screen coordinates; e.g. a touch
			// at (40, 60) with the root at (0, 75) is looked up at (40, 135).
			Rect rc = ViewBounds.boundsOnScreen(webView.getRootView());
			x = (int) (xCoord + rc.left);
			y = (int) (yCoord + rc.top);
			
			node = PageTreeBuilder.findPath(x, y, ObjectSource.getTree(webView));
		}
		// Only the coordinates were needed; TouchDispatchTask decodes its own copy of the event.
		event.recycle();
		
		if (node != null) {
			Object o = node.getResult();
			if (o instanceof TestObject) {
				domElement = (TestObject) o;
				try {
					// Disabled elements, and ones whose state check times out, produce no action.
					if (!domElement.isEnabled())
						domElement = null;
				} catch (TimeoutException e) {
					domElement = null;
				}
			}
			
			if (domElement != null) {
				ServiceLocator.getLastSearchResult().set(node);
				action = new RecordedAction(domElement, node, "Click", null, false);

				processElement(domElement, action, node);
				
				
				RecordStore store = (RecordStore) ServiceLocator.getRecorder();
				store.store(action);
				
				// Plain clicks, except on links and labels, keep the offset inside the element: a
				// touch at (140, 310) on an element whose viewBounds start at (100, 300) gives
				// args (40, 10).
				if (action.action.name.equals("Click") && !isLinkOrLabel(node.getName2()))
					action.action.args = new Object[] {x - action.viewBounds.left, y - action.viewBounds.top};

				ServiceLocator.lastAction = action;
			}
		}
		
		// With fallback on and no new action, lastAction is reused once unless it was a Click on a
		// text input, and is then cleared; with fallback off nothing is passed on, so only the
		// touch is replayed.
		if (fallbackEnabled) {
			if (action == null) {
				action = (RecordedAction)ServiceLocator.lastAction;
				if (action != null) {
					TreeNode target = action.getElement();
					if (action.action.name.equals("Click") && isTextInput(target.getName2()))
						action = null;
				}
				ServiceLocator.lastAction = null;
			}
		} else {
			action = null;
		}
		

		ServiceLocator.postToMainThread(new TouchDispatchTask(this, action));
	}

}
