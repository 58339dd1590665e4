/*
 * Declares a package-private class with no members and no behavior.
 */
package com.welvitro.testing;

class EmptyPlaceholder {
}
