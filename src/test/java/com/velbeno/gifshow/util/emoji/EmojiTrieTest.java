package com.velbeno.gifshow.util.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks EmojiTrie compiled from small patterns, and its inner EmojiMatcher, built per input
 * through trie.new, for find, positions and replaceAll.
 */
public class EmojiTrieTest {

  @Test
  public void replacesEveryAlternativeOfThePattern() {
    EmojiTrie trie = EmojiTrie.compile("(:ab)|c");
    // x:abyc: x is kept, :ab becomes [e], y is kept, and c becomes [e], giving x[e]y[e].
    assertEquals("x[e]y[e]", trie.new EmojiMatcher("x:abyc").replaceAll("[e]"));
  }

  @Test
  public void escapedPatternKeepsTheTextAfterTheLastMatch() {
    EmojiTrie trie = EmojiTrie.compile("(\\[ok\\])");
    assertEquals("a[e]b", trie.new EmojiMatcher("a[ok]b").replaceAll("[e]"));
  }

  @Test
  public void aBrokenPathIsNoMatch() {
    // In abd ab the path a-b breaks at d, and the trailing ab ends before c, so find reports
    // nothing.
    EmojiTrie.EmojiMatcher m = EmojiTrie.compile("abc").new EmojiMatcher("abd ab");
    assertFalse(m.find());
    assertEquals("plain", EmojiTrie.compile("abc").new EmojiMatcher("plain").replaceAll("[e]"));
  }

  @Test
  public void privateUseCharIsOneEmoji() {
    EmojiTrie.EmojiMatcher m = EmojiTrie.compile("zz").new EmojiMatcher("a\ue001");
    assertTrue(m.find());
    assertEquals(1, m.position);
    assertEquals(2, m.end());
  }
}
