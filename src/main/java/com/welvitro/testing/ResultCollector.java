/*
 * Gathers CachedNode results for TreeWalker and attaches to each a value from a ValueRegistry, so
 * values are unique per tag. reset discards both the results and the registry, which restarts the
 * numbering and naming.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.Collections;

public class ResultCollector
{	
	ValueRegistry valueStore = null;
	private ArrayList results;
	
	public ResultCollector() {
		results = new ArrayList();
		reset();
	}

	private Object lookupValue(TestObject aControl, int aTag) {
		
		ResolvedValue resolved = ValueResolver.resolve(aControl);
		return valueStore.getValue(aTag, resolved.value, resolved.quoted);
	}
	
	public void reset() {
		valueStore = new ValueRegistry();
		results.clear();
	}
	
	public void addResult(TestObject control, boolean isParent, int tag) {
		Object value = lookupValue(control, tag);	
		TreeNode  data = new CachedNode(tag, control, value, isParent);
		results.add(data);		
	}
	
	public TreeNode[] toArray() {
		
		// Reverses in place, so the most recently added node comes first, and a second call brings
		// back insertion order.
		Collections.reverse(results);
		int size = results.size();
		TreeNode[] nodes = new TreeNode[size];
		for (int i = 0; i < size; i++) 
			nodes[i] = (TreeNode)results.get(i);
		
	    return nodes;
	}
	
}
