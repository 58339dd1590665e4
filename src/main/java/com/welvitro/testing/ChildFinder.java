/*
 * Finds the ancestors of a view node that clip it, doing the bounds walk on the main thread.
 * collectChildren walks directly when it is already on that thread; otherwise it posts a
 * ChildCollector and blocks on a latch until the result list is filled.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

public class ChildFinder {
    
    /**
     * Collects the ancestors of the given node whose content bounds are
     * smaller than the bounds of the view directly below them.
     * */
    public static ArrayList collectChildren(ViewNode2 viewNode ) {
        
        ArrayList resultSet = new ArrayList();
        BooleanLatch signal = new BooleanLatch(false);
        
        if ( ServiceLocator.isMainThread() ) {
            resultSet.addAll(collectContainers(viewNode));
        } else {
            
            // If the wait is interrupted, the list is returned as it stands and may still be
            // empty.
            ServiceLocator.postToMainThread(new ChildCollector(resultSet, viewNode, signal));
            
            try {
                signal.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        return resultSet;
    }
    
    static ArrayList collectContainers(ViewNode2 viewNode) {
        
        ViewNode2 node = viewNode;
        ViewNode2 parent = viewNode.getParent();
        ArrayList set = new ArrayList();
        
        Rect r1 = new Rect();
        Rect r2 = new Rect();
        
        // Each step compares a node's screen bounds with its parent's content bounds. A 300x500
        // child under a parent with 300x400 content adds that parent. Results run from the nearest
        // ancestor upward.
        while (parent != null ) {
            
            View view = node.getView();
            View pView = parent.getView();
            
            ViewBounds.fillBoundsOnScreen(view, r1);
            ViewBounds.fillContentBounds(pView, r2);
            
            if ( r2.height() < r1.height() || r2.width() < r1.width() ) {
                
                set.add( parent );
                
            }
            
            
            node = parent;
            parent = parent.getParent();
        }
        return set;
    }

}
