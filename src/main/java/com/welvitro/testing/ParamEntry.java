/*
 * Type and value attributes of one params child, read by CommandParser.
 */
package com.welvitro.testing;

class ParamEntry {
  String type;
  String value;
}
