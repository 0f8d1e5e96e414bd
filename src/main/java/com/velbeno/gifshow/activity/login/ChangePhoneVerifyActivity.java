package com.velbeno.gifshow.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.activity.login.fragment.ChangePhoneVerifyFragment;

public class ChangePhoneVerifyActivity extends SingleFragmentActivity {

    /**
     * Starts the screen with no request code, so no result is returned to source.
     */
    public static void start(Activity source) {
        Intent extra = new Intent(source, ChangePhoneVerifyActivity.class);
        extra.putExtra("prompt", source.getString(R.string.dz));
        source.startActivity(extra);
    }

    @Override
    protected final Fragment createFragment() {
        return new ChangePhoneVerifyFragment();
    }

    @Override
    public String getUrl() {
        return "ks://bind/changephoneverify";
    }
}
