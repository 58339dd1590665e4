/*
 * Runs on the view's thread and scrolls each node returned by ChildFinder.collectChildren so that
 * the target, or a point at the given offset inside it, falls within that node's padded bounds. It
 * then answers whether the target is visible on screen. getContentBounds gives each container's
 * inner rectangle. computeHorizontalScroll and computeVerticalScroll pick a reference point, which
 * computeScrollAmount turns into a signed scroll distance. The target's screen bounds are
 * refreshed after every scroll, because the next container's calculation depends on them.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

final class ScrollIntoViewTask implements Runnable {
    final ScrollIntoView owner;
    /**
     * -1 means no offset; a non-negative value is a distance in pixels from the target's left or
     * top edge.
     */
    private final int offsetX;
    private final int offsetY;
    private final View target;
    ScrollIntoViewTask(ScrollIntoView owner, View target, int offsetX, int offsetY) {
        this.owner = owner;
        this.target = target;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    // distance needed to bring current inside [beginBound, endBound], 0 if already inside
    protected int computeScrollAmount(int beginBound, int endBound, int current) {
        // A 5 px margin past the edge is added on both axes, but only when offsetX is positive.
        int oppositeSize = 0;
        if (this.offsetX > 0) {
            oppositeSize = 5;
        }

        // With bounds 100..500 and the 5 px margin: current 80 gives -25, 600 gives 105, and 300
        // gives 0. Current exactly 100 gives -5, because the begin edge counts as outside.
        int distBefore = current - beginBound;
        if (distBefore <= 0) {
            return distBefore - oppositeSize;
        }

        int distAfter = current - endBound;
        if (distAfter > 0) {
            return distAfter + oppositeSize;
        }
        return 0;
    }

    protected int computeVerticalScroll(Rect target, Rect visible) {
        int relativeTopMargin = 0;
        // True when the target's top is above the visible top. A target shorter than the area is
        // then aligned by its top edge, or otherwise by its bottom edge; a target that is not
        // shorter is aligned by its centre.
        boolean outsideBelow = target.top < visible.top;
        int targetYPosition = target.centerY();
        if (target.height() < visible.height()) {
            if (outsideBelow) {
                targetYPosition = target.top;
            } else {
                targetYPosition = target.bottom;
            }
        }
        relativeTopMargin = targetYPosition;
        // A given offset overrides that choice. Example: with visible 100..500, target 520..580
        // and no offset, the bottom edge 580 gives a scroll of 80.
        if (this.offsetY >= 0) {
            relativeTopMargin = this.offsetY + target.top;
        }

        return computeScrollAmount(visible.top, visible.bottom, relativeTopMargin);
    }

    @Override public void run() {
        // A view that is not shown answers false without any scrolling.
        if (! this.target.isShown()) {
            this.owner.answer.addValue(Boolean.valueOf(false), Boolean.TYPE.getName());
            this.owner.signal.release();
            return;
        }

        WindowFinder[] windows = ServiceLocator.getViewElements();
        ViewNode2 node = ViewLocator.findNodeForView(this.target, windows);
        if (node == null) {
            this.owner.setNullError();
            this.owner.signal.release();
            return;
        }

        Rect targetBounds = new Rect();
        // rect and targetBounds are the same Rect, refilled in place after each scroll.
        ViewBounds.fillBoundsOnScreen(this.target, targetBounds);
        Rect rect = targetBounds;
        ArrayList ancestors = ChildFinder.collectChildren(node);
        int idx = ancestors.size();
        Rect parentBounds = new Rect();

        for(int i = 0; i < idx; ++i) {
            ViewNode2 parent = (ViewNode2) ancestors.get(i);

            this.getContentBounds(parent, parentBounds);
            int xDiff = this.computeHorizontalScroll(rect, parentBounds);
            int yDiff = this.computeVerticalScroll(rect, parentBounds);
            // canScrollHorizontally and canScrollVertically take the signed delta as the
            // direction, so a container that can't move that way is left still on that axis.
            if (! parent.getView().canScrollHorizontally(xDiff)) {
                xDiff = 0;
            }

            if (! parent.getView().canScrollVertically(yDiff)) {
                yDiff = 0;
            }

            if (xDiff != 0 || yDiff != 0) {
                parent.getView().scrollBy(xDiff, yDiff);
                // Refreshing the bounds lets later containers work from the target's new position.
                ViewBounds.fillBoundsOnScreen(this.target, rect);
            }
        }

        ViewBounds.fillBoundsOnScreen(this.target, rect);

        Rect screenVisibleRect = new Rect();
        this.target.getGlobalVisibleRect(screenVisibleRect);
        View rootView = this.target.getRootView();
        Rect rootBounds = new Rect();
        ViewBounds.fillBoundsOnScreen(rootView, rootBounds);
        // getGlobalVisibleRect is relative to the root view, so adding the root's screen origin
        // puts it in the same screen coordinates as rect.
        screenVisibleRect.offset(rootBounds.left, rootBounds.top);

        boolean visible = true;
        // With both offsets set, the offset point itself must be visible; otherwise any non-empty
        // visible area counts.
        if (this.offsetX >= 0 && this.offsetY >= 0) {
            visible = screenVisibleRect.contains(rect.left + this.offsetX, rect.top + this.offsetY);
        } else {
            visible = screenVisibleRect.width() > 0 && screenVisibleRect.height() > 0;
        }

        this.owner.answer.addValue(Boolean.valueOf(visible), Boolean.TYPE.getName());
        this.owner.signal.release();
    }
    protected int computeHorizontalScroll(Rect r, Rect sb) {
        // Applies the same rules as computeVerticalScroll, on the x axis.
        boolean left = r.left < sb.left;

        int x = r.centerX();
        if(r.width() < sb.width()) {
            if(left) {
                x = r.left;
            } else {
                x = r.right;
            }
        }

        if(this.offsetX >= 0) {
            x = this.offsetX + r.left;
        }

        return this.computeScrollAmount(sb.left, sb.right, x);
    }

    /**
     * Fills b with v's screen bounds shrunk by its padding on each side; run reuses one Rect for
     * all containers.
     */
    protected void getContentBounds(ViewNode2 vn, Rect b) {
        Rect scrollBounds = new Rect();
        View v = vn.getView();
        ViewBounds.fillBoundsOnScreen(v, scrollBounds);
        b.set(scrollBounds);
        b.bottom -= v.getPaddingBottom();
        b.top += v.getPaddingTop();
        b.left += v.getPaddingLeft();
        b.right -= v.getPaddingRight();
    }
}
