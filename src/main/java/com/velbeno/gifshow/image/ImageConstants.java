/*
 * An empty final class with no members or constants to use.
 */
package com.velbeno.gifshow.image;

public final class ImageConstants {
}
