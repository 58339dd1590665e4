/*
 * Reads named properties from a view, reports which names it supports, and exposes its UUID.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public interface PropertyProbe
{
   public Object read( View v, String propertyName, Object[] params);
   public boolean supports(String propertyName);
   public UUID getId();
}
