/*
 * Looks up the probes, or only their UUIDs, that apply to a view.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public interface ProbeRegistry
{
   public PropertyProbe[] findProbes(View v);
   public UUID[] findProbeIds(View v);
}
