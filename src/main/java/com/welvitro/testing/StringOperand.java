/*
 * Operand that keeps the raw text and splits it at the first colon on demand.
 */
package com.welvitro.testing;

public class StringOperand implements Operand {

  private String raw;

  public static boolean isValid(String sOperand) {
    return false;
  }

  public String getRaw() {
    return raw;
  }

  public String getValue() {
    // "PrjVar:a:b" gives value "a:b" and prefix "PrjVar:"; text without a colon gives an empty
    // prefix and value.
    int colonIndex = raw.indexOf(':');
    if (colonIndex < 0) {
      return "";
    } else {
      return raw.substring(colonIndex + 1);
    }
  }

  public boolean setRaw(String sRaw) {
    this.raw = sRaw;
    return true;
  }

  public String getPrefix() {
    int colonIndex = raw.indexOf(':');
    if (colonIndex < 0) {
      return "";
    } else {
      return raw.substring(0, colonIndex + 1);
    }
  }

}
