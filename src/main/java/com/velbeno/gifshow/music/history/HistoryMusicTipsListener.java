/*
 * Drives the history list's tip views. onLoadStart shows the empty tip rather than a loading one.
 * onLoadError either reports the error in general or, for a failed reload of an empty list, shows
 * a retry tip with the server message when there is one.
 */
package com.velbeno.gifshow.music.history;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.ListLoadingController;
import com.velbeno.gifshow.fragment.PageFragment;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.util.ErrorHandler;

public final class HistoryMusicTipsListener extends ListLoadingController {
    public HistoryMusicTipsListener(PageFragment<?> pageFragment) {
        super(pageFragment);
    }

    @Override
    public final void onLoadStart() {
        // Hides the loading tip before showing the empty one, since this also runs when the last
        // item is removed.
        TipsUtils.hideTips(this.listView, new TipsType[]{TipsType.LOADING});
        View empty = TipsUtils.showTips(this.listView, TipsType.EMPTY);
        ((TextView) empty.findViewById(R.id.yt)).setText(R.string.xa);
        ((ImageView) empty.findViewById(R.id.ed)).setImageResource(R.drawable.ado);
    }

    @Override
    public final void onLoadError(boolean isReload, VolleyError error) {
        String errorMsg = null;
        if (error instanceof KwaiError) {
            errorMsg = ((KwaiError) error).mErrorMessage;
        }
        // A failed non-reload, or a failure while rows are already shown, keeps the list and only
        // goes to ErrorHandler.
        if (!isReload || !this.fragment.adapter.isEmpty()) {
            ErrorHandler.handleError(this.listView.getContext(), error);
            return;
        }

        View error2 = TipsUtils.showTips(this.listView, TipsType.LOADING_FAILED);
        error2.findViewById(R.id.a6r).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks the fragment to refresh.
                HistoryMusicTipsListener.this.fragment.refreshIfNeeded();
            }
        });
        // Without a KwaiError message the tip keeps its default text.
        if (!TextUtils.isEmpty(errorMsg)) {
            ((TextView) error2.findViewById(R.id.yt)).setText(errorMsg);
        }
        ((ImageView) error2.findViewById(R.id.ed)).setImageResource(R.drawable.adt);
        ErrorHandler.showReloginPrompt(error, error2);
    }
}
