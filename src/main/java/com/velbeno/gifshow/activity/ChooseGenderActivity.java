/*
 * Asks for a gender and then closes. Skip stores "U" locally only, while male and female store "M"
 * or "F" locally and then send that value to the server through submitGender, which finishes on
 * either outcome.
 */
package com.velbeno.gifshow.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.analytics.ClickLogger;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;
import android.app.Activity;

/**
 * Every exit sets result RESULT_OK, whether the user skips, picks, or the upload fails.
 * Callers cannot tell these apart by result code.
 */
public class ChooseGenderActivity extends GifshowActivity {
    @Override
    public final String getUrl() {
        return "ks://choose_gender";
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.choose_gender);
        // Binds the click handlers below; two views each lead to the male and female handlers.
        ButterKnife.bind(this);
    }

    @OnClick({2131494222})
    public void onClickSkip() {
        // No request is sent for a skip; only the local value is saved before the screen finishes.
        UserPrefs.saveGender("U");
        ClickLogger.logClick("choose_gender_skip");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick({2131493716, 2131493717})
    public void onClickMale() {
        // Saved locally before the upload, so the choice stays in UserPrefs even when the request
        // fails.
        UserPrefs.saveGender("M");
        ClickLogger.logClick("choose_gender_male");
        submitGender("M");
    }

    @OnClick({2131493351, 2131493352})
    public void onClickFemale() {
        UserPrefs.saveGender("F");
        ClickLogger.logClick("choose_gender_female");
        submitGender("F");
    }

    // Back is disabled: a gender has to be chosen or skipped.
    @Override
    public void onBackPressed() {
    }

    private void submitGender(String sex) {
        View loadingView = findViewById(R.id.empty_view);
        // The loading tips are shown on empty_view and never hidden, since both outcomes finish
        // the activity.
        TipsUtils.showTips(loadingView, TipsType.LOADING);
        // The screen closes whether the request succeeds or fails.
        GifshowApplication.getApiService().chooseGender(sex).map(new ModelDataMapper()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object obj) {
                ChooseGenderActivity.this.setResult(Activity.RESULT_OK);
                ChooseGenderActivity.this.finish();
            }
        }, new Consumer() {
            @Override
            public final void accept(Object throwable) {
                // The error is neither shown nor logged, and the caller gets the same result as on
                // success.
                ChooseGenderActivity.this.setResult(Activity.RESULT_OK);
                ChooseGenderActivity.this.finish();
            }
        });
    }
}
