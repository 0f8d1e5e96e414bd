/*
 * Declares RouterHelper, a final class with no fields or methods.
 */
package com.velbeno.router;

public final class RouterHelper {}
