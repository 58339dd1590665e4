package com.welvitro.testing;

/**
 * One recorded step: a method name with its arguments, written as a property set when flagged.
 */
public class Action {
	public String name;
	public Object[] args;
	/** Set for property values (wState, wPosition ...); written with the flagged name tag. */
	public boolean flagged;
	/** Wall-clock time of the step in milliseconds. */
	public long time;
	/** An object the step is about: a menu item, a tab or a select's options. */
	public Object target;
	public int viewId;
	public boolean argsChanged;
	public int mode;
	/** Index of the target among the objects of its root view, -1 if unknown. */
	public int index = -1;
	public int id;
	public int linkedId;

	public Action(String name, Object[] args, boolean flagged) {
		this.name = name;
		this.args = args;
		this.flagged = flagged;
		this.time = System.currentTimeMillis();
	}

	public Action copy() {
		Action a = new Action(name, args == null ? null : args.clone(), flagged);
		a.time = time;
		a.target = target;
		a.viewId = viewId;
		a.argsChanged = argsChanged;
		a.mode = mode;
		a.index = index;
		a.id = id;
		a.linkedId = linkedId;
		return a;
	}
}
