/*
 * Shows the nearby recommended-users list in a fragment and adds a filter button to the action
 * bar. A tap on the filter logs the click. If the user's profile is complete, it then offers an
 * all/male/female choice that sets the fragment's gender filter. Otherwise it shows a prompt whose
 * edit button opens the profile editor for a result, and an OK result from that editor is passed
 * back to this activity's own caller. The fragment is created before the listener and the fragment
 * transaction, so clicks and page-id lookups can reach it.
 */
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
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class NearbyReUserActivity extends GifshowActivity {
    /**
     * Created in onCreate before the click listener is attached; the listener, the dialog
     * callbacks and getPageId all reach the list through this field.
     */
    NearbyRecoUserFragment userFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_recommend_users);
        ButterKnife.bind(this);
        ActivityInitializer.init(this);
        KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        actionBar.setBarResources(2131297322, R.drawable.nearby_filter, R.string.nearby_users_title);
        this.userFragment = new NearbyRecoUserFragment();
        actionBar.rightClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_click");
                // Only users with a complete profile get the filter dialog; everyone else falls
                // through to the profile prompt below.
                if (UserPrefs.isProfileComplete()) {
                    OptionDialogBuilder builder = new OptionDialogBuilder(NearbyReUserActivity.this);
                    builder.setTitle(R.string.nearby_filter_title);
                    builder.addItem(new OptionDialogBuilder.OptionItem(R.string.nearby_filter_all));
                    builder.addItem(new OptionDialogBuilder.OptionItem(R.string.nearby_filter_male));
                    builder.addItem(new OptionDialogBuilder.OptionItem(R.string.nearby_filter_female));
                    builder.itemClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // which is compared with the items' string resource ids rather than
                            // list positions; the gender codes passed on are 0 for all, 1 for male
                            // and 2 for female.
                            if (which == R.string.nearby_filter_all) {
                                NearbyReUserActivity.this.userFragment.setGenderFilter(0);
                                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_all");
                            } else if (which == R.string.nearby_filter_male) {
                                NearbyReUserActivity.this.userFragment.setGenderFilter(1);
                                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_male");
                            } else if (which == R.string.nearby_filter_female) {
                                NearbyReUserActivity.this.userFragment.setGenderFilter(2);
                                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_famale");
                            } else if (which == 2131165360) {
                                NearbyReUserActivity.this.userFragment.logAction("nearby_reco_user_list_filter_cancel");
                            }
                        }
                    };
                    // Build and show the bottom options dialog from the builder's settings
                    builder.create();
                    // Returning here keeps the profile prompt from also showing once the filter
                    // dialog is up.
                    return;
                }
                KwaiDesignIconDialogV2.Builder dialogBuilder = new KwaiDesignIconDialogV2.Builder(NearbyReUserActivity.this);
                dialogBuilder.windowAnimations = R.style.NearbyPromptDialogAnimation;
                dialogBuilder.title = dialogBuilder.context.getText(R.string.nearby_profile_prompt_title);
                dialogBuilder.message = dialogBuilder.context.getText(R.string.nearby_profile_prompt_message);
                dialogBuilder.negativeText = dialogBuilder.context.getText(R.string.nearby_profile_prompt_edit);
                dialogBuilder.negativeListener = new KwaiDesignIconDialogV2.DialogClickListener() {
                    @Override
                    public final void onClick(KwaiDesignIconDialogV2 dialog) {
                        Intent profileIntent = new Intent(NearbyReUserActivity.this, UserInfoEditActivity.class);
                        profileIntent.putExtra("ExtraFromSource", 1);
                        // Request code 3 is the value onActivityResult checks before relaying the
                        // editor's result.
                        NearbyReUserActivity.this.startActivityForResult(profileIntent, 3);
                    }
                };
                dialogBuilder.positiveText = dialogBuilder.context.getText(R.string.nearby_profile_prompt_cancel);
                dialogBuilder.positiveListener = null;
                // The builder's buttons are crossed over when copied: its negative "edit" text and
                // listener become the dialog's positive button, and its positive "cancel" text
                // with a null listener becomes the negative one, so cancel only dismisses.
                KwaiDesignIconDialogV2 iconDialog = new KwaiDesignIconDialogV2();
                iconDialog.title = dialogBuilder.title;
                iconDialog.message = dialogBuilder.message;
                iconDialog.negativeText = dialogBuilder.positiveText;
                iconDialog.positiveText = dialogBuilder.negativeText;
                iconDialog.negativeListener = dialogBuilder.positiveListener;
                iconDialog.positiveListener = dialogBuilder.negativeListener;
                iconDialog.windowAnimations = dialogBuilder.windowAnimations;
                iconDialog.cancelable = dialogBuilder.cancelable;
                iconDialog.show(NearbyReUserActivity.this.getSupportFragmentManager(), "mKwaiNearbyRecommendUsers");
            }
        };
        // Committing with state loss allowed lets the transaction run even after state has been
        // saved; in that case the fragment is not kept in any restored state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.userFragment).commitAllowingStateLoss();
    }

    @Override
    public final String getUrl() {
        return "ks://nearbyrecommendusers";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only an OK result from request 3 is relayed, with an empty
        // intent, so this activity's caller also receives OK.
        if (resultCode == -1 && requestCode == 3) {
            setResult(-1, new Intent());
        }
    }

    @Override
    public final int getPageId() {
        // Falls back to the base page id only when called before onCreate has created the
        // fragment.
        return this.userFragment != null ? this.userFragment.getPageId() : super.getPageId();
    }
}
