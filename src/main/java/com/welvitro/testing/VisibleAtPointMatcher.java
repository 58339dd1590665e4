package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

/**
 * Accepts a node whose bounds hold the point, whose view has a visible global rect and whose own
 * visibility is VISIBLE.
 */
final class VisibleAtPointMatcher implements NodeFilter 
{
	final int pointX;
	final int pointY;

	VisibleAtPointMatcher(int x,int y)
	{
		pointX=x;
		pointY=y;
	}
	
	@Override
	public boolean matches(ViewNode2 node) 
	{		
		Rect tmpRect=new Rect();
		boolean result=false;

		if ( node!=null && node.getView()!=null)
		{
			View tmpView=node.getView();
			boolean globalVisible=tmpView.getGlobalVisibleRect(tmpRect);
			//need to check both visibility methods, actually,
			//and we do NOT check the window visibility here, so leaving only those explicitly 'attached'
			if ( node.getBounds().contains(pointX, pointY)&&globalVisible&&
					tmpView.getVisibility()==View.VISIBLE )
				result=true;
		}
		// False for a null node or a node without a view.
		return result;
	}
}
