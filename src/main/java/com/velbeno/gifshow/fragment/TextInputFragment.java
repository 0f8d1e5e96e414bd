/*
 * Runs a dialog with one input field that can be single- or multi-line and supports emoji, plus
 * send and done buttons, an optional row of hot words, an emoji grid and an @-friend picker. Every
 * option is read once from the argument Bundle in onCreateView, and Builder fills that Bundle.
 * Results leave only through InputListener.onResult: submitInput sends them, and so does
 * cancelInput, and each then dismisses the dialog. A layout listener polls the field's screen
 * position every 50 ms until it stops moving, which tells it the keyboard has shown or hidden. It
 * then sizes the emoji grid to that space and reports the new top. adjustForKeyboard swaps between
 * the soft keyboard and the grid, and onDestroyView reports -1 and notifies the DismissListener.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.ContactCache;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.gesture.RecyclerItemClickListener;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.users.SelectFriendsActivity;
import com.velbeno.gifshow.util.emoji.EmojiHelper;
import com.velbeno.gifshow.widget.EmojiEditText;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the field's TextWatcher, so every edit updates the send button's state, the
 * padding and the optional text-change events.
 */
public final class TextInputFragment extends BaseDialogFragment implements TextWatcher {
    /**
     * May be null; every call site checks it first. It receives the submit or cancel results and
     * the position reports.
     */
    public InputListener inputListener;
    /**
     * Called once from onDestroyView, after the final -1 position report.
     */
    public DismissListener dismissListener2;
    /**
     * Used only when KEY_SHOW_LEFT_BUTTON is true. Because leftButtonIcon is applied during
     * onCreateView, both fields must be set before the view is created.
     */
    public View.OnClickListener leftButtonClickListener;
    public Drawable leftButtonIcon;
    public AfterTextListener afterTextListener;
    /**
     * Baseline screen position taken at the first pre-draw, before the keyboard has moved the
     * layout. The polling runnable compares against it to tell that something moved.
     */
    final int[] screenLocation = new int[2];
    protected EmojiEditText editText;
    /**
     * Bound to the main looper. Every polling post goes through it, and onDestroyView clears them
     * all.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Also makes the back key cancel the input; see onCreateDialog.
     */
    boolean cancelWhenKbHidden;
    /**
     * -1 means the field's IME options are left alone. An editor action whose id equals this value
     * submits.
     */
    int imeOptions;
    /**
     * Null means selecting friends is always allowed.
     */
    FriendsGuard friendsGuard;
    /**
     * When null or empty, the hot-words row is hidden and the field itself is the view that gets
     * tracked.
     */
    ArrayList<String> hotWords;
    RecyclerView emojiRecyclerView;
    View bottomContainer;
    /**
     * Set just before the friend picker opens, so that the keyboard hiding because of it is not
     * treated as a cancel. Cleared the next time the keyboard settles.
     */
    boolean selectingFriends;
    RecyclerView hotWordsRecyclerView;
    View spacerView;
    private View rootView;
    private View sendButton;
    private boolean singleLine;
    private boolean enableEmpty;
    private boolean enableEmotion = true;
    private boolean enableAtFriends = true;
    boolean sendTouchToActivity = true;
    private boolean showLeftButton = false;
    private boolean monitorTextChange;
    private boolean showEmojiFirst;
    /**
     * Pixel paddings computed from 10, 16 and 6 dp in onCreateView. onTextChanged switches between
     * them as the line count changes.
     */
    private int smallPadding;
    private int largePadding;
    private int sidePadding;
    private String hintText;
    private String text;
    private String finishButtonText;
    /**
     * Zero or less means no length filter is added.
     */
    private int textLimit;
    private int keyboardType;
    /**
     * Starts at 0, so the first text change with one line applies the small padding.
     */
    private int lastLineCount;
    private int monitorId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Arguments must already be set when the view is created. Missing keys fall back to the
        // defaults written below, and getInt without a default gives 0.
        rootView = inflater.inflate(2131689619, container, false);

        sidePadding = UiUtils.dpToPx(GifshowApplication.getInstance(), 6);
        smallPadding = UiUtils.dpToPx(GifshowApplication.getInstance(), 10);
        largePadding = UiUtils.dpToPx(GifshowApplication.getInstance(), 16);

        Bundle arguments = getArguments();
        textLimit = arguments.getInt("TEXT_LIMIT");
        text = arguments.getString("TEXT");
        finishButtonText = arguments.getString("FINISH_BTN_TEXT");
        hintText = arguments.getString("HINT_TEXT");
        singleLine = arguments.getBoolean("SINGLE_LINE", false);
        sendTouchToActivity = arguments.getBoolean("KEY_SEND_TOUCH_EVENT_TO_ACTIVITY", true);
        enableAtFriends = arguments.getBoolean("ENABLE_AT_FRIENDS", true);
        enableEmotion = arguments.getBoolean("ENABLE_EMOTION", true);
        showEmojiFirst = arguments.getBoolean("SHOW_EMOJI_FIRST", false);
        cancelWhenKbHidden = arguments.getBoolean("CANCEL_WHEN_KB_HIDDEN", false);
        monitorTextChange = arguments.getBoolean("MONITOR_TEXT_CHANGE", false);
        enableEmpty = arguments.getBoolean("ENABLE_EMPTY", false);
        // The default of -1 keeps the imeOptions >= 0 branch from running, so the field keeps its
        // layout-defined IME options.
        imeOptions = arguments.getInt("IME_OPTIONS", -1);
        hotWords = arguments.getStringArrayList("HOT_WORDS");
        monitorId = arguments.getInt("MONITOR_ID");
        // When no KEYBOARD_TYPE is given, a multi-line field adds TYPE_TEXT_FLAG_MULTI_LINE to
        // plain text.
        keyboardType = arguments.getInt("KEYBOARD_TYPE", singleLine ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        showLeftButton = arguments.getBoolean("KEY_SHOW_LEFT_BUTTON", false);
        sendButton = rootView.findViewById(R.id.send_btn);
        // The send and done buttons both go through submitInput, so both obey the send button's
        // enabled state.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInput();
            }
        });

        updateSendButton();

        rootView.findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInput();
            }
        });

        // With ENABLE_EMPTY false the button starts disabled until onTextChanged sees non-blank
        // text. The next call redraws the icon for that state.
        sendButton.setEnabled(enableEmpty);
        updateSendButton();

        if (!TextUtils.isEmpty(finishButtonText)) {
            ((Button) sendButton).setText(finishButtonText);
        }

        editText = (EmojiEditText) rootView.findViewById(R.id.edit_tv);
        editText.setMinHeight(getResources().getDimensionPixelSize(2131230962));
        if (imeOptions >= 0) {
            // IME_FLAG_NO_EXTRACT_UI is added so the keyboard does not swap in its full-screen
            // extract editor.
            editText.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an action id equal to the configured imeOptions submits. Any other id
                // returns false and falls through to default handling.
                if (actionId == imeOptions) {
                    submitInput();
                    return true;
                }
                return false;
            }
        });

        // Runs once at the first draw, because it removes itself right away, to record the
        // baseline before the keyboard resizes the window. Returning false skips only that single
        // frame.
        editText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                editText.getViewTreeObserver().removeOnPreDrawListener(this);
                // The hot-words row is measured when it is shown, and the polling runnable
                // measures the same view, so both readings are comparable.
                if (!CollectionUtils.isEmpty(hotWords)) {
                    hotWordsRecyclerView.getLocationOnScreen(screenLocation);
                } else {
                    editText.getLocationOnScreen(screenLocation);
                }

                // Debounces layout changes. Each one cancels the pending check and schedules
                // another 50 ms later, so polling starts only once layout passes stop for a
                // moment.
                editText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    // True once the keyboard has settled at least once. Hide detection and cancel
                    // only run after that.
                    boolean positioned;
                    int lastTop;
                    Runnable checkRunnable = new Runnable() {
                        @Override
                        public void run() {
                            final int[] pos = new int[2];
                            if (!CollectionUtils.isEmpty(hotWords)) {
                                hotWordsRecyclerView.getLocationOnScreen(pos);
                            } else {
                                editText.getLocationOnScreen(pos);
                            }
                            // keyboard finished showing
                            if (pos[1] == lastTop && pos[1] != screenLocation[1]) {
                                positioned = true;
                                if (inputListener != null) {
                                    inputListener.onHeightChanged(new KeyboardHeightEvent(pos[1]));
                                }

                                // Space below the field, clamped between 200 and 400 dp. Example:
                                // a 1920 px screen, a top of 1000 and a 120 px field give 800 px.
                                // At density 3 the clamp range is 600 to 1200 px, so 800 is kept.
                                int keyboardHeight = Math.max(Math.min(UiUtils.getScreenHeight(GifshowApplication.getInstance()) - pos[1] - editText.getHeight(), UiUtils.dpToPx(GifshowApplication.getInstance(), 400)), UiUtils.dpToPx(GifshowApplication.getInstance(), 200));
                                if (keyboardHeight != emojiRecyclerView.getHeight()) {
                                    emojiRecyclerView.getLayoutParams().height = keyboardHeight;
                                }

                                // INVISIBLE is the state adjustForKeyboard leaves when switching
                                // back to the keyboard. Now that the keyboard is up, the grid
                                // becomes GONE, and the bottom container goes back to weight 1 to
                                // fill the remaining space.
                                if (emojiRecyclerView.getVisibility() == View.INVISIBLE) {
                                    emojiRecyclerView.setVisibility(View.GONE);

                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomContainer.getLayoutParams();
                                    params.height = 0;
                                    params.weight = 1;
                                    bottomContainer.setLayoutParams(params);
                                }
                                selectingFriends = false;
                            } else if (cancelWhenKbHidden && positioned && getActivity() != null) {
                                // keyboard is hided
                                if (pos[1] + editText.getHeight() == UiUtils.getScreenHeight(GifshowApplication.getInstance())) {
                                    if (!selectingFriends) {
                                        cancelInput();
                                    }
                                } else if (pos[1] + editText.getHeight() + hotWordsRecyclerView.getHeight() + spacerView.getHeight() == UiUtils.getScreenHeight(GifshowApplication.getInstance()) && inputListener != null) {
                                    inputListener.onHeightChanged(new KeyboardHeightEvent(pos[1]));
                                }
                            } else {
                                // Not settled yet: remember this reading and poll again. Polling
                                // stops only when one of the two branches above is taken.
                                lastTop = pos[1];
                                handler.postDelayed(this, 50);
                            }
                        }
                    };

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        handler.removeCallbacks(checkRunnable);
                        handler.postDelayed(checkRunnable, 50);
                    }
                });
                return false;
            }
        });

        editText.getKSTextDisplayHandler().setDisplayFlags(3);
        editText.addTextChangedListener(this);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field while the emoji grid is showing goes through
                // adjustForKeyboard's else branch, which brings the keyboard back.
                if (emojiRecyclerView != null && emojiRecyclerView.getVisibility() == View.VISIBLE) {
                    adjustForKeyboard();
                }
            }
        });

        if (textLimit > 0) {
            // Adds the length filter after the field's existing filters instead of replacing them.
            // With one existing filter, the array grows to 2 and the new filter goes at index 1.
            InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
            filters[filters.length - 1] = new InputFilter.LengthFilter(textLimit);
            editText.setFilters(filters);
        }

        editText.setSingleLine(singleLine);
        editText.setInputType(keyboardType);
        if (!singleLine) {
            // A multi-line field shows at most 6 lines and scrolls inside. onTextChanged shows the
            // scrollbar only past 6 lines.
            editText.setMaxLines(6);
            editText.setScroller(new Scroller(getActivity()));
            editText.setVerticalScrollBarEnabled(false);
        }

        if (showLeftButton) {
            ImageButton leftButton = (ImageButton) rootView.findViewById(R.id.left_btn);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setImageDrawable(leftButtonIcon);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftButtonClickListener != null) {
                        leftButtonClickListener.onClick(v);
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.left_btn).setVisibility(View.GONE);
        }

        emojiRecyclerView = (RecyclerView) rootView.findViewById(R.id.emoji_recycler_view);
        // Emoji are laid out in 8 columns.
        emojiRecyclerView.setLayoutManager(new GridLayoutManager(emojiRecyclerView.getContext(), 8));
        emojiRecyclerView.setHasFixedSize(true);
        spacerView = rootView.findViewById(R.id.spacer);
        hotWordsRecyclerView = (RecyclerView) rootView.findViewById(R.id.hot_words);
        hotWordsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (!CollectionUtils.isEmpty(hotWords)) {
            HotWordsAdapter adapter = new HotWordsAdapter();
            // Tapping a hot word replaces the whole text and submits at once. setText fires
            // onTextChanged first, which enables the send button.
            adapter.wordClickListener = new HotWordsAdapter.OnWordClickListener() {
                @Override
                public void onWordClick(String word) {
                    editText.setText(word);
                    submitInput();
                }
            };
            adapter.setList(hotWords);
            hotWordsRecyclerView.setAdapter(adapter);
            hotWordsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            hotWordsRecyclerView.setVisibility(View.GONE);
        }
        bottomContainer = rootView.findViewById(R.id.hot_words_parent);
        // Touches on the area below the input bar are always consumed. They are forwarded to the
        // activity when allowed, and lifting the finger cancels the input.
        bottomContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (sendTouchToActivity && getActivity() != null) {
                    // The event is moved to raw screen coordinates, because its own coordinates
                    // are relative to this container.
                    motionEvent.setLocation(motionEvent.getRawX(), motionEvent.getRawY());
                    getActivity().dispatchTouchEvent(motionEvent);
                }

                if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                    cancelInput();
                }
                return true;
            }
        });
        if (enableEmotion) {
            rootView.findViewById(R.id.emotion).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustForKeyboard();
                }
            });
        } else {
            rootView.findViewById(R.id.emotion).setVisibility(View.GONE);
            // With the emotion button hidden, the done button gets horizontal padding from a
            // dimension resource.
            int padding = getResources().getDimensionPixelSize(2131231073);
            rootView.findViewById(R.id.done_btn).setPadding(padding, 0, padding, 0);
        }
        if (enableAtFriends) {
            rootView.findViewById(R.id.friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friendsGuard == null || friendsGuard.allowSelectFriends()) {
                        // Created before the picker starts so the result callback can save the
                        // chosen users.
                        final ContactCache contactCache = new ContactCache(getActivity());
                        // Set before the activity starts, so the keyboard hide that the picker
                        // causes reaches the runnable with the flag already on.
                        selectingFriends = true;
                        Intent intent = new Intent(getActivity(), SelectFriendsActivity.class);
                        intent.putExtra("CHECKABLE", true);
                        intent.putExtra("LATESTUSED", true);
                        ((GifshowActivity) getActivity()).startActivityForCallback(intent, 153, new GifshowActivity.ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK && data != null) {
                                    String resultData = data.getStringExtra("RESULTDATA");
                                    // The result is a JSON list of users. Each one becomes
                                    // "@label", and they are joined with spaces and padded on both
                                    // sides. Picking two users labelled Ann and Bo inserts " @Ann
                                    // @Bo " at the cursor.
                                    List<User> users = GsonHolder.GSON.fromJson(resultData, new com.google.gson.reflect.TypeToken<List<User>>() {
                                    }.getType());
                                    contactCache.saveContacts(users.toArray(new User[users.size()]));
                                    String[] userNames = new String[users.size()];
                                    for (int i = 0; i < users.size(); i++) {
                                        userNames[i] = "@" + users.get(i).getDisplayLabel();
                                    }
                                    editText.insertText(" " + TextUtils.join(" ", userNames) + " ");
                                }
                            }
                        });
                        // Applies custom transition animations to the picker activity that was
                        // just started.
                        getActivity().overridePendingTransition(2130837536, 2130837529);
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.friends).setVisibility(View.GONE);
            // With the friends button hidden, the field's left padding is set to 10 dp and its
            // other paddings are kept.
            editText.setPadding(UiUtils.dpToPx(GifshowApplication.getInstance(), 10), editText.getPaddingTop(),
                    editText.getPaddingRight(), editText.getPaddingBottom());
        }

        // The length filter is already installed, so text longer than textLimit is cut on setText.
        // The cursor is placed at the end of the text as actually set.
        if (text != null) {
            editText.setText(text);
            try {
                editText.setSelection(editText.getText().length());
            } catch (IndexOutOfBoundsException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        if (hintText != null) {
            editText.setHint(hintText);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the keyboard when the dialog opens and resizes the window instead of panning it.
        // The resize is what moves the field, and that movement is what the polling runnable
        // measures.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        // A missing or 0 THEME uses the default theme resource. Style 2 is
        // DialogFragment.STYLE_NO_FRAME.
        int style = getArguments().getInt("THEME");
        if (style != 0) {
            setStyle(2, style);
        } else {
            setStyle(2, 2131362050);
        }

        // getTheme returns the theme passed to setStyle, so setStyle must run first.
        final Dialog dialog = new Dialog(getActivity(), getTheme());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar on API 19 and later.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back cancels only when cancelWhenKbHidden is set. Otherwise false is returned
                // and the dialog's normal cancel handling runs.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelWhenKbHidden) {
                    cancelInput();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With SHOW_EMOJI_FIRST and emotion enabled, a hidden grid is shown instead of the
        // keyboard. Otherwise a hidden grid means the field is focused and the keyboard raised. A
        // grid that is already visible is left as it is.
        int status = emojiRecyclerView.getVisibility();
        if (showEmojiFirst && enableEmotion) {
            // if emoji is hidden, show it
            if (status == View.GONE || status == View.INVISIBLE) {
                // The adapter and touch listener are installed only once, because the null check
                // blocks a second set of listeners. adjustForKeyboard uses the same lazy setup.
                if (emojiRecyclerView.getAdapter() == null) {
                    emojiRecyclerView.setAdapter(new EmojiHelper.EmojiSpan());
                    emojiRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), emojiRecyclerView) {
                        @Override
                        public void onItemClick(int position) {
                            RecyclerPresenterAdapter adapter = (RecyclerPresenterAdapter) emojiRecyclerView.getAdapter();
                            // The tapped item's string goes through EmojiHelper.decodeHexString,
                            // and the result is inserted at the cursor.
                            editText.insertText(EmojiHelper.decodeHexString((String) adapter.getItem(position)));
                        }
                    });
                }
                emojiRecyclerView.setVisibility(View.VISIBLE);
            }
        } else if (status == View.GONE || status == View.INVISIBLE) {
            // auto bring up normal keyboard
            editText.requestFocus();
            UiUtils.showSoftInput2(getActivity(), editText, true);
        }
    }

    @Override
    public void onPause() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Hides the keyboard whenever the fragment pauses, for example when the friend picker
            // covers it.
            UiUtils.hideSoftInputForWindow(getDialog().getWindow());
        }
        super.onPause();
    }

    @Override
    public void dismiss() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            UiUtils.hideSoftInputForWindow(getDialog().getWindow());
        }

        // An IllegalStateException from the base dismiss is printed rather than propagated.
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending polls so the runnable never touches views after they are destroyed. The -1
        // that follows tells the listener the input is gone.
        handler.removeCallbacksAndMessages(null);
        if (inputListener != null) {
            inputListener.onHeightChanged(new KeyboardHeightEvent(-1));
        }

        if (dismissListener2 != null) {
            dismissListener2.onDismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (monitorTextChange) {
            TextChangeEvent event = new TextChangeEvent();
            // Posted on the default EventBus. monitorId lets subscribers tell apart events from
            // different instances.
            event.text = (s != null ? s.toString() : "");
            event.start = start;
            event.count = count;
            event.before = before;
            event.monitorId = monitorId;
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }

        // Trimmed length, so text made only of whitespace leaves the send button disabled when
        // empty input is not allowed.
        String text = editText.getText().toString().trim();
        int length = text.length();

        if (!enableEmpty) {
            boolean enabled = sendButton.isEnabled();
            sendButton.setEnabled(length > 0);
            // The icon is redrawn only when the enabled state flips. For example, going from
            // disabled to enabled after typing "a" gives length 1 and one redraw.
            if ((!enabled && length > 0) || (enabled && length == 0)) {
                updateSendButton();
            }
        }

        if (!singleLine) {
            int lineCount = editText.getLineCount();
            // Padding changes only when the line count changes: 16 dp top and bottom for more than
            // one line, 10 dp for one. The sides stay at 6 dp.
            if (lastLineCount != lineCount) {
                if (lineCount > 1) {
                    editText.setPadding(sidePadding, largePadding, sidePadding, largePadding);
                } else {
                    editText.setPadding(sidePadding, smallPadding, sidePadding, smallPadding);
                }
            }
            lastLineCount = lineCount;
            // Matches setMaxLines(6): the scrollbar appears only when the text no longer fits.
            if (lineCount > 6) {
                editText.setVerticalScrollBarEnabled(true);
            } else {
                editText.setVerticalScrollBarEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Forwards each edit to the optional listener.
        if (afterTextListener != null) {
            afterTextListener.onAfterTextChanged(editable);
        }
    }

    private void updateSendButton() {
        // getResources needs the fragment to be attached, so the redraw is skipped when it is not
        // added.
        if (isAdded()) {
            Button button = (Button) sendButton;
            Drawable drawable = getResources().getDrawable(button.isEnabled() ?
                    2131296815 : 2131296816);
            // Explicit bounds are required because setCompoundDrawables draws using the bounds
            // already set on the drawable.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setCompoundDrawables(drawable, null, null, null);
            button.setCompoundDrawablePadding(4);
        }
    }

    void submitInput() {
        // Every submit path, including the buttons, the IME action and hot words, does nothing
        // while the send button is disabled.
        if (sendButton.isEnabled()) {
            if (editText != null) {
                // always fetch new text from editText in case it modifies original text
                text = editText.getText().toString();
            }
            // Three outcomes are possible. Non-empty text is reported as not cancelled, with the
            // text and the field's keepOpen. Empty text with ENABLE_EMPTY is reported as not
            // cancelled with "". Otherwise it is reported as cancelled with "". The text is not
            // trimmed here.
            if (!TextUtils.isEmpty(text)) {
                if (inputListener != null) {
                    inputListener.onResult(new InputResult(false, text, editText.keepOpen));
                }
            } else {
                if (enableEmpty) {
                    if (inputListener != null) {
                        inputListener.onResult(new InputResult(false, ""));
                    }
                } else {
                    if (inputListener != null) {
                        inputListener.onResult(new InputResult(true, ""));
                    }
                }
            }
            // Dismisses the dialog after any enabled submit, whatever result was reported.
            dismiss();
        }
    }

    void cancelInput() {
        if (inputListener != null) {
            // A cancel still carries the current text and keepOpen, so the caller can keep it as a
            // draft.
            inputListener.onResult(new InputResult(true, StringUtils.getText(editText).toString(), editText.keepOpen));
        }
        dismiss();
    }

    void adjustForKeyboard() {
        // if keyboard is showing, then show emoji when user click the keyboard button
        final int[] pos = new int[2];
        editText.getLocationOnScreen(pos);
        // If the field's bottom is at the screen bottom, neither the keyboard nor the grid is
        // below it. There is no space to swap, so nothing changes.
        if (pos[1] + editText.getHeight() == UiUtils.getScreenHeight(GifshowApplication.getInstance())) {
            return;
        }

        try {
            // Freezes the bottom container at its current pixel height with weight 0, so the
            // layout holds still while the keyboard and grid trade places. The polling runnable
            // restores weight 1.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomContainer.getLayoutParams();
            layoutParams.height = bottomContainer.getHeight();
            layoutParams.weight = 0;
            bottomContainer.setLayoutParams(layoutParams);

            if (emojiRecyclerView.getVisibility() == View.GONE || emojiRecyclerView.getVisibility() == View.INVISIBLE) {
                // if emoji is hidden, show it
                if (emojiRecyclerView.getAdapter() == null) {
                    emojiRecyclerView.setAdapter(new EmojiHelper.EmojiSpan());
                    emojiRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), emojiRecyclerView) {
                        @Override
                        public void onItemClick(int position) {
                            RecyclerPresenterAdapter adapter = (RecyclerPresenterAdapter) emojiRecyclerView.getAdapter();
                            editText.insertText(EmojiHelper.decodeHexString((String) adapter.getItem(position)));
                        }
                    });
                }
                // Hides the keyboard first, then animates the grid in to fill the space it frees.
                UiUtils.hideSoftInputForWindow(getDialog().getWindow());
                UiUtils.setVisibilityWithAnimation(emojiRecyclerView, View.VISIBLE, false);
            } else {
                // auto bring up normal keyboard
                UiUtils.showSoftInput2(getActivity(), editText, false);
                // toggle status, should be hidden
                emojiRecyclerView.setVisibility(View.INVISIBLE);
                // Focus returns to the field so that typing resumes there once the keyboard is
                // back.
                editText.requestFocus();
            }
        } catch (Exception ignored) {
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    public static final class Builder {
        /**
         * Public, so keys that have no setter here can be put in directly: TEXT_LIMIT,
         * SINGLE_LINE, ENABLE_EMPTY, IME_OPTIONS, HOT_WORDS, KEYBOARD_TYPE and
         * KEY_SEND_TOUCH_EVENT_TO_ACTIVITY.
         */
        public final Bundle args = new Bundle();

        public Builder setText(String text) {
            args.putString("TEXT", text);
            return this;
        }

        public Builder setHintText(String text) {
            args.putString("HINT_TEXT", text);
            return this;
        }

        public Builder setFinishButtonText(String text) {
            args.putString("FINISH_BTN_TEXT", text);
            return this;
        }

        public Builder setEnableAtFriends(boolean enabled) {
            args.putBoolean("ENABLE_AT_FRIENDS", enabled);
            return this;
        }

        public Builder setEnableEmotion(boolean enabled) {
            args.putBoolean("ENABLE_EMOTION", enabled);
            return this;
        }

        public Builder setShowLeftButton(boolean show) {
            args.putBoolean("KEY_SHOW_LEFT_BUTTON", show);
            return this;
        }

        public Builder setShowEmojiFirst(boolean showEmojiFirst) {
            args.putBoolean("SHOW_EMOJI_FIRST", showEmojiFirst);
            return this;
        }

        public Builder setCancelWhenKbHidden(boolean cancelWhenKbHidden) {
            args.putBoolean("CANCEL_WHEN_KB_HIDDEN", cancelWhenKbHidden);
            return this;
        }

        /**
         * Can only turn monitoring on. Leaving the key out keeps the default of false.
         */
        public Builder enableMonitorTextChange() {
            args.putBoolean("MONITOR_TEXT_CHANGE", true);
            return this;
        }

        /**
         * A value of 0 makes onCreateDialog use the default theme.
         */
        public Builder setTheme(int theme) {
            args.putInt("THEME", theme);
            return this;
        }

        public Builder setMonitorId(int monitorId) {
            args.putInt("MONITOR_ID", monitorId);
            return this;
        }
    }

    public interface AfterTextListener {
        boolean onAfterTextChanged(Editable editable);
    }

    /**
     * Copies the arguments of onTextChanged, with null text turned into "", plus the instance's
     * monitorId.
     */
    public static final class TextChangeEvent {
        public String text;
        public int start;
        public int count;
        public int before;
        public int monitorId;
    }

    public static final class InputResult {
        /**
         * True from cancelInput, and from submitting empty text when ENABLE_EMPTY is off.
         */
        public boolean cancelled;
        public boolean keepOpen;
        public String text;

        /**
         * keepOpen defaults to false.
         */
        public InputResult(boolean cancelled, String text) {
            this(cancelled, text, false);
        }

        public InputResult(boolean cancelled, String text, boolean keepOpen) {
            this.cancelled = cancelled;
            this.keepOpen = keepOpen;
            this.text = text;
        }
    }

    public static final class KeyboardHeightEvent {
        /**
         * Holds the tracked view's top on screen, as measured after the keyboard settles, or -1
         * when the view is destroyed. It is not a keyboard height in pixels.
         */
        public final int height;

        public KeyboardHeightEvent(int height) {
            this.height = height;
        }
    }

    public interface FriendsGuard {
        /**
         * Asked on every tap of the friends button. Returning false stops the picker from opening.
         */
        boolean allowSelectFriends();
    }

    public interface InputListener {
        void onResult(InputResult result);

        /**
         * Called with a KeyboardHeightEvent whenever the polling runnable sees the layout settle,
         * and once more with -1 from onDestroyView.
         */
        void onHeightChanged(KeyboardHeightEvent event);
    }
}
