/*
 * Package-private class with no fields, methods or behavior.
 */
package com.welvitro.testing;

class UnusedMarker {}
