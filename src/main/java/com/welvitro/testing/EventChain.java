package com.welvitro.testing;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs recorded steps through the coalescing filters. A step goes into pending, then the first
 * filter that accepts it holds the chain; a step no filter accepts is written at once.
 */
class EventChain {
	public ArrayList pending = new ArrayList();
	final ArrayList handlers = new ArrayList();
	private final EventRecorder2 writer;
	private BaseEventHandler active = null;

	EventChain(EventRecorder2 writer) {
		this.writer = writer;
	}

	void add(EventData data) {
		while (data != null) {
			if (active == null) {
				pending.add(data);
				for (int i = 0; i < handlers.size() && active == null; i++) {
					BaseEventHandler h = (BaseEventHandler) handlers.get(i);
					if (h.tryAccept(data))
						active = h;
				}
				if (active == null)
					flushAll();
				data = null;
			} else if (active.tryAcceptNext(data)) {
				flushAll();
				data = active.lastAction;
				active.lastAction = null;
				active = null;
			} else {
				data = null;
			}
		}
	}

	void onEvent(WebActionPart part) {
		if (active != null && active.onEvent(part)) {
			flushAll();
			active = null;
		}
	}

	/**
	 * Writes what is pending and releases the filter holding the chain.
	 */
	void reset() {
		flushAll();
		active = null;
	}

	public void flushAll() {
		for (int i = 0; i < pending.size(); i++) {
			try {
				writer.writeNodeEvent((EventData) pending.get(i));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		pending.clear();
	}
}
