/*
 * Final class with no members; only its type is declared.
 */
package com.velbeno.gifshow.gpu.flags;

public final class Flags {
}
