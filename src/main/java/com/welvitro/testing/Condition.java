package com.welvitro.testing;

/**
 * A node in a condition tree that loads itself from options, then evaluates.
 */
public interface Condition {

  // Returns false if load wasn't successful
  // (missing opts, incompatible operands, etc)
  public boolean load(OptionsNode optionsNode);

  public Variant evaluate();
}
