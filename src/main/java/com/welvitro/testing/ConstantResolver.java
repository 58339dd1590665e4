/*
 * Resolves literal operands written as a type prefix followed by the value, turning the text after
 * the first colon into a string, int, double or boolean Variant.
 */
package com.welvitro.testing;

public class ConstantResolver implements OperandResolver {

  private static final String STR_PREFIX = "ConstStr:";
  private static final String INT_PREFIX = "ConstInt:";
  private static final String FLOAT_PREFIX = "ConstFloat:";
  private static final String BOOL_PREFIX = "ConstBool:";

  public Variant resolve(Operand rawOperand) {
    if (!accepts(rawOperand.getRaw())) {
      return new Variant();
    }
    String prefix = rawOperand.getPrefix();
    String value = rawOperand.getValue();

    // The prefix includes the colon: raw "ConstInt:42" gives prefix "ConstInt:" and value "42", so
    // the int branch returns Variant(42).
    if (prefix.equalsIgnoreCase(STR_PREFIX)) {
      return new Variant(value);
    } else if (prefix.equalsIgnoreCase(INT_PREFIX)) {
      try {
        int intValue = Integer.parseInt(value);
        return new Variant(intValue);
      } catch (NumberFormatException e) {
        // Unparsable numbers such as "ConstInt:4x" resolve to an empty Variant rather than
        // failing.
        return new Variant();
      }
    } else if (prefix.equalsIgnoreCase(FLOAT_PREFIX)) {
      try {
        double fValue = Double.parseDouble(value);
        return new Variant(fValue);
      } catch (NumberFormatException e) {
        return new Variant();
      }
    } else if (prefix.equalsIgnoreCase(BOOL_PREFIX)) {
      // Only "true" in any letter case is true; "ConstBool:yes" gives false, not an error.
      boolean bValue = value.equalsIgnoreCase("true");
      return new Variant(bValue);
    } else {
      return new Variant();
    }
  }

  public boolean accepts(String s) {
    // Case-sensitive prefix test.
    return s.startsWith(STR_PREFIX) ||
           s.startsWith(INT_PREFIX) ||
           s.startsWith(FLOAT_PREFIX) ||
           s.startsWith(BOOL_PREFIX);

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
