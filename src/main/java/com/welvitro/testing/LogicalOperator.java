/*
 * Logical folding modes; their ordinals are the stored operation integers.
 */
package com.welvitro.testing;

enum LogicalOperator {
  gtAnd,
  gtOr
}
