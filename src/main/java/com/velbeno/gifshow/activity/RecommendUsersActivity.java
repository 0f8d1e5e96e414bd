package com.velbeno.gifshow.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.velbeno.gifshow.fragment.RecommendUsersFragment;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class RecommendUsersActivity extends GifshowActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131689631);
        ButterKnife.bind(this);
        SwipeBackHelper.attachSwipeBack(this);


        ((KwaiActionBar) findViewById(2131493045)).setBarResources(2131297312, -1, 2131166459);


        // A fresh fragment is built on each onCreate. Because replace is used, it takes the place
        // of any fragment restored into the container after recreation.
        RecommendUsersFragment fragment = new RecommendUsersFragment();

        getSupportFragmentManager().beginTransaction().replace(2131494745, fragment).commitAllowingStateLoss();
    }

    @Override
    public final int getPageId() {
        return 22;
    }

    @Override
    public final String getUrl() {
        return "ks://recommendusers";
    }
}
