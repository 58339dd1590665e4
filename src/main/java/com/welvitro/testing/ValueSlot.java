/*
 * Holds one ValueRegistry slot's empty-text counter and name generator.
 */
package com.welvitro.testing;

class ValueSlot
{
	int counter;
	UniqueNameGenerator store;
}
