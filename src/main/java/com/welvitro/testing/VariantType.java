/*
 * The value kinds a Variant holds; writeVariantTo maps each one to a numeric tag.
 */
package com.welvitro.testing;

enum VariantType {
	VAR_EMPTY,
	VAR_BOOL,
	VAR_INT,
	VAR_DOUBLE,
	VAR_STRING
}
