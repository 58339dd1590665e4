/*
 * Builds a Wait action for the page and, if it finds an element, records it on the main thread.
 */
package com.welvitro.testing;

public class WaitCommand {

	public void waitFor(PageInfoReader context) {
		WebElementWaiter action = new WebElementWaiter(context, "Wait", null, false);
		if (action.getElement() != null)
			ServiceLocator.postToMainThread(new WaitNotifier(this, action));
	}

}
