package com.velbeno.gifshow.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import com.velbeno.gifshow.entity.User;

/**
 * An EditText whose text is marked up while it is typed, through its TextDisplayHandler's
 * editChangeListener (emoji, mentions, tags); insertText and insertEmoji put text at the caret.
 */
public class EmojiEditText extends EditText {
  public interface SelectionListener {
    void onSelectionChanged(int selection);
  }

  public final List<SelectionListener> mSelectionListeners = new ArrayList<>();
  /** Whether the input stays open after it is sent; the InputResult carries it. */
  public boolean keepOpen;
  /** The tags in the text, as the handler last found them. */
  public List<String> tagList;

  /** Users mentioned in the text, handed to the upload. */
  public final List<User> mAtUsers = new ArrayList<>();
  private TextDisplayHandler handler;

  public EmojiEditText(Context context) {
    super(context);
    init();
  }

  public EmojiEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    handler = new TextDisplayHandler(this);
    tagList = handler.tagNames;
    addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (handler.editChangeListener != null) {
          handler.editChangeListener.beforeTextChanged(s, start, count, after);
        }
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (handler.editChangeListener != null) {
          handler.editChangeListener.onTextChanged(s, start, before, count);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (handler.editChangeListener != null) {
          handler.editChangeListener.afterTextChanged(s);
        }
      }
    });
  }

  public TextDisplayHandler getKSTextDisplayHandler() {
    return handler;
  }

  /** Puts the text in place of the selection, or at the caret, and moves the caret after it. */
  public void insertText(String text) {
    Editable editable = getText();
    int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
    int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
    editable.replace(start, end, text);
    setSelection(Math.min(start + text.length(), editable.length()));
  }

  public void insertEmoji(String emoji) {
    insertText(emoji);
  }

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    // the EditText constructor moves the selection before the list is made
    if (mSelectionListeners != null) {
      for (SelectionListener listener : mSelectionListeners) {
        listener.onSelectionChanged(selEnd);
      }
    }
  }
}
