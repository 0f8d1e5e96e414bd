package com.velbeno.gifshow.activity.nearby;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.UserInfoEditActivity;
import com.velbeno.gifshow.dialog.KwaiDesignIconDialogV2;
import com.velbeno.gifshow.fragment.nearby.NearbyRecoUserFragment;
import com.velbeno.gifshow.util.ActivityInitializer;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.util.dialog.OptionsAdapter;
import com.velbeno.gifshow.util.dialog.OptionsCancelListener;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.dialog.OptionsItemClickListener;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.ViewLayoutRunnable;

/**
 * Screen that lists recommended nearby users in a fragment. Its action bar's right button opens a
 * gender filter, or asks the user to complete their profile first.
 */
public class NearbyReUserActivity extends GifshowActivity {
    NearbyRecoUserFragment userFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131689631);
        ButterKnife.bind(this);
        ActivityInitializer.init(this);
        KwaiActionBar actionBar = (KwaiActionBar) findViewById(2131493045);
        actionBar.setBarResources(2131297322, 2131297451, 2131166121);
        // Created before the filter listener is installed, because every branch of that listener
        // logs through this fragment.
        this.userFragment = new NearbyRecoUserFragment();
        actionBar.rightClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_click");
                // Only a complete profile gets the filter dialog. The return at the end of this
                // branch keeps the profile prompt below from showing as well.
                if (UserPrefs.isProfileComplete()) {
                    OptionDialogBuilder builder = new OptionDialogBuilder(NearbyReUserActivity.this);
                    builder.title = builder.context.getString(2131166111);
                    builder.addItem(new OptionDialogBuilder.OptionItem(2131166108));
                    builder.addItem(new OptionDialogBuilder.OptionItem(2131166110));
                    builder.addItem(new OptionDialogBuilder.OptionItem(2131166109));
                    builder.itemClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Branches match on the same ids given to the OptionItems above, so
                            // `which` is compared with those ids and not with a list position.
                            // 2131165360 is not one of the added items, so that branch only logs.
                            if (which == 2131166108) {
                                // Filter codes pair with the log names: 0 for all, 1 for male, 2
                                // for female.
                                NearbyReUserActivity.this.userFragment.setGenderFilter(0);
                                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_all");
                            } else if (which == 2131166110) {
                                NearbyReUserActivity.this.userFragment.setGenderFilter(1);
                                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_male");
                            } else if (which == 2131166109) {
                                NearbyReUserActivity.this.userFragment.setGenderFilter(2);
                                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_famale");
                            } else if (which == 2131165360) {
                                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_cancel");
                            }
                        }
                    };
                    // Build the bottom options dialog from the builder's settings
                    View contentView = LayoutInflater.from(builder.context).inflate(2131689605, null);
                    View cancelView = contentView.findViewById(2131494805);
                    Dialog dialog = new Dialog(builder.context, 2131361947);
                    dialog.setContentView(contentView);
                    TextView titleView = (TextView) contentView.findViewById(2131494801);
                    ListView listView = (ListView) contentView.findViewById(2131494803);
                    // With no title, both the title view and the view next to it are set to GONE.
                    if (TextUtils.isEmpty(builder.title)) {
                        titleView.setVisibility(8);
                        contentView.findViewById(2131494802).setVisibility(8);
                    } else {
                        titleView.setText(builder.title);
                        // A size of 0 or a color of 0 means keep the layout's default, so a fully
                        // transparent color can never be applied this way.
                        if (builder.titleTextSize != 0.0f) {
                            titleView.setTextSize(builder.titleTextSize);
                        }
                        if (builder.titleTextColor != 0) {
                            titleView.setTextColor(builder.titleTextColor);
                        }
                        // The padding array is read as left, top, right, bottom and must hold at
                        // least four entries.
                        if (builder.titlePadding != null) {
                            titleView.setPadding(builder.titlePadding[0], builder.titlePadding[1],
                                    builder.titlePadding[2], builder.titlePadding[3]);
                        }
                    }
                    titleView.setOnClickListener(builder.titleClickListener);
                    cancelView.setOnClickListener(new OptionsCancelListener(builder, dialog));
                    // A hidden cancel view still has its listener attached.
                    if (!builder.showCancelButton) {
                        cancelView.setVisibility(8);
                    }
                    // With null or empty items the list gets no adapter and stays empty.
                    if (builder.items != null && builder.items.size() > 0) {
                        listView.setAdapter(new OptionsAdapter(builder, builder.items));
                        listView.setOnItemClickListener(new OptionsItemClickListener(builder, dialog));
                    }
                    // Posted rather than run now, so it runs on a later pass of the UI thread,
                    // after show() below.
                    contentView.post(new ViewLayoutRunnable(contentView));
                    Window window = dialog.getWindow();
                    // With no window the dialog still shows, but without the full-width bottom
                    // placement.
                    if (window != null) {
                        window.setWindowAnimations(2131362214);
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        // MATCH_PARENT width, and gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the
                        // sheet spans the screen along the bottom edge.
                        attributes.width = -1;
                        attributes.horizontalMargin = 0.0f;
                        attributes.gravity = 81;
                    }
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    // The builder's cancel listener fires both for back presses and for touches
                    // outside the sheet.
                    dialog.setOnCancelListener(builder.cancelListener);
                    dialog.show();
                    return;
                }
                KwaiDesignIconDialogV2.DialogBuilder dialogBuilder = new KwaiDesignIconDialogV2.DialogBuilder(NearbyReUserActivity.this);
                dialogBuilder.windowAnimations = 2131362213;
                dialogBuilder.title = dialogBuilder.context.getText(2131166107);
                dialogBuilder.message = dialogBuilder.context.getText(2131166104);
                dialogBuilder.negativeText = dialogBuilder.context.getText(2131166106);
                dialogBuilder.negativeListener = new KwaiDesignIconDialogV2.DialogButtonListener() {
                    @Override
                    public final void onClick(KwaiDesignIconDialogV2 dialog) {
                        Intent profileIntent = new Intent(NearbyReUserActivity.this, UserInfoEditActivity.class);
                        profileIntent.putExtra("ExtraFromSource", 1);
                        // Request code 3 is matched in onActivityResult.
                        NearbyReUserActivity.this.startActivityForResult(profileIntent, 3);
                    }
                };
                dialogBuilder.positiveText = dialogBuilder.context.getText(2131166105);
                dialogBuilder.positiveListener = null;
                KwaiDesignIconDialogV2 iconDialog = new KwaiDesignIconDialogV2();
                iconDialog.title = dialogBuilder.title;
                iconDialog.message = dialogBuilder.message;
                // The builder's negative text and listener become the dialog's positive text and
                // confirm listener. The confirm button is therefore the one that opens profile
                // editing, and the other button has no listener.
                iconDialog.negativeText = dialogBuilder.positiveText;
                iconDialog.positiveText = dialogBuilder.negativeText;
                iconDialog.cancelListener = dialogBuilder.positiveListener;
                iconDialog.confirmListener = dialogBuilder.negativeListener;
                iconDialog.windowAnimations = dialogBuilder.windowAnimations;
                iconDialog.cancelable = dialogBuilder.cancelable;
                iconDialog.a(NearbyReUserActivity.this.e(), "mKwaiNearbyRecommendUsers");
            }
        };
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.userFragment).commitAllowingStateLoss();
    }

    @Override
    public final String getUrl() {
        return "ks://nearbyrecommendusers";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful profile edit from the prompt passes RESULT_OK back to whoever started this
        // screen, with an empty intent.
        if (resultCode == -1 && requestCode == 3) {
            setResult(-1, new Intent());
        }
    }

    @Override
    public final int getPageId() {
        // The fragment is null only before onCreate assigns it.
        return this.userFragment != null ? this.userFragment.getPage() : super.getPageId();
    }
}
