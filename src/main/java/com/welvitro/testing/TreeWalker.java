/*
 * Walks arrays of TestObjects depth-first, asking ElementMapper for a rule for each control the
 * filter accepts and passing kept controls to a ResultCollector. The finish methods and walkLeaf
 * only reset the collector, and walkSelf walks the control's siblings through walkParent.
 */
package com.welvitro.testing;

public class TreeWalker 
{
	private ElementMapper mapper;
	
	public TreeWalker() {
		this.mapper = new ElementMapper();
	}
	
	/**
	 * Only heights 1 and 3 carry a weight; any other height gives 0, so that control is never
	 * recorded.
	 */
	private int getWeight(MappingRule rule) {
		if((1 == rule.height || 3 == rule.height)) {
			return rule.width;
		}
		return 0;
	}
	private MappingRule mapIfAllowed(TestObject aControl, RequestFilter filter)
	{
		MappingRule rule = null;
		if (filter.accepts(aControl)) {
			rule = mapper.getMapping(aControl);
		}
		else {
			rule = new MappingRule();
		}
		return rule;
	}
	
	private void walkChildren(TestObject[] children, ResultCollector collector, RequestFilter filter) {
		
		for (int i = 0; i < children.length; i++) {
			TestObject control = children[i];
			MappingRule rule = mapIfAllowed(control, filter);
			int weight = getWeight(rule);
			// There are four outcomes per control. Nonzero weight with height 3 walks the subtree
			// first, then records the control with parent false. Nonzero weight with height 1
			// records it as a parent without walking its children. Weight 0 with height 2 walks
			// the children but records nothing for the control. Anything else drops the control
			// and its whole subtree.
			if (0 != weight) {
				boolean parent = (3 != rule.height);
				if (!parent) {
					// Traverse children
					TestObject[] subnodes = NodeUtil.getChildren(control);
					if (null != subnodes) {
						walkChildren(subnodes, collector, filter);
					}
				}
				collector.addResult(control, parent, weight);
			}
			else {
				boolean hasWeight = (2 == rule.height);
				if (hasWeight) {
					// Traverse children
					TestObject[] subnodes = NodeUtil.getChildren(control);
					boolean leaf = ((subnodes == null) || (subnodes.length == 0));
					if (!leaf) {
						walkChildren(subnodes, collector, filter);
					}
				}
			}
		}
	}
	

	public void finishWalk(ResultCollector collector) {
		collector.reset();
	}
	
	public void walkParent(TestObject control, ResultCollector collector, RequestFilter filter) {
		
		// Walks the children of the control's parent, that is the control and its siblings;
		// nothing happens when there is no parent.
		TestObject parent = NodeUtil.getParentNode(control);;
		if (parent != null) {
			TestObject[] children =  NodeUtil.getChildren(parent);
			walkChildren(children, collector, filter);
		}
	}
	public void walkAll(TestObject[] controls, ResultCollector collector, RequestFilter filter) {
		walkChildren(controls, collector, filter);
	}
	
	public void finishChildren(ResultCollector collector) {
		collector.reset();
	}

	public void walkSelf(TestObject aControl, ResultCollector collector, RequestFilter filter) {
		walkParent(aControl, collector, filter);
	}
	
	public void finishNode(ResultCollector collector) {
		collector.reset();
	}
	
	public void walkLeaf(TestObject aControl, ResultCollector collector, RequestFilter filter) {	
		collector.reset();
	}
	
	public void finishLeaf(ResultCollector collector) {
		collector.reset();
	}
	
	public void walkFromParent(TestObject parent, ResultCollector collector, RequestFilter filter) {
		
		// The children array goes straight to walkChildren here, so it must not be null.
		TestObject[] children =  NodeUtil.getChildren(parent);
		walkChildren(children, collector, filter);
	}

}
