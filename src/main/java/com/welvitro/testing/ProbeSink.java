/*
 * Receives decoded probe entries, each tagged with a probe UUID, after a reset.
 */
package com.welvitro.testing;

import java.util.UUID;

public interface ProbeSink
{
   public void reset();
   public void onEntry(UUID probeId, Class c, boolean flag);
}
