/*
 * Compile-time switch that TcLog uses as its initial debug logging state.
 */
package com.welvitro.testing;

public final class BuildFlags {

	public static final boolean DEBUG_ENABLED=false;
}
