package com.welvitro.uibinder;

import android.view.View;

/**
 * Receives views reported as added or removed by ViewTreePoller, on its polling thread.
 */
public interface ViewChangeListener {

    public void onViewAdded(View view);

    public void onViewRemoved(View view);

}
