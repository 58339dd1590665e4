/*
 * Finds the single visible, non-empty text under a view. It walks visible views depth first, never
 * entering a TextView, and records each TextView text until two have been seen. extractText
 * returns the text only when exactly one was found.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class VisibleTextFinder {
    /**
     * textCount is reset for each extractText call but foundText is not. foundText is returned
     * only when exactly one text was recorded in the current walk, so a stale value never leaks
     * out.
     */
    private int textCount = 0;
    private String foundText = null;

    private void collectText(View v) {
        final int MAX_TEXTS_TO_COLLECT = 2;

        // After two texts have been recorded, every remaining call returns at once.
        if (textCount < MAX_TEXTS_TO_COLLECT) {

            // A TextView is never descended into. Visibility is checked for every view, so
            // hidden groups are not searched.
            if (v.getVisibility() == View.VISIBLE && (v instanceof TextView)) {
                String text = ((TextView) v).getText().toString();
                // Empty texts are not counted.
                if (text != null && !text.isEmpty()) {
                    foundText = text;
                    textCount++;
                }
            } else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int childIndex = 0, count = group.getChildCount(); childIndex < count; childIndex++) {
                    collectText(group.getChildAt(childIndex));
                }
            }
        }
    }

    public String extractText(View v) {
        textCount = 0;

        if (v != null) {
            collectText(v);
        }

        // Example: a single label "OK" gives "OK"; labels "OK" and "Cancel" give null, and so does
        // a view with no text.
        return textCount == 1 ? foundText : null;
    }
}
