/*
 * Resolves display-value operands by treating the text after the first colon as an object path and
 * looking it up in the project tree given at construction.
 */
package com.welvitro.testing;

public class DisplayValueResolver implements OperandResolver {

  private static final String DISP_PREFIX = "DispValue:";
  private static final String CUSTOM_DISP_PREFIX = "CustomDispValue:";
  private TreeNode project;

  public DisplayValueResolver(TreeNode project) {
    this.project = project;
  }

  private Variant resolveDisplayValue(Operand operand) {
    String value = operand.getValue();
    return ObjectPathResolver.resolve(project, value);
  }

  private Variant resolveCustomDisplayValue(Operand operand) {
    String value = operand.getValue();
    return ObjectPathResolver.resolve(project, value);
  }

  public Variant resolve(Operand operand) {
    if (!accepts(operand.getRaw())) {
      return new Variant();
    }
    String prefix = operand.getPrefix();
    // Prefixes carry their colon, so raw "CustomDispValue:X" gives prefix "CustomDispValue:" and
    // path "X". The two prefixes never overlap, since neither starts with the other.
    if (prefix.equalsIgnoreCase(DISP_PREFIX)) {
      return resolveDisplayValue(operand);
    } else if (prefix.equalsIgnoreCase(CUSTOM_DISP_PREFIX)) {
      return resolveCustomDisplayValue(operand);
    } else {
      return new Variant();
    }
  }

  public boolean accepts(String s) {
    // Case-sensitive test on the raw text, used by the context to pick this resolver.
    return s.startsWith(DISP_PREFIX) || s.startsWith(CUSTOM_DISP_PREFIX);
  }

  public Operand parse(String s) {
    if (!accepts(s)) {
      return null;
    }
    StringOperand res = new StringOperand();
    if (! res.setRaw(s)) {
      return null;
    } else {
      return res;
    }
  }
}
