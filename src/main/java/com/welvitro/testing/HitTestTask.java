/*
 * Tells whether a point, given relative to a cached View, would land on that view. It converts the
 * point to screen coordinates, then finds both the visible node there and the node for the view,
 * and answers true or false. A missing or non-View object gets the null-pointer error.
 */
package com.welvitro.testing;

import android.view.View;

public class HitTestTask extends ObjAnswerTask {
    
    @Override
    protected void execute() {
        ObjectCacheHolder derefer = ObjectCacheHolder.getInstance();
        Object obj = derefer.getObject(request.kind);
        
        boolean touchable = true;
        
        if ( obj !=null && obj instanceof View ) {
            
            View view = (View) obj; 
            int[] viewRect = new int[2];
            view.getLocationOnScreen(viewRect);
            
            
            // The two request values are offsets from the view's top-left corner. A view at screen
            // (100, 200) with values "5" and "10" is tested at (105, 210). Non-numeric values
            // throw NumberFormatException.
            int x = Integer.parseInt((String)request.types.get(0)) + viewRect[0];
            int y = Integer.parseInt((String)request.types.get(1)) + viewRect[1];
            
            WindowFinder[] winList = ServiceLocator.getViewElements();
            ViewNode2 node = ViewLocator.findVisibleNodeAt(winList, x, y);
            ViewNode2 parent = ViewLocator.findNodeForView(view, winList);
            
            // The point still reaches the view when the node found there is a non-clickable descendant
            // of it; a view no longer in a window can't be hit
            if (parent == null || !parent.equals(node)) {
                if (parent == null || node == null || !parent.containsView(node) || node.getView().isClickable() ) {
                    touchable = false;
                }
            }
            
            answer.addValue(touchable, boolean.class.getName());    
            
        } else {
            setNullError();
        }
        
        
        signal.signal();
    }
}
