package com.velbeno.gifshow.widget;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

import com.velbeno.gifshow.entity.Hashtag;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.util.emoji.EmojiHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks up the text of an EmojiTextView or EmojiEditText as it is set: emoji (flag 1), "@name(id)"
 * mentions as links to the user (flag 2), "#tag" (or "#tag#" when tagHashType is not 0) as links
 * to the tag (flag 4; when tags is set, only the tags it holds), and web addresses when linkEnabled. An edit text is marked up while it is
 * typed, through editChangeListener, which also tells callback about the tag being typed.
 */
public class TextDisplayHandler {
  public static final int FLAG_EMOJI = 1;
  public static final int FLAG_AT = 2;
  public static final int FLAG_TAG = 4;
  private static final Pattern AT_PATTERN = Pattern.compile("@([^@\\s(]+)\\(([\\w-]+)\\)");

  public interface KeyProvider {
    /** The tag of a mention's span; "{user_id}" in it stands for the user's id. */
    String getKey();
  }

  public interface TextProvider {
    /** As KeyProvider.getKey. */
    String getText();
  }

  public interface TagCallback {
    void onTagFinished();

    void onTagInput(String text);
  }

  public final WeakReference<TextView> textViewRef;
  /** The tags the text may link to; null links every tag. */
  public List<Hashtag> tags;
  /** The names of the tags marked in the text last set. */
  public final List<String> tagNames = new ArrayList<>();
  public int displayFlags = FLAG_EMOJI | FLAG_AT;
  public boolean enabled = true;
  public boolean linkEnabled;
  public int tagHashType;
  public int collapseLines;
  public int userLinkColor;
  public int tagLinkColor;
  public int linkColor;
  public int textColor;
  public KeyProvider keyProvider;
  public TextProvider textProvider;
  public TagCallback callback;
  public TextWatcher editChangeListener = new TextWatcher() {
    private boolean busy;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (busy) {
        return;
      }
      busy = true;
      for (Object span : s.getSpans(0, s.length(), HashTagSpan.class)) {
        int start = s.getSpanStart(span);
        if (start >= s.length() || s.charAt(start) != '@') {
          s.removeSpan(span);
        }
      }
      markUp(s);
      busy = false;
      if (callback != null) {
        TextView view = textViewRef.get();
        int caret = view != null ? view.getSelectionEnd() : s.length();
        String typed = typedTag(s, caret);
        if (typed != null) {
          callback.onTagInput(typed);
        } else {
          callback.onTagFinished();
        }
      }
    }
  };

  public TextDisplayHandler(TextView textView) {
    textViewRef = new WeakReference<>(textView);
  }

  public void setDisplayFlags(int flags) {
    displayFlags = flags;
  }

  public void setCollapseLines(int lines) {
    collapseLines = lines;
    TextView view = textViewRef.get();
    if (view != null && lines > 0) {
      view.setMaxLines(lines);
    }
  }

  /** The text to show: its emoji, mentions, tags and links marked as the flags ask. */
  public CharSequence process(CharSequence text) {
    if (!enabled || text == null || text.length() == 0) {
      return text;
    }
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    if ((displayFlags & FLAG_AT) != 0) {
      Matcher m = AT_PATTERN.matcher(builder);
      StringBuilder plain = new StringBuilder();
      List<int[]> ranges = new ArrayList<>();
      List<String> ids = new ArrayList<>();
      int last = 0;
      while (m.find()) {
        plain.append(builder, last, m.start());
        int start = plain.length();
        plain.append('@').append(m.group(1));
        ranges.add(new int[] {start, plain.length()});
        ids.add(m.group(2));
        last = m.end();
      }
      if (!ids.isEmpty()) {
        plain.append(builder, last, builder.length());
        builder = new SpannableStringBuilder(plain);
        for (int i = 0; i < ids.size(); i++) {
          int[] r = ranges.get(i);
          HashTagSpan span = new HashTagSpan("ks://profile/" + ids.get(i), key(ids.get(i)),
              builder.subSequence(r[0], r[1]).toString());
          span.color = userLinkColor != 0 ? userLinkColor : linkColor;
          span.textColor = textColor;
          builder.setSpan(span, r[0], r[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
    markUp(builder);
    if (linkEnabled) {
      Matcher m = Patterns.WEB_URL.matcher(builder);
      while (m.find()) {
        builder.setSpan(new URLSpan(m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    if ((displayFlags & FLAG_EMOJI) != 0) {
      return EmojiHelper.replaceEmoji(builder);
    }
    return builder;
  }

  private String key(String userId) {
    String key = keyProvider != null ? keyProvider.getKey() : textProvider != null ? textProvider.getText() : null;
    return key == null ? null : key.replace("{user_id}", userId);
  }

  private Pattern tagPattern() {
    return Pattern.compile(tagHashType != 0 ? "#([^#\\s]+)#" : "#([^#\\s]+)");
  }

  /** Tags as links (flag 4); tagNames gets their names. */
  private void markUp(Spannable text) {
    tagNames.clear();
    if ((displayFlags & FLAG_TAG) == 0) {
      return;
    }
    Matcher m = tagPattern().matcher(text);
    while (m.find()) {
      if (!isKnownTag(m.group(1))) {
        continue;
      }
      tagNames.add(m.group(1));
      HashTagSpan span = new HashTagSpan("ks://tagdetail/" + m.group(1), "tag", m.group());
      span.color = tagLinkColor != 0 ? tagLinkColor : linkColor;
      span.textColor = textColor;
      text.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  private boolean isKnownTag(String name) {
    if (tags == null) {
      return true;
    }
    for (Hashtag tag : tags) {
      if (name.equals(tag.tagName)) {
        return true;
      }
    }
    return false;
  }

  /** The tag being typed at the caret ("#ca|"), or null when the caret is not in one. */
  private String typedTag(CharSequence text, int caret) {
    if ((displayFlags & FLAG_TAG) == 0 || caret <= 0 || caret > text.length()) {
      return null;
    }
    int i = caret - 1;
    while (i >= 0 && text.charAt(i) != '#' && !Character.isWhitespace(text.charAt(i))) {
      i--;
    }
    if (i < 0 || text.charAt(i) != '#' || i == caret - 1) {
      return null;
    }
    return text.subSequence(i + 1, caret).toString();
  }
}
