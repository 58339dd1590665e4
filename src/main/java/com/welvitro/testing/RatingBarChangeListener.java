package com.welvitro.testing;

import android.widget.RatingBar;

/**
 * Listens to rating bar changes and reports them to the recorder.
 */
class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
  /** Original rating listener. */
  private RatingBar.OnRatingBarChangeListener original = null;

  /** Hosting patcher for this listener. */
  final AbsSeekBarPatcher patcher;
  
  /**
   * Initializes a new instance of {@link RatingBarChangeListener}.
   * @param patcher Owning patcher.
   * @param originalListener Original listener.
   */
  public RatingBarChangeListener(AbsSeekBarPatcher patcher, RatingBar.OnRatingBarChangeListener originalListener) {
      this.patcher = patcher;
      original = originalListener;
  }

  /**
   * Records a rating change (for user-initiated actions).
   * 
   * @param ratingBar    Rating bar that changed
   * @param rating       The new rating value.
   * @param fromUser     Whether this event comes from user's actions.
   */
  @Override
  public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
     
      // Only user-driven changes are recorded; programmatic setRating calls are ignored.
      if (fromUser) {
          // The recorded value is the integer progress, not the float rating passed in.
          int position = ratingBar.getProgress();
          UiEvent event = new UiEvent(ratingBar, "wPosition", new Object[] { position }, true);
          patcher.recorder.recordEvent(event);
      }
      
      // The original listener always receives the call, whether or not the change came from the
      // user.
      if (original != null)
          original.onRatingChanged(ratingBar, rating, fromUser);
  }
}
