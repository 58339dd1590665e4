/*
 * Package-private class with no members or behaviour.
 */
package com.welvitro.testing;

class EmptyHolder2 {
}
