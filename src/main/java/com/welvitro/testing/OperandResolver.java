/*
 * Turns prefixed operand text into Operands and resolves them to Variants.
 */
package com.welvitro.testing;

public interface OperandResolver {

  public Variant resolve(Operand operand);

  public boolean accepts(String s);

  public Operand parse(String s);
}
