package com.velbeno.plugin.magicemoji.util;

/**
 * State a magic face keeps for one recording. The camera resets it when it leaves music mode;
 * nothing in this build keeps such state yet, so there is nothing to clear.
 */
public final class MagicEmojiStateManager {

  private MagicEmojiStateManager() {}

  public static void reset() {
  }
}
