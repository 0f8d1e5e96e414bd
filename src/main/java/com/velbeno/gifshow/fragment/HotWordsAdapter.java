/*
 * Shows hot-word strings as list rows, and each row with a non-empty word forwards clicks on it to
 * an optional listener. The presenter binds its views once when they are created and sets text and
 * click handling on every bind.
 */
package com.velbeno.gifshow.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.utility.ViewUtils;

public final class HotWordsAdapter extends RecyclerPresenterAdapter<String> {
    /**
     * May be null; clicks are then ignored.
     */
    HotWordsAdapter.OnWordClickListener wordClickListener;

    public HotWordsAdapter() {
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, 2131689744);
    }

    @Override
    protected final RecyclerPresenter<String> createPresenter(int viewType) {
        return new HotWordPresenter();
    }

    class HotWordPresenter extends RecyclerPresenter {
        @BindView(2131494579)
        TextView mWord;

        @Override
        protected final void onBind(Object model, Object cb) {
            String word = (String) model;
            // Views are reused, so an empty word must also clear the text and the click listener
            // left from an earlier binding.
            if (!TextUtils.isEmpty(word)) {
                this.mWord.setText(word);
                this.mWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (HotWordsAdapter.this.wordClickListener != null) {
                            HotWordsAdapter.this.wordClickListener.onWordClick(word);
                        }
                    }
                });
            } else {
                this.mWord.setText("");
                this.mWord.setOnClickListener(null);
            }

        }

        @Override
        protected final void onViewCreated() {
            super.onViewCreated();
            // Binding here fills mWord before onBind runs for any model.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnWordClickListener {
        void onWordClick(String word);
    }
}
