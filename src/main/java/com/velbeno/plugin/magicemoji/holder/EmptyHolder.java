/*
 * A type with no fields or methods, usable only as a marker value.
 */
package com.velbeno.plugin.magicemoji.holder;

public final class EmptyHolder {}
