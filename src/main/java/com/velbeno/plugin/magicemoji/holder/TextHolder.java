/*
 * Wraps one text string in a public field, null until it is assigned.
 */
package com.velbeno.plugin.magicemoji.holder;

public final class TextHolder {
  public String text;
}
