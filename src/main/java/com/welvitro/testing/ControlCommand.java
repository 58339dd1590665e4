/*
 * Dispatches a control request on its first argument to create, query or remove objects held by
 * ServiceLocator, answering with one int and then finishing the signal. "new" builds a
 * ViewSettleWaiter from the next three arguments and answers the id it was registered under.
 * "check" answers 1 or 0 from isRunning, and "remove" answers 1 when an object came back from
 * removal. Every failure, including exceptions caught in execute, answers -1.
 */
package com.welvitro.testing;

/**
 * Creates, checks and removes registered waiter objects.
 * The first argument selects the operation: "new", "check" or "remove".
 */
public class ControlCommand extends ObjAnswerTask {

	private static final String NEW_COMMAND = "new";
	private static final String CHECK_COMMAND = "check";
	private static final String REMOVE_COMMAND = "remove";

	private static final String WAIT_CONTROL_COMMAND = "wait_control";

	/**
	 * Added to the requested wait in handleNew, so a request of 500 ms gives the waiter 10500 ms.
	 */
	private static final int MAX_WAIT_MS = 10 * 1000;

	private void indexTag(final int id) {
		answer.respond(id, int.class.getName());
		signal.finish();
	}

	/**
	 * True when at least i arguments are present; callers pass one more than the highest index
	 * they read, e.g. 4 for indices 1 to 3.
	 */
	private boolean hasArgs(int i) {
		return request.types.size() >= i;
	}

	private void sendError() {
		answer.respond(-1, int.class.getName());
		signal.finish();
	}

	private void handleNew() {
		if (!hasArgs(4)) { sendError(); return; }

		final String arg1 = (String) request.types.get(1);
		// A non-numeric wait throws NumberFormatException, which execute turns into the -1 answer.
		final int arg2 = Integer.parseInt((String) request.types.get(2));
		final String arg3 = (String) request.types.get(3);
		
		final ViewSettleWaiter newObj;

		if ("wait_control".equals(arg1)) {
			newObj = new ViewSettleWaiter(arg2 + MAX_WAIT_MS, arg3);
		} else {
			newObj = null;
		}

		if (newObj != null) {
			final int id = ServiceLocator.register(newObj);
			indexTag(id);
		} else {
			sendError();
		}
	}

	private void handleCheck() {
		if (!hasArgs(2)) { sendError(); return; }

		final int arg1 = Integer.parseInt((String) request.types.get(1));

		Stopwatch watcher = ServiceLocator.getObject(arg1);
		// When nothing is returned for the id the answer is -1 rather than 0.
		if (watcher != null) {
			indexTag(watcher.isRunning() ? 1 : 0);
		} else {
			sendError();
		}
	}

	private void handleRemove() {
		if (!hasArgs(2)) { sendError(); return; }

		final int arg1 = Integer.parseInt((String) request.types.get(1));

		Object obj = ServiceLocator.removeObject(arg1);
		if (obj != null) {
			indexTag(1);
		} else {
			sendError();
		}
	}

	@Override
	protected void execute() {
		if (!hasArgs(1)) { sendError(); return; }

		// Any exception from the handlers, such as a bad number or a non-String argument, is
		// answered as -1.
		try {
			String arg0 = (String) request.types.get(0);

			if (NEW_COMMAND.equals(arg0)) {
				handleNew();
			} else if (CHECK_COMMAND.equals(arg0)) {
				handleCheck();
			} else if (REMOVE_COMMAND.equals(arg0)) {
				handleRemove();
			} else {
				sendError();
			}
		} catch (final Exception e) { sendError(); }
	}


}
