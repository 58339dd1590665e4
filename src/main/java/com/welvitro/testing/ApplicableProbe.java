/*
 * A property probe that can also say whether it applies to a given view.
 */
package com.welvitro.testing;

import android.view.View;

interface ApplicableProbe extends PropertyProbe
{
   public boolean matches(View view);
}
