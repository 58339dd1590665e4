package com.welvitro.testing;

import android.view.View;

/**
 * Gives a text label for a view, used to name list groups and children.
 */
public interface Provider {
	String labelOf(View view);
}
