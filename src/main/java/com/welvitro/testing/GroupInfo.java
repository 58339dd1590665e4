package com.welvitro.testing;

import java.util.Arrays;
import java.util.Objects;

/**
 * One element of a recorded target's path: the object's cache id, its name-mapping name (or its
 * type name), its identifying arguments and its text.
 */
public class GroupInfo {
	public int id;
	public String name;
	public Object[] params;
	public Variant value;
	public String className;
	public NodeType2 kind;
	public String[] ids;
	public int index = -1;

	public GroupInfo(TreeNode node) {
		id = node.getPosition();
		className = node.getName2();
		kind = node.getType2();
		SearchStep step = node.getCallback();
		name = (step != null && step.item != null) ? step.item.getName() : className;
		params = node.getArguments();
		ids = new String[params.length];
		for (int i = 0; i < params.length; i++)
			ids[i] = String.valueOf(params[i]);
		String[] tags = node.getTags();
		value = (tags != null && tags.length > 0 && tags[0] != null) ? new Variant(tags[0]) : new Variant();
		if (node instanceof IndexedNode)
			index = ((IndexedNode) node).getIndex();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GroupInfo))
			return false;
		GroupInfo g = (GroupInfo) o;
		return id == g.id && kind == g.kind && Objects.equals(className, g.className)
				&& Objects.equals(name, g.name) && Arrays.equals(params, g.params);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, kind, className, name) * 31 + Arrays.hashCode(params);
	}
}
