/*
 * Resolves "PrjVar:" operands by looking up the text after the colon in a caller-supplied variable
 * map.
 */
package com.welvitro.testing;

import java.util.Map;

public class ProjectVariableResolver implements OperandResolver{

  private static final String PREFIX = "PrjVar:";
  Map variables;

  public ProjectVariableResolver(Map variables) {
    // The map is held, not copied, so later changes to it are seen at evaluation.
    this.variables = variables;
  }

  public Variant resolve(Operand rawOperand) {
    if (! accepts(rawOperand.getRaw())) {
      return new Variant();
    }
    String name = rawOperand.getValue();

    // Unknown names give an empty Variant; a key mapped to null returns null.
    if (! variables.containsKey(name)) {
      return new Variant();
    }
    return (Variant) variables.get(name);
  }

  public boolean accepts(String s) {
    if (s.startsWith(PREFIX)) {
      return true;
    } else {
      return false;
    }
  }

  public Operand parse(String s) {
    if (!accepts(s)) {
      return null;
    }
    StringOperand res = new StringOperand();
    if (!res.setRaw(s)) {
      return null;
    } else {
      return res;
    }
  }
}
