/*
 * Hit-tests a ViewNode2 tree at a screen point. findAt returns the deepest visible node containing
 * the point, and containsViewAt reports whether a given view lies under it. Both widen each node's
 * bounds by one pixel at right and bottom so edge pixels count as inside. They descend into
 * children only when the point is also inside the node's padding.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

public class ViewHitTester {

    public static ViewNode2 findAt( ViewNode2 node, int x, int y )
    {
        ViewNode2 result = null;

        Rect grossBounds = node.getBounds();
        // sort normalises inverted rectangles. Rect.contains excludes the right and bottom edges,
        // so bumping them makes (100,50) count as inside bounds (0,0,100,50).
        grossBounds.sort();
        grossBounds.bottom++;
        grossBounds.right++;

        if( grossBounds.contains( x, y ) )
        {
            result = node;
            // netBounds is the same object as grossBounds, so the padding is taken off the already
            // widened rectangle.
            Rect netBounds = grossBounds;
            netBounds.top += node.getView().getPaddingTop();
            netBounds.bottom -= node.getView().getPaddingBottom();
            netBounds.left += node.getView().getPaddingLeft();
            netBounds.right -= node.getView().getPaddingRight();
            netBounds.sort();

            if( netBounds.contains( x, y ) )
            {
                if( result.getChildNodes() != null )
                {
                    int count = result.getChildNodes().size();
                    for (int i = 0; i < count; i++) {
                        ViewNode2 n = (ViewNode2)result.getChildNodes().get(i);
                        View v = n.getView();

                        // Children without a view or not shown are skipped. The first child in
                        // list order that contains the point wins, even where later siblings
                        // overlap it.
                        if( v != null && v.isShown() ) {

                            grossBounds = n.getBounds();
                            grossBounds.sort();
                            grossBounds.bottom++;
                            grossBounds.right++;

                            if (grossBounds.contains(x, y)) {
                                // Here result still equals node, so this recurses into n. If n's
                                // padding excludes the point, n itself is returned.
                                result = findAt((ViewNode2) node.getChildNodes().get(i), x, y);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns false for a null target. A node whose view equals the target is reported as soon as
     * the point is inside its widened bounds. Unlike findAt, children are checked without regard
     * to visibility, and every child is tried in order until one reports true.
     */
    public static boolean containsViewAt( ViewNode2 node, View view, int x, int y )
    {
        if( view == null )
            return false;

        Rect grossBounds = node.getBounds();
        grossBounds.sort();
        grossBounds.bottom++;
        grossBounds.right++;

        if( grossBounds.contains( x, y ) )
        {
            View v = node.getView();
            if( view.equals( v ) )
                return true;

            Rect netBounds = grossBounds;
            netBounds.top += v.getPaddingTop();
            netBounds.bottom -= v.getPaddingBottom();
            netBounds.left += v.getPaddingLeft();
            netBounds.right -= v.getPaddingRight();

            if( netBounds.contains( x, y ) )
            {
                if( node.getChildNodes() != null )
                {
                    int count = node.getChildNodes().size();
                    for (int i = 0; i < count; i++) {
                        if( containsViewAt( (ViewNode2)node.getChildNodes().get( i ), view, x, y ) )
                            return true;
                    }
                }
            }
        }

        return false;
    }

}
