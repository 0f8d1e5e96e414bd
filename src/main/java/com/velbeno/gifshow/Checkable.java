/*
 * Declares one package-private boolean check operation.
 */
package com.velbeno.gifshow;

interface Checkable {
  boolean check();
}
