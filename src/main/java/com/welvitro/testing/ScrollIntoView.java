/*
 * Looks up the cached View for request.kind and posts a ScrollIntoViewTask to it, which scrolls
 * the view's containers and answers whether the view is visible. Two arguments give an x,y offset
 * inside the view; otherwise both stay -1. The signal is released here only on a null error; in
 * every other case the task releases it.
 */
package com.welvitro.testing;

import android.view.View;

public class ScrollIntoView extends ObjAnswerTask {
    @Override protected void execute() {
        Object cached = ObjectCacheHolder.getInstance().get(request.kind);

        int x = -1;
        int y = -1;

        if (request.types.size() == 2) {
            x = Integer.parseInt((String) request.types.get(0));
            y = Integer.parseInt((String) request.types.get(1));
        }

        if ((cached == null) || (!(cached instanceof View))) {
            setNullError();
            signal.release();
            return;
        }

        final View view = (View)cached;
        view.post(new ScrollIntoViewTask(this, view, x, y));
    }


}
