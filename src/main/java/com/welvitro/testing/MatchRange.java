/*
 * Run of adjacent equal entries; end() is inclusive, e.g. start 3 and count 2 give 4.
 */
package com.welvitro.testing;

class MatchRange {
  int start = -1;
  int count = 0;  
  int end() {
	return start + count - 1;
  }
}
