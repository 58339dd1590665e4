package com.welvitro.testing;

import java.util.UUID;

/**
 * Holds the name mapping of a recording: the host's patch is loaded at START, each node the
 * recording acts on is searched in it, and the items created for those nodes are sent back.
 */
public class LastSearchResult {
	private NameMappingManager manager = null;

	/**
	 * Applies the host's base64 name-mapping patch. A patch that cannot be read, or has no items,
	 * leaves no mapping, and the nodes are then not searched.
	 */
	public void load(String base64Patch) {
		NameMappingParser parser = new NameMappingParser();
		if (parser.parse(base64Patch) && parser.isLoaded()) {
			manager = new NameMappingManager(parser.getRoot(), parser.getVariables(), parser.getTemplates());
		} else {
			manager = null;
		}
	}

	public void set(TreeNode node) {
		record(node);
	}

	/**
	 * Finds or creates the mapping item of the node and of each of its ancestors.
	 */
	public void record(TreeNode node) {
		if (manager != null && node != null) {
			manager.search(node);
		}
	}

	/**
	 * The id of the mapping's root item; without a mapping, the nil UUID.
	 */
	public UUID getUuid() {
		return (manager != null) ? manager.getRootId() : new UUID(0, 0);
	}

	/**
	 * The created items as NameMappingManager writes them; without a mapping, or when that fails,
	 * a count of 0.
	 */
	public byte[] serialize() {
		byte[] data = (manager != null) ? manager.serialize() : null;
		return (data != null) ? data : new byte[4];
	}
}
