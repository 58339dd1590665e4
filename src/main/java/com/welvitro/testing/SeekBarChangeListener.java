package com.welvitro.testing;

import android.widget.SeekBar;

/**
 * Records information into specified recorder.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    /** Hosting patcher for this listener. */
    final AbsSeekBarPatcher patcher;
    
    /** Original listener to chain information to. */
    SeekBar.OnSeekBarChangeListener original;

    /**
     * Records progress changes made by the user and passes the event on
     * to the original listener.
     * 
     * @param seekBar       Widget where SeekBar changes
     * @param progress      New position.
     * @param fromUser      A value true means that the change is due to user's actions.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Programmatic progress changes are skipped, so replaying a recorded position does not
        // record it again.
        if (fromUser) {
            UiEvent event = new UiEvent(seekBar, "wPosition", new Object[] { progress }, true);
            patcher.recorder.recordEvent(event);
        }

        // A missing original listener is allowed; in that case the wrapper only records.
        if (original != null)
            original.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * Passes {@link SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(SeekBar)} on to original listener.
     * @param seekBar Sender for this event.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // The tracking callbacks record nothing and are only forwarded, so drags are captured
        // through onProgressChanged.
        if (original != null)
            original.onStartTrackingTouch(seekBar);
    }

    /**
     * Passes {@link SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(SeekBar)} on to original listener.
     * @param seekBar Sender for this event.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (original != null)
            original.onStopTrackingTouch(seekBar);
    }
    
    /**
     * Initializes a new instance of {@link SeekBarChangeListener}.
     * @param customize Patcher containing this widget.
     * @param hooked Original OnSeekBarChangeListener wrapped into this one.
     */
    public SeekBarChangeListener(AbsSeekBarPatcher customize, SeekBar.OnSeekBarChangeListener hooked) {
        patcher = customize;
        original = hooked;
    }
}
