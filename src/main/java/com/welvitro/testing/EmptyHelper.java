/*
 * Declares an empty package-private class with no members.
 */
package com.welvitro.testing;

class EmptyHelper {
}
