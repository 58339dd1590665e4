/*
 * Operand text available whole, as its type prefix and as its value.
 */
package com.welvitro.testing;

public interface Operand {

  public String getRaw();

  public String getValue();

  public String getPrefix();
}
