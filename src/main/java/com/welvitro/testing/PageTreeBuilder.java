/*
 * Builds tree nodes for page controls and finds the node for a given control. buildTree runs the
 * shared TreeWalker with the default filter and collects CachedNode results through a fresh
 * ResultCollector. It records each result in a static cache keyed by session hash code. findPath
 * and getNodeFor both gather a root-to-target chain of controls, then descend from the root node,
 * at each level choosing the web-control child whose sid matches a later chain entry. The walker,
 * filter and cache are static and shared by all callers.
 */
package com.welvitro.testing;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

public class PageTreeBuilder {

	static {
		new ElementMapper();
	}
	static TreeWalker walker = new TreeWalker();
	static RequestFilter filter = new DefaultFilter();
	/**
	 * Maps a session hash code to a SparseIntArray from node position to node type; entries are
	 * added by cacheResult and never removed here.
	 */
	static HashMap cache = new HashMap();

	/**
	 * Returns 0 when the session has no table, -1 when the table lacks the control's sid, and
	 * otherwise the stored value; for example, a table {4→12} gives 12 for sid 4 and -1 for sid 5.
	 */
	public static int getCachedIndex(TestObject aControl) {
		ObjectSource content = aControl.getSession();
		SparseIntArray table = (SparseIntArray)cache.get(content.hashCode());
		if (table != null) {
			// SparseIntArray.get returns 0 for a missing key, so absent sids are checked with
			// indexOfKey and yield a null idx.
			Integer idx = table.indexOfKey(aControl.getSid()) >= 0 ? table.get(aControl.getSid()) : null;
			if (idx == null) {
				return -1;
			} else {
				return idx;
			}
		}
		return 0;
	}
	// Will return null if the object was not found
	public static TreeNode findPath(int aFrom, int aTo, ObjectSource source) {
		
		TreeNode result = null;
		
		// A null source yields null without touching the tree.
		if (source == null) return result;
	
		TreeNode parent = getRootNode(source);

		TestObject[] path = collectNodes(aFrom, aTo, source);
		
		if (path != null) {
			// The last path entry is the target, and matchPath returns null unless its descent
			// ends on a node with that sid.
			TestObject lastNode = path[path.length-1];
			result = matchPath(parent, lastNode, path);
		}
		return result;
	}
	
	/**
	 * At each level this scans every child, and for a web-control child whose sid equals some
	 * aPath entry at or after lastIdx, it moves lastIdx past that entry and makes the child the
	 * next parent. Skipped entries count as absent from the tree: for path sids 1,2,3, a sid-2
	 * child under the root leads straight to a search for sid 3. The descent stops when a level
	 * has no match or the path is used up. An empty path or null root returns null.
	 */
	private static TreeNode matchPath(TreeNode aRoot,TestObject aTarget,TestObject[] aPath)
	{
		TreeNode parent = aRoot;
		int pathLen = aPath.length;
		int lastIdx=0;
		int last = aPath.length;
		TreeNode targetNode = null;
		if (pathLen > 0 && parent != null) {		
			while (parent != null && lastIdx < last) {
				int len = parent.getLevel();
				TreeNode next = null;				
				for (int i = 0; i < len; i++) {
					TreeNode child = parent.withIndex(i);
					
					// Only NT_WEBCTRL children are compared; nodes of other types are never
					// entered.
					if (child.getType2() == NodeType2.NT_WEBCTRL) {
						TestObject dataCtrl = (TestObject) child.getResult();
						
						for (int j = lastIdx; j< last; j++) {
							if (dataCtrl.getSid() == aPath[j].getSid()) {
								next = child;
								lastIdx = j + 1;
								break;
							}
						}
					}			
				}
				if (next == null) break;
				parent = next;
			}		
			// The final node reached must hold the target's sid, so a partial descent returns
			// null.
			Object data = parent.getResult();
			if (data instanceof TestObject && ((TestObject) data).getSid() == aTarget.getSid())
				targetNode = parent;
		}
		return targetNode;
	}
	
	private static TreeNode getRootNode(ObjectSource source) {
		TreeNode root = ViewTreeCollector.findNode(source.getView());
				
		// The descent starts from the first child of the node found for the view, not from that
		// node itself; no node found yields null.
		if (root != null) root = root.withIndex(0);		
		return root;
	}
	
	private static void cacheResult(CachedNode aNode) {
		int hash = aNode.getNode().getSession().hashCode();
		SparseIntArray table = (SparseIntArray)cache.get(hash);
		if (table == null) {
			table = new SparseIntArray();
			cache.put(hash,table);
		}
		// A later node with the same position in the same session overwrites the earlier type.
		table.put(aNode.getPosition(), aNode.getType());
	}
	
	private static void cacheAll(TreeNode[] aNodes) {
		for (int i = 0; i < aNodes.length; i++) {
			cacheResult((CachedNode)aNodes[i]);
		}
	}
	
	public static TreeNode[] buildTree(TestObject[] nodes) {
		
		ResultCollector collector = new ResultCollector();
		// Null or empty input skips the walk but still returns an empty array, never null.
		if (nodes != null && nodes.length > 0) 
		{			
			walker.walkAll(nodes, collector, filter);
		}
		
		TreeNode[] mapped = collector.toArray();
		cacheAll(mapped);
		
		return mapped;
	}
	
	public static TreeNode[] buildFor(TestObject parent) {
		
		TestObject[] wNodes = NodeUtil.getChildren(parent);
		return buildTree(wNodes);
	}

	private static TestObject[] collectNodes(int startIdx, int endIdx,ObjectSource br) {

		TestObject[] result = null;
		boolean ok = false;
		try {
			// A timeout, null ids, or any id with no node makes the whole result null, so partial
			// paths are never returned.
			int[] ids = br.getPathIds(startIdx, endIdx);
			if (ids != null) {
				int cnt = ids.length;
				result = new TestObject[cnt];
				for (int i = 0; i < cnt; i++) {
					result[i] = br.getNodeById(ids[i]);
					if (result[i] == null) {
						result = null;
						break;
					}
				}
				ok = true;
			}
		} catch (TimeoutException e) {			
		}

		if (!ok) {
			result = null;
		}
		
		return result;
	}
	
	public static TreeNode getNodeFor(TestObject aControl) {
		TreeNode parent = getRootNode(aControl.getSession());
		// The chain is root-first and ends with aControl itself, which matchPath needs as the
		// final entry.
		TestObject[] path = getAncestors(aControl);
		return matchPath(parent, aControl, path);
	}

	private static TestObject[] getAncestors(TestObject aControl) {

		ArrayList list = new ArrayList();

		TestObject current = aControl;
		while (current != null) {
			list.add(current);
			try
			{
			  // On a timeout the chain ends at the last ancestor reached.
			  current = current.getParentObject();
			}
			catch(TimeoutException e)
			{
		      e.printStackTrace();
		      current = null;
			}
		}
		// Reversing puts the topmost ancestor first and aControl last, the order matchPath
		// consumes.
		Collections.reverse(list);
		TestObject[] result = new TestObject[list.size()];
	    list.toArray(result);

		return result;
	}
}
