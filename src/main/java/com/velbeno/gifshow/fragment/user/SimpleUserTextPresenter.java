package com.velbeno.gifshow.fragment.user;

import com.kwai.mercury.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.ContactHelper;
import com.velbeno.utility.StringUtils;

/**
 * One-line text that shows the user's intro, replaced by profile text when a profile exists.
 */
public class SimpleUserTextPresenter extends RecyclerPresenter<User> {

    @BindView(R.id.text)
    TextView mTextView;

    @Override
    protected final void onBind(User user, Object callerContext) {
        super.onBind(user, callerContext);
        mTextView.setSingleLine();
        if (TextUtils.isEmpty(user.description)) {
            mTextView.setVisibility(View.GONE);
            mTextView.setText("");
        } else {
            mTextView.setVisibility(View.VISIBLE);
            // Runs of whitespace, newlines included, become single spaces to suit the single-line
            // view.
            mTextView.setText(user.description.replaceAll("\\s+", " "));
        }
        // A non-null extra info always wins over the intro and makes the view visible, even if its
        // text is empty. The contact is appended after two spaces (or shown alone when there is no
        // reason) only when it formats to something non-empty.
        if (user.extraInfo != null) {
            String desc = user.extraInfo.recommendReason;

            if (!TextUtils.isEmpty(user.extraInfo.contactToken)) {
                String contact = ContactHelper.format(user.extraInfo.contactToken);
                if (!StringUtils.isEmpty(contact)) {
                    desc = TextUtils.isEmpty(desc) ? contact : desc + "  " + contact;
                }
            }

            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(desc);
        }
    }

    @Override
    protected final void onInit() {
        super.onInit();
        ButterKnife.bind(this, rootView);
    }
}
