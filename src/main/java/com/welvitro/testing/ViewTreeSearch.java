/*
 * Static depth-first searches over a ViewNode2 tree, driven by a NodeFilter. They differ in child
 * order, in when the descent stops and in what counts as a result. Every method except
 * findFirstMatch returns nothing for a node that does not match, so matches are only reached along
 * chains of matching ancestors. getChildNodes may return null, which each method treats as having
 * no children.
 */
package com.welvitro.testing;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import java.util.ArrayList;

public class ViewTreeSearch {

    // traverse the tree depth first, following the first matching child on each level
    public static ViewNode2 findFirst( ViewNode2 node, NodeFilter filter )
    {
        ViewNode2 result = null;
        if( filter.matches( node ) )
        {
            result = node;
            if( result.getChildNodes() != null )
            {
                int count = result.getChildNodes().size();
                // Only the first matching child is followed, and the result is the deepest node on
                // that chain. The filter runs twice on the followed child: here and again in the
                // recursive call.
                for (int i = 0; i < count; i++) {
                    ViewNode2 n = (ViewNode2)result.getChildNodes().get(i);
                    if (filter.matches(n)) {
                        result = findFirst(n, filter);
                        break;
                    }
                }
            }
        }

        return result;
    }

    // aggregate all matching nodes that have zero matching descendants into one large list
    public static ArrayList findLeaves( ViewNode2 node, NodeFilter filter )
    {
        ArrayList result = new ArrayList();

        // one of two things must happen.
        // 1. all matching descendants are aggregated
        // 2. if no matching descendants are found return this node as only result
        if( filter.matches( node ) )
        {
            // A node is its own leaf only when none of its children produced anything. Example: A
            // matches, with children B (matches, no matching children) and C (no match); the
            // result is [B]. If neither child matched, it would be [A].
            boolean allVoid = true;
            if( node.getChildNodes() != null )
            {
                int children = node.getChildNodes().size();
                ArrayList all = node.getChildNodes();
                for( int i= 0; i< children; i++)
                {
                    ArrayList matchingDecendants = findLeaves( (ViewNode2)all.get(i), filter );
                    result.addAll( matchingDecendants );
                    allVoid = allVoid && matchingDecendants.size() == 0;
                }
            }

            if( allVoid )
                result.add( node );
        }

        return result;
    }

    // returns the last matching node that is not an empty layout or a plain view without background
    public static ViewNode2 findLastLeaf( ViewNode2 node, NodeFilter filter )
    {
        ViewNode2 result = null;
        if( filter.matches( node ) )
        {
            boolean lastMatchingDescendant = true;
            ArrayList children = node.getChildNodes();
            if( children != null )
            {
                int count = node.getChildNodes().size();
                // Children are tried from last to first, stopping at the first whose subtree
                // yields a node; a null return lets the parent try its earlier children.
                for( int i= count - 1; i>= 0 && result == null; i--)
                {
                    result = findLastLeaf( (ViewNode2)children.get(i), filter );
                }
            }

            if( result == null )
            {
                View v = node.getView();
                Drawable d = v.getBackground();
                String t = v.getClass().getName();
                // Class names are compared exactly, so subclasses of these layouts or of View
                // always count as real results. The six plain layouts are rejected only when they
                // have no background and their parent is not an AdapterView.
                boolean viewIsVacuousLayout = ( t.equals( LinearLayout.class.getName() ) ||
                        t.equals( RelativeLayout.class.getName() ) ||
                        t.equals( AbsoluteLayout.class.getName() ) ||
                        t.equals( FrameLayout.class.getName() ) ||
                        t.equals( TableLayout.class.getName() ) ||
                        t.equals( GridLayout.class.getName() ) ) &&
                        d == null &&
                        !( v.getParent() instanceof AdapterView );
                boolean viewIsViewWithoutBackground = v.getClass().equals( View.class ) && d == null;

                lastMatchingDescendant = viewIsVacuousLayout || viewIsViewWithoutBackground;
                if( !lastMatchingDescendant )
                    result = node;
            }
        }

        return result;
    }

    // returns the last matching node found by descending into the last matching children
    public static ViewNode2 findLastMatch( ViewNode2 node, NodeFilter filter )
    {
        ViewNode2 result = null;
        if( filter.matches( node ) )
        {
            ArrayList children = node.getChildNodes();
            if( children != null )
            {
                int count = node.getChildNodes().size();
                // Tries children from last to first and follows the first subtree that yields a
                // node; the node itself is the result when no child does.
                for( int i= count-1; i>=0 && result == null; i--)
                {
                    result = findLastMatch( (ViewNode2)children.get(i), filter );
                }
            }

            if( result == null )
                result = node;
        }

        return result;
    }

    // finds the first matching node, checking each child before descending into it
    public static ViewNode2 findFirstMatch( ViewNode2 node, NodeFilter filter ) {
        // Pre-order search whose result is the first matching node. A matching node's descendants
        // are never examined.
        ViewNode2 result = null;
        if( filter.matches( node ) )
            result = node;
        else
        {
            if( node.getChildNodes() != null )
            {
                int count = node.getChildNodes().size();
                for( int i= 0; i< count; i++)
                {
                    ViewNode2 current = (ViewNode2)node.getChildNodes().get(i);
                    // Checking current first returns the same node the recursive call would return
                    // for it.
                    if( filter.matches( current ) )
                    {
                        result = current;
                        break;
                    }
                    else
                    {
                        ViewNode2 n = findFirstMatch(current, filter );
                        if( n != null ) {
                            result = n;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }
}
