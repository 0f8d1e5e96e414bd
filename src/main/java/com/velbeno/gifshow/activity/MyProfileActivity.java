package com.velbeno.gifshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velbeno.gifshow.profile.SelfProfileFragment;

public class MyProfileActivity extends SingleFragmentActivity {
    /**
     * The data URI matches getPageUrl, so both give the same page URL.
     */
    public static void launch(GifshowActivity gifshowActivity, View view) {
        Intent intent = new Intent(gifshowActivity, MyProfileActivity.class);
        intent.setData(Uri.parse("ks://self"));
        gifshowActivity.startActivityWithView(intent, view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected final Fragment createFragment() {
        // A new self-profile fragment is created on every call.
        return SelfProfileFragment.newInstance();
    }

    @Override
    public final String getUrl() {
        return "ks://self";
    }
}
