/*
 * Row presenter that shows a user's recommendation reason as a single line of text. ButterKnife
 * binds its view in onCreate, before onBind fills it for each model.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.kwai.mercury.R;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import android.view.View;

public class NearbyUserTextPresenter extends RecyclerPresenter {
    @BindView(R.id.text)
    TextView mTextView;

    @Override
    protected final void onBind(Object model, Object callerContext) {
        // The model must be a User, or this cast throws.
        User user = (User) model;
        super.onBind(user, callerContext);
        this.mTextView.setSingleLine();
        // Without extra info the text is cleared. Visibility is only ever set to VISIBLE
        // (0) here.
        if (user.extraInfo != null) {
            this.mTextView.setVisibility(View.VISIBLE);
            this.mTextView.setText(user.extraInfo.recommendReason);
        } else {
            this.mTextView.setText("");
        }
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        // mTextView is bound here, so onCreate must run before any onBind reads it.
        ButterKnife.bind(this, this.itemView);
    }
}
