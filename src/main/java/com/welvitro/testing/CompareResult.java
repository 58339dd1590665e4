/*
 * Outcomes of Variant.compareValue; CR_LESS means the receiving variant is smaller.
 */
package com.welvitro.testing;

public enum CompareResult {
	CR_GT,
	CR_LESS,
	CR_EQUAL,
	CR_NOT_EQUAL
}
