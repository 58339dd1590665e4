/*
 * Derives a view's on-screen rectangle from getLocationOnScreen plus its measured size, and the
 * content area inside its padding.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

public class ViewBounds {

    public static Rect boundsOnScreen(View view) {
        Rect result = new Rect();
        fillBoundsOnScreen(view, result);
        return result;
    }

    public static void fillBoundsOnScreen(View view, Rect bounds) {
        // A null target is ignored, so boundsOnScreen's fresh Rect is always filled.
        if (bounds != null) {
            int[] screenPos = new int[2];
            view.getLocationOnScreen(screenPos);

            final int width = view.getMeasuredWidth();
            final int height = view.getMeasuredHeight();
            bounds.set(screenPos[0], screenPos[1], screenPos[0] + width, screenPos[1] + height);
        }
    }

    /**
     * Requires a non-null contentBounds. Example: a view at (10,20), 100x50 in size, with padding
     * 5 on each side gives (15,25,105,65).
     */
    public static void fillContentBounds(View view, Rect contentBounds) {
        Rect result = new Rect();
        fillBoundsOnScreen(view, result);
        contentBounds.set(result);

        contentBounds.bottom -= view.getPaddingBottom();
        contentBounds.top += view.getPaddingTop();
        contentBounds.left += view.getPaddingLeft();
        contentBounds.right -= view.getPaddingRight();
    }

}
