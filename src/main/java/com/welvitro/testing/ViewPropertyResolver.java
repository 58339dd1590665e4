/*
 * Answers a fixed set of Android View properties by name, ignoring case, and reports through
 * PropertyResult whether the name was recognised. The position names use on-screen bounds.
 * VisibleOnScreen also checks that the view is shown, has a visible rectangle and has a node in
 * the current view tree. When that node has children, the view must also be hit at one of five
 * sample points.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

public class ViewPropertyResolver {


    /**
     * An unknown name returns a result with found false and value null, not an exception.
     */
    public static PropertyResult getViewProperty(View element, String propertyName) {
        PropertyResult retVal = new PropertyResult();
        if ("Enabled".equalsIgnoreCase(propertyName)) {
            retVal.found = true;
            retVal.value = element.isEnabled();
        } else if ("Height".equalsIgnoreCase(propertyName)) {
            retVal.found = true;
            retVal.value = element.getHeight();
        } else if ("Width".equalsIgnoreCase(propertyName)) {
            retVal.found = true;
            retVal.value = element.getWidth();
        } else if ("Left".equalsIgnoreCase(propertyName)) {
            retVal.found = true;
            retVal.value = ViewBounds.boundsOnScreen(element).left;
        } else if ("Top".equalsIgnoreCase(propertyName)) {
            retVal.found = true;
            retVal.value = ViewBounds.boundsOnScreen(element).top;
        } else if ("ScreenLeft".equalsIgnoreCase(propertyName)) {
            retVal.found = true;
            retVal.value = ViewBounds.boundsOnScreen(element).left;
        } else if ("ScreenTop".equalsIgnoreCase(propertyName)) {
            retVal.found = true;
            retVal.value = ViewBounds.boundsOnScreen(element).top;
        } else if ("Visible".equalsIgnoreCase(propertyName)) {
            retVal.found = true;
            retVal.value = element.isShown();
        }else{
            if("VisibleOnScreen".equalsIgnoreCase(propertyName)){
                retVal.found = true;
                retVal.value = isVisibleOnScreen(element);
            }
        }
        return retVal;
    }

    public static boolean isVisibleOnScreen(View view) {
        // Each check runs only when the previous one passed, and the first failure gives false.
        boolean isShown = view.isShown();
        if (isShown) {
            Rect rect = new Rect();
            isShown = view.getGlobalVisibleRect(rect);
            if(isShown){
                WindowFinder[] elements = ServiceLocator.getViewElements();
                ViewNode2 node = ViewLocator.findNodeForView(view, elements);
                // A view with no node in the located windows counts as not visible.
                if(node == null){
                    isShown = false;
                }else {
                    List children = ChildFinder.collectChildren(node);
                    // With no children the test stops here and the view counts as visible;
                    // otherwise the sample points decide.
                    if(children.size() > 0){
                        // Probe the center and the four corners of the visible rectangle
                        int[] xPoints = new int[]{
                                rect.left + rect.width() / 2,
                                rect.left, rect.right,
                                rect.left, rect.right
                        };
                        // Pairs by index with xPoints: centre, top-left, bottom-right,
                        // bottom-left, top-right; for example, rect (0,0)-(100,50) gives (50,25),
                        // (0,0), (100,50), (0,50), (100,0).
                        int[] yPoints = new int[]{
                                rect.top + rect.height() / 2,
                                rect.top, rect.bottom,
                                rect.bottom, rect.top
                        };
                        boolean visible = false;
                        // Stops at the first point where the view is found visible.
                        for(int i = 0; i < 5 && !visible; i++){
                            visible = ViewLocator.isVisibleAt(elements, view, xPoints[i], yPoints[i]);
                        }
                        return visible;
                    }

                }
            }
        }
        return isShown;
    }

    public static String[] getPropertyNames() {
        // The nine names getViewProperty recognises, in a new array on each call.
        return new String[]{
                "Enabled",
                "Height",
                "Width",
                "Left",
                "ScreenLeft",
                "ScreenTop",
                "Top",
                "Visible",
                "VisibleOnScreen"
        };
    }
}
