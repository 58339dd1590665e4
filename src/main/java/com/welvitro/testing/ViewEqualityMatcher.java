/*
 * Node filter that accepts the node whose view equals the given view.
 */
package com.welvitro.testing;

import android.view.View;

class ViewEqualityMatcher implements NodeFilter {
	
	final View view;

	ViewEqualityMatcher(WindowFinder windowFinder, View view)
	{
		this.view=view;
	}

	@Override
	public boolean matches(ViewNode2 node) 
	{		
		return view.equals(node.getView());
	}
}
