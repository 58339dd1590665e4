/*
 * Node filter that accepts a node whose bounds contain the stored point and whose view is VISIBLE
 * and on screen.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

final class VisibleAtPointChecker implements NodeFilter 
{
	final int pointX;
	final int pointY;

	VisibleAtPointChecker(int x,int y)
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
			// getGlobalVisibleRect returns false when the view is fully clipped, so such a view
			// fails even if its bounds contain the point.
			boolean globalVisible=tmpView.getGlobalVisibleRect(tmpRect);
			if ( node.getBounds().contains(pointX, pointY)&&globalVisible&&
					tmpView.getVisibility()==View.VISIBLE )
				result=true;
		}
		return result;
	}
}
