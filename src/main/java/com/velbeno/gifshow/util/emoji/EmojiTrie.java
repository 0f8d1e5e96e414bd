/*
 * Matches emoji in text with a character trie built from a simple alternation pattern. compile
 * strips the pattern down to plain strings and inserts each one char by char under a root per
 * first char. Every child array is kept sorted so findChild can binary-search it.
 * EmojiMatcher.find walks the text one position at a time and reports the first match starting at
 * or after that position.
 */
package com.velbeno.gifshow.util.emoji;

import java.util.Arrays;
import java.util.HashMap;

public final class EmojiTrie {
  TrieNode[] roots;

  /**
   * Removes parentheses and backslash escapes, then splits on "|". Alternatives containing both
   * "[" and "-" are skipped. A match must reach a leaf, so an alternative that is a prefix of a
   * longer one matches only where the longer one continues.
   */
  public static EmojiTrie compile(String regex) {
    EmojiTrie result = new EmojiTrie();
    regex = regex.replaceAll("\\(", "")
                 .replaceAll("\\)", "")
                 .replaceAll("\\\\(.)", "$1");

    HashMap<Character, TrieNode> roots = new HashMap<>();

    for (String s : regex.split("\\|")) {
      if (s.contains("[") && s.contains("-")) {
        continue;
      }
      TrieNode current;
      char c = s.charAt(0);

      current = roots.get(c);
      if (current == null) {
        current = new TrieNode(c);
        roots.put(c, current);
      }

      for (int i = 1; i < s.length(); i++) {
        // go depth
        c = s.charAt(i);

        TrieNode next = current.children == null ? null : findChild(current.children, c);
        if (next != null) {
          current = next;
        } else {
          // insert a new node
          if (current.children == null) current.children = new TrieNode[1];
          else {
            // expand capacity
            TrieNode[] newArray = new TrieNode[current.children.length + 1];
            System.arraycopy(current.children, 0, newArray, 0, current.children.length);
            current.children = newArray;
          }

          TrieNode newNode = new TrieNode(c);
          current.children[current.children.length - 1] = newNode;
          Arrays.sort(current.children);
          current = newNode;
        }
      }
    }
    result.roots = roots.values().toArray(new TrieNode[0]);
    Arrays.sort(result.roots);
    return result;
  }

  /**
   * Binary search by char. For example, with children b, d and f, searching for 'd' checks the
   * middle element first and returns it. A missing char returns null.
   */
  static TrieNode findChild(TrieNode[] list, char c) {
    int l, h, mid;
    l = 0;
    h = list.length - 1;
    while (l <= h) {
      mid = h + l >>> 1;
      TrieNode n = list[mid];
      if (n.ch > c) h = mid - 1;
      else {
        if (n.ch >= c) return n;
        l = mid + 1;
      }
    }
    return null;
  }

  private static final class TrieNode implements Comparable {
    TrieNode[] children;
    char ch;

    TrieNode(char c) {
      ch = c;
    }

    @Override
    public final int compareTo(Object trieNode) {
      TrieNode other = (TrieNode) trieNode;
      return this.ch - other.ch;
    }

    /**
     * Returns the number of chars from offset to a leaf. A dead end returns Integer.MIN_VALUE,
     * which stays negative after the "1 +" steps added on the way back up.
     */
    final int matchLength(CharSequence seq, int offset) {
      // leaf
      if (children == null) return 0;

      if (offset >= seq.length()) return Integer.MIN_VALUE;

      TrieNode child = findChild(this.children, seq.charAt(offset));
      if (child == null) return Integer.MIN_VALUE;
      return 1 + child.matchLength(seq, offset + 1);
    }
  }

  /**
   * position starts at -1 and find moves it forward one char past the last match's start, not its
   * end. Callers that want non-overlapping matches must skip positions inside the previous match.
   */
  public final class EmojiMatcher {
    int length;
    CharSequence text;
    public int position = -1;
    public String match;

    EmojiMatcher(CharSequence s) {
      text = s;
      length = s.length();
    }

    public final boolean find() {
      position++;
      while (position < length) {
        char c = text.charAt(position);
        // 私有区字符直接视为单个表情
        if (c >= 57345 && c <= 59372) {
          this.match = String.valueOf(c);
          return true;
        }
        TrieNode first = findChild(roots, c);
        if (first != null) {
          // find
          CharSequence result;
          int matchLen = first.matchLength(text, position + 1);
          if (matchLen >= 0) {
            // The match covers the first char plus matchLen more.
            result = text.subSequence(position, position + matchLen + 1);
          } else {
            result = null;
          }
          if (result != null) {
            match = result.toString();
            return true;
          }
        }
        position++;
      }
      return false;
    }

    /**
     * Valid only after find has returned true, since match is unset before the first successful
     * find.
     */
    public final int end() {
      return position + match.length();
    }

    public final String replaceAll(String replacement) {
      StringBuilder result = new StringBuilder();
      int p = 0;

      while (find()) {
        // find() also looks inside the last match; what starts there is part of it
        if (position < p) continue;
        result.append(text.subSequence(p, position));
        result.append(replacement);
        p = position + match.length();
      }

      // the text after the last match
      result.append(text.subSequence(p, length));
      return result.toString();
    }
  }
}
