/*
 * A search bar view that inflates its own layout and switches between an idle state and search
 * mode. Focus on the keyword field or a click on it enters the mode. Entering shows cancel, builds
 * the history page once through the creator and reloads it, then shows the history or a formatted
 * tips row depending on the keyword. A keyboard action, the tips row or a history pick goes
 * through search. search stores the keyword under the creator's key, hides the panel and the
 * keyboard, and tells the listener. Clear, cancel and back leave the mode and empty the field.
 */
package com.velbeno.gifshow.widget.search;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.widget.SearchHistory;

/**
 * A search bar: a keyword field with clear and cancel buttons. Touching the field opens search
 * mode, which shows the history page below the bar while the keyword is empty and, with search
 * tips on, a "search for" row for a typed keyword. Cancel, clear or back closes it again.
 */
public class SearchLayout extends LinearLayout {

    /** Builds the history page; by default the stored keywords of getHistoryKey. */
    public abstract static class SearchHistoryFragmentCreator {
        /**
         * Null by default. That stores nothing on search and leaves the history page empty; a
         * subclass returns a key to enable both.
         */
        protected String getHistoryKey() {
            return null;
        }

        /**
         * An override may return another fragment type, but only SearchHistoryFragment pages are
         * reloaded when the mode opens.
         */
        public BaseRecyclerFragment createFragment(SearchLayout searchLayout) {
            SearchHistoryFragment fragment = new SearchHistoryFragment();
            fragment.searchLayout = searchLayout;
            fragment.historyKey = getHistoryKey();
            return fragment;
        }
    }

    private final EditText editText;
    private final View clearButton;
    private final View cancelButton;
    private final TextView tipsView;
    private final View historyContainer;
    /**
     * Never null, because setSearchListener replaces null with a new SearchListenerAdapter, so
     * every call site invokes it without a check.
     */
    private SearchListener searchListener = new SearchListenerAdapter();
    private SearchHistoryFragmentCreator historyFragmentCreator;
    /**
     * Created at most once, on the first entry into search mode, and then kept for the life of
     * this view.
     */
    private BaseRecyclerFragment historyFragment;
    private boolean searchMode;
    private boolean showSearchTips;
    /**
     * 0 means no format is set, which keeps the tips row hidden.
     */
    private int searchTipsFormatRes;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_layout, this, true);
        editText = (EditText) findViewById(R.id.search_edit);
        clearButton = findViewById(R.id.search_clear);
        cancelButton = findViewById(R.id.search_cancel);
        tipsView = (TextView) findViewById(R.id.search_tips);
        historyContainer = findViewById(R.id.search_history_container);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // One touch can bring both a focus change and a click, and this check stops
                // enterSearchMode from running twice.
                if (hasFocus && !searchMode) {
                    enterSearchMode();
                }
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a field that already has focus brings no focus change, so in that
                // case the click opens the mode.
                if (!searchMode) {
                    enterSearchMode();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                clearButton.setVisibility(keyword.isEmpty() ? GONE : VISIBLE);
                if (searchMode) {
                    updatePanel(keyword);
                    searchListener.onKeywordChanged(keyword);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // With a key event, only ACTION_DOWN searches, so a press and its release
                    // don't search twice; both are still consumed.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(editText.getText().toString(), false, null);
                    }
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSearchMode(true);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSearchMode(false);
            }
        });
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search(editText.getText().toString(), false, null);
            }
        });
    }

    public final void setSearchListener(SearchListener listener) {
        this.searchListener = listener == null ? new SearchListenerAdapter() : listener;
    }

    public final void setSearchHistoryFragmentCreator(SearchHistoryFragmentCreator creator) {
        this.historyFragmentCreator = creator;
    }

    public final BaseRecyclerFragment getSearchHistoryFragment() {
        return historyFragment;
    }

    public final void setSearchHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public final void setSearchHint(int hintRes) {
        editText.setHint(hintRes);
    }

    public final void setSearchTipsFormatRes(int formatRes) {
        this.searchTipsFormatRes = formatRes;
        // Refreshes at once so the change shows while in search mode; outside the mode updatePanel
        // returns early.
        updatePanel(editText.getText().toString());
    }

    public final void setShowSearchTips(boolean show) {
        this.showSearchTips = show;
        updatePanel(editText.getText().toString());
    }

    /** Moves the focus to the keyword field, which opens search mode. */
    public final void requestSearchFocus() {
        editText.requestFocus();
    }

    public final boolean isSearchMode() {
        return searchMode;
    }

    /** Back closes an open search panel and is consumed; otherwise it is left to the host. */
    public final boolean handleBackPressed() {
        if (!searchMode) {
            return false;
        }
        exitSearchMode(false);
        return true;
    }

    /** Runs a search for keyword; an empty keyword does nothing. */
    public final void search(String keyword, boolean fromHistory, String historyId) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The field is rewritten only when the keyword differs, as with a history pick. The text
        // watcher then runs updatePanel, and the two lines below hide its tips row and history
        // again.
        if (!keyword.equals(editText.getText().toString())) {
            editText.setText(keyword);
            editText.setSelection(keyword.length());
        }
        // The key comes from the creator, so when its key is null nothing is recorded.
        String historyKey = historyFragmentCreator == null ? null : historyFragmentCreator.getHistoryKey();
        if (historyKey != null) {
            SearchHistory.addHistory(historyKey, keyword);
        }
        tipsView.setVisibility(GONE);
        historyContainer.setVisibility(GONE);
        hideKeyboard();
        searchListener.onSearch(keyword, fromHistory, historyId);
    }

    private void enterSearchMode() {
        searchMode = true;
        cancelButton.setVisibility(VISIBLE);
        // Adding the page needs a FragmentActivity context. Otherwise historyFragment stays null
        // and the history container is never shown.
        if (historyFragment == null && historyFragmentCreator != null && getContext() instanceof FragmentActivity) {
            historyFragment = historyFragmentCreator.createFragment(this);
            ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_history_container, historyFragment).commitNowAllowingStateLoss();
        }
        if (historyFragment instanceof SearchHistoryFragment) {
            ((SearchHistoryFragment) historyFragment).reload();
        }
        updatePanel(editText.getText().toString());
        searchListener.onSearchPanelOpen();
    }

    private void exitSearchMode(boolean byClearText) {
        // Cleared before the field is emptied, so the text watcher hides the clear button but
        // skips updatePanel and onKeywordChanged.
        searchMode = false;
        editText.setText("");
        editText.clearFocus();
        hideKeyboard();
        cancelButton.setVisibility(GONE);
        tipsView.setVisibility(GONE);
        historyContainer.setVisibility(GONE);
        // byClearText is true only from the clear button; cancel and back pass false.
        searchListener.onSearchPanelClose(byClearText);
    }

    /** In search mode: the history page for an empty keyword, the "search for" row for a typed one. */
    private void updatePanel(String keyword) {
        if (!searchMode) {
            return;
        }
        boolean empty = keyword.isEmpty();
        // An empty keyword shows the history only when a page exists; with no creator the
        // container stays hidden.
        historyContainer.setVisibility(empty && historyFragment != null ? VISIBLE : GONE);
        // The tips row needs a typed keyword, tips switched on and a format. With a format such as
        // "Search for %1$s" and the keyword cat, it reads "Search for cat".
        if (!empty && showSearchTips && searchTipsFormatRes != 0) {
            tipsView.setText(getContext().getString(searchTipsFormatRes, keyword));
            tipsView.setVisibility(VISIBLE);
        } else {
            tipsView.setVisibility(GONE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
