/*
 * Lets a model tell DiffCallback whether another object has the same content.
 */
package com.velbeno.gifshow.util.diff;

public interface ContentComparable {
  boolean isSameContent(Object other);
}
