/*
 * Shows a reward status dialog. onCreate inflates the layout, keeps the title, content and image
 * views in fields, and makes the close text dismiss the dialog. showRewardState depends on those
 * fields, so it opens the dialog before filling them, then picks the texts and button image by
 * state.
 */
package com.velbeno.gifshow.activity.ramadan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.mercury.R;
public final class RamadanRewardDialog extends Dialog {

    private Context context;
    private TextView tipInfoContentView;
    private TextView tipInfoTitleView;

    public RamadanRewardDialog(Context context) {
        super(context, R.style.RamadanRewardDialog);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle refreWidget) {
        super.onCreate(refreWidget);
        setContentView(R.layout.ramadan_reward_dialog);
        this.tipInfoTitleView = (TextView) findViewById(R.id.ramadan_reward_title);
        this.tipInfoContentView = (TextView) findViewById(R.id.ramadan_reward_content);
        this.bottomBtnImg = (ImageView) findViewById(R.id.ramadan_reward_image);
        ((TextView) findViewById(R.id.ramadan_reward_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RamadanRewardDialog.this.dismiss();
            }
        });
    }

    /**
     * Button image view, found in onCreate and switched between the claim and done drawables by
     * showRewardState.
     */
    private ImageView bottomBtnImg;

    @SuppressLint("StringFormatMatches")
    public final void showRewardState(int state) {
        // Dialog.show runs onCreate on the first call, so the view fields are set before the
        // setText calls below; without this they would still be null.
        super.show();
        // Only state 1 gets the claim texts and claim button; any other value, including 0, gets
        // the checked-in texts and done button. Both content strings are formatted with 14.0.
        if (state == 1) {
            this.tipInfoTitleView.setText(this.context.getString(2131166421));
            this.tipInfoContentView.setText(String.format(super.getContext().getString(2131166422), Double.valueOf(14.0)));
            this.bottomBtnImg.setImageResource(R.drawable.ramadan_btn_claim);
            return;
        }
        this.tipInfoTitleView.setText(this.context.getString(R.string.ramadan_checked_in));
        this.tipInfoContentView.setText(String.format(super.getContext().getString(R.string.ramadan_next_reward), Double.valueOf(14.0)));
        this.bottomBtnImg.setImageResource(R.drawable.ramadan_btn_done);
    }
}
