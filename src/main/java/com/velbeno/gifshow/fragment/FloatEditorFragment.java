/*
 * Bottom-sheet text editor shown as a frameless dialog, with an optional emoji grid and
 * friend-mention picker, that hands the typed text to a listener. onCreateView reads the options
 * from the arguments bundle, attaches the numbered helper listeners to the views, and applies the
 * length, line and padding settings. onCreateDialog builds the dialog, and onActivityCreated asks
 * for a soft keyboard that resizes the window. The helpers share the package-private fields here:
 * the layout listeners track heights and positions to size the emoji grid and to notice the field
 * returning to the bottom. submitText and saveAndDismiss both report to the listener and then
 * dismiss.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.ResourceImageAdapter;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.EmojiEditText;

import java.util.Arrays;

public class FloatEditorFragment extends BottomSheetFragment {
    /**
     * May stay null; each call on it is guarded by a null check.
     */
    public FragmentMarker listener;
    boolean monitorTextChange;
    GridView emojiGrid;
    /**
     * Taken from CANCEL_WHEN_KB_HIDEN. When set, the back key and the field settling back at the
     * bottom of the screen both call saveAndDismiss.
     */
    boolean cancelWhenKbHidden;
    boolean singleLine = false;
    /**
     * -1 when IME_OPTIONS is absent; the EditText's own IME options are then left unchanged.
     */
    int imeOptions;
    /**
     * Zero or less means no length filter is added.
     */
    private int textLimit;
    private String text;
    private String finishButtonText;
    private CharSequence hintText;
    private boolean enableEmotion = true;
    private boolean enableAtFriends = true;
    /**
     * The line count the text watcher last saw; it starts at 0, so the first change sets padding.
     */
    int lastLineCount;
    EmojiEditText mEditText;
    View mFinishButton;
    View mEmojiContainer;
    boolean enableEmpty = false;
    private View rootView;
    /**
     * Lowest and highest heights of the km view so far, kept by its layout listener to estimate
     * the keyboard height.
     */
    int minLayoutHeight = Integer.MAX_VALUE;
    int maxLayoutHeight;
    private boolean showEmojiFirst;
    /**
     * Bound to the main looper, so the position checks and restoreEmojiHeightTask touch views on
     * the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The three paddings are pixel values set from dp in onCreateView, before any watcher can read
     * them.
     */
    int shortVerticalPadding;
    int sidePadding;
    int tallVerticalPadding;
    /**
     * Filled once, at first pre-draw, with the edit text's screen x and y.
     */
    final int[] editTextLocation = new int[2];

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bj, container, false);
        // getArguments() is used with no null check, so the arguments must be set before the
        // fragment is shown.
        Bundle bundle = getArguments();
        textLimit = bundle.getInt("TEXT_LIMIT");
        text = bundle.getString("TEXT");
        finishButtonText = bundle.getString("FINISH_BTN_TEXT");
        hintText = bundle.getString("HINT_TEXT");
        singleLine = bundle.getBoolean("SINGLE_LINE", false);
        enableAtFriends = bundle.getBoolean("ENABLE_AT_FRIENDS", true);
        enableEmotion = bundle.getBoolean("ENABLE_EMOTION", true);
        showEmojiFirst = bundle.getBoolean("SHOW_EMOJI_FIRST", false);
        cancelWhenKbHidden = bundle.getBoolean("CANCEL_WHEN_KB_HIDEN", false);
        monitorTextChange = bundle.getBoolean("MONIT_TEXT_CHANGE", false);
        enableEmpty = bundle.getBoolean("ENABLE_EMPTY", false);
        imeOptions = bundle.getInt("IME_OPTIONS", -1);
        sidePadding = DisplayUtils.dpToPx(6.0F);
        shortVerticalPadding = DisplayUtils.dpToPx(10.0F);
        tallVerticalPadding = DisplayUtils.dpToPx(16.0F);
        mFinishButton = rootView.findViewById(R.id.ks);
        mFinishButton.setOnClickListener(new FloatEditorFragment$9(this));
        rootView.findViewById(R.id.kr).setOnClickListener(new FloatEditorFragment$10(this));
        // The finish button starts enabled only when empty text is allowed; the text watcher
        // updates it from then on.
        mFinishButton.setEnabled(enableEmpty);
        if (!StringUtils.isEmpty(finishButtonText)) {
            ((Button) mFinishButton).setText(finishButtonText);
        }
        mEditText = (EmojiEditText) rootView.findViewById(R.id.kp);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to full-screen editing in
        // landscape.
        if (imeOptions >= 0)
            mEditText.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEditText.setOnEditorActionListener(new FloatEditorFragment$11(this));
        mEditText.getViewTreeObserver().addOnPreDrawListener(new FloatEditorFragment$12(this));
        mEditText.getKSTextDisplayHandler().setDisplayFlags(3);
        mEditText.addTextChangedListener(new FloatEditorFragment$13(this));
        mEditText.setOnClickListener(new FloatEditorFragment$14(this));

        if (textLimit > 0) {
            // A LengthFilter is added after any existing filters rather than replacing them; one
            // existing filter gives an array of two.
            InputFilter[] arrayOfFilter = Arrays.copyOf(mEditText.getFilters(), mEditText.getFilters().length + 1);
            arrayOfFilter[(arrayOfFilter.length - 1)] = new InputFilter.LengthFilter(textLimit);
            mEditText.setFilters(arrayOfFilter);
        }
        mEditText.setSingleLine(singleLine);
        // Multi-line input is allowed only when SINGLE_LINE is off.
        mEditText.setInputType((singleLine ? 0 : InputType.TYPE_TEXT_FLAG_MULTI_LINE) | InputType.TYPE_CLASS_TEXT);
        if (!singleLine) {
            // The six-line cap and its own Scroller let longer text scroll inside the field.
            mEditText.setMaxLines(6);
            mEditText.setScroller(new Scroller(getActivity()));
            mEditText.setVerticalScrollBarEnabled(false);
        }
        emojiGrid = (GridView) rootView.findViewById(R.id.k7);
        mEmojiContainer = rootView.findViewById(R.id.kn);
        mEmojiContainer.setOnClickListener(new FloatEditorFragment$15(this));
        if (enableEmotion) {
            rootView.findViewById(R.id.kq).setOnClickListener(new FloatEditorFragment$2(this));
        } else {
            rootView.findViewById(R.id.kq).setVisibility(View.GONE);
            // Without the emoji icon, the kr view gets the ej dimension as side padding.
            int iconMargin = getResources().getDimensionPixelSize(R.dimen.ej);
            rootView.findViewById(R.id.kr).setPadding(iconMargin, 0, iconMargin, 0);
        }

        if (enableAtFriends) {
            rootView.findViewById(R.id.ko).setOnClickListener(new FloatEditorFragment$3(this));
        } else {
            rootView.findViewById(R.id.ko).setVisibility(View.GONE);
            // Sets the left padding to 10 dp and keeps the top, right and bottom paddings.
            mEditText.setPadding(DisplayUtils.dpToPixelSize(10.0F), mEditText.getPaddingTop(), mEditText.getPaddingRight(), mEditText.getPaddingBottom());
        }

        if (text != null) {
            // The text watcher is already attached, so setting the text updates the finish button
            // and the padding for the initial text.
            mEditText.setText(text);
            try {
                // Puts the cursor at the end of the text as actually set, after any length filter.
                mEditText.setSelection(mEditText.getText().length());
            } catch (IndexOutOfBoundsException iioobe) {
            }
        }
        if (hintText != null) {
            mEditText.setHint(hintText);
        }
        // From here on, every layout of the km view feeds the height tracking that sizes the emoji
        // grid.
        rootView.findViewById(R.id.km).addOnLayoutChangeListener(new FloatEditorFragment$4(this));
        return rootView;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is cancelable and closes on outside touches, so those paths skip submitText.
        // Back still goes through the key listener first.
        setCancelable(true);
        setStyle(STYLE_NO_FRAME, R.style.e6);
        Dialog dialog = new Dialog(getActivity(), getTheme());
        // A translucent status bar is requested only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new FloatEditorFragment$1(this));
        return dialog;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens. The layout listeners and
        // the position check observe the height changes this causes, and STATE_VISIBLE opens the
        // keyboard on show.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // In the usual case the grid is hidden and emoji-first was not requested, so the field
        // takes focus and the keyboard opens.
        if (emojiGrid.getVisibility() == View.GONE && !(showEmojiFirst && enableEmotion)) {
            mEditText.requestFocus();
            DisplayUtils.showSoftInput(getActivity(), mEditText, true);
        } else if (showEmojiFirst
                && enableEmotion && emojiGrid.getVisibility() == View.GONE) {
            // The adapter is created only on first use, so a resume with the grid already set up
            // does not replace it.
            if (emojiGrid.getAdapter() == null) {
                emojiGrid.setAdapter(new ResourceImageAdapter());
                emojiGrid.setOnItemClickListener(new FloatEditorFragment$8(this));
            }
            emojiGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The dialog or its window may already be gone, so the keyboard is hidden only when both
        // exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayUtils.hideSoftInput(getDialog().getWindow());
        }
        super.onPause();
    }

    @Override
    public final void dismiss() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayUtils.hideSoftInput(getDialog().getWindow());
        }
        // An IllegalStateException from the parent dismiss is printed and not rethrown.
        try {
            super.dismiss();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (listener != null) {
            new IntValueHolder(-1);
        }
    }

    /**
     * Shared by the finish button, the kr view and the keyboard action. Once the button check
     * passes, it reports one of three outcomes and then dismisses.
     */
    final void submitText() {
        // A disabled finish button blocks every submit path, including the keyboard action.
        if (!mFinishButton.isEnabled()) {
            return;
        }

        // The field's current content replaces the stored text, so the TEXT argument is used only
        // if mEditText is null.
        if (mEditText != null) {
            text = mEditText.getText().toString();
        }
        // Non-empty text is sent as (false, text, mentions); empty text sends (false, "") when
        // ENABLE_EMPTY is set, and (true, "") otherwise.
        if (!StringUtils.isEmpty(text)) {
            if (listener != null) {
                listener.onSubmit(new SubmitResult(false, text, mEditText.mAtUsers));
            }
        } else if (enableEmpty) {
            if (listener != null) {
                listener.onSubmit(new SubmitResult(false, ""));
            }
        } else if (listener != null) {
            listener.onSubmit(new SubmitResult(true, ""));
        }
        dismiss();
    }

    /**
     * Used by the back key, the emoji container tap and the position check. Unlike submitText, it
     * ignores the finish button state and always passes true with the current text and mentions.
     */
    final void saveAndDismiss() {
        if (listener != null) {
            listener.onSubmit(new SubmitResult(true, StringUtils.getText(mEditText).toString(), mEditText.mAtUsers));
        }
        dismiss();
    }

    // Switches between the emoji grid and the soft keyboard, keeping the container height fixed meanwhile.
    final void toggleEmojiPanel() {
        // Any exception is swallowed, leaving whichever steps already ran in place.
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEmojiContainer.getLayoutParams();
            // Pins the container to its current pixel height with weight 0, so it keeps its size
            // while the keyboard opens or closes. restoreEmojiHeightTask makes it flexible again
            // 500 ms later.
            layoutParams.height = mEmojiContainer.getHeight();
            layoutParams.weight = 0;
            mEmojiContainer.setLayoutParams(layoutParams);
            // To show the grid: set the adapter on first use, schedule the restore, hide the
            // keyboard, then make the grid visible (0 is View.VISIBLE).
            if (emojiGrid.getVisibility() == View.GONE) {
                if (emojiGrid.getAdapter() == null) {
                    emojiGrid.setAdapter(new ResourceImageAdapter());
                    emojiGrid.setOnItemClickListener(new FloatEditorFragment$7(this));
                }
                handler.postDelayed(restoreEmojiHeightTask, 500);
                DisplayUtils.hideSoftInput(getDialog().getWindow());
                DisplayUtils.setViewVisibility(emojiGrid, 0, false);
            } else {
                // To hide the grid: schedule the restore, hide the grid, then bring the keyboard
                // back with focus on the field.
                handler.postDelayed(restoreEmojiHeightTask, 500);
                emojiGrid.setVisibility(View.GONE);
                DisplayUtils.showSoftInput(getActivity(), mEditText, false);
                mEditText.requestFocus();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Created with the fragment, so it exists before any toggle posts it; posting it again sets
     * the same fixed values.
     */
    private Runnable restoreEmojiHeightTask = new FloatEditorFragment$6(this);
}
