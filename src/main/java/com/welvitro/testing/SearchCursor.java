/*
 * Pairs a tree node with the mapping item findMatch has chosen for it. The root step has no node,
 * and the item is overwritten as the search tries other candidates.
 */
package com.welvitro.testing;

class SearchCursor {
	TreeNode node;
	private NameMappingItem item;
	
	public SearchCursor(NameMappingManager enclosing, TreeNode node, NameMappingItem item) {
		this.node = node;
		this.item = item;
	}

	public NameMappingItem getItem() {
		return item;
	}

	public void setItem(NameMappingItem item) {
		this.item = item;
	}

	public TreeNode getNode() {
		return node;
	}
}
