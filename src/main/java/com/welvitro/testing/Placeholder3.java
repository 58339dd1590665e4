/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvitro.testing;

class Placeholder3 {
}
