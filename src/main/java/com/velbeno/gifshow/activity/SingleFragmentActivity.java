package com.velbeno.gifshow.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kwai.mercury.R;

/**
 * A screen that shows one fragment, made by createFragment(). The fragment goes into the view
 * getContainerId() names: the content frame itself, or R.id.container of the layout that
 * getLayoutId() gives.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    private Fragment fragment;

    protected abstract Fragment createFragment();

    /**
     * The screen's layout, or 0 for a plain frame.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected int getContainerId() {
        return R.id.container;
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Screens that draw no title bar of their own return false.
     */
    protected boolean hasToolbar() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else {
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            setContentView(container);
        }
        fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        if (fragment == null) {
            reloadFragment();
        }
    }

    /**
     * Puts a new fragment from createFragment() in place of the current one.
     */
    public void reloadFragment() {
        fragment = createFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(getContainerId(), fragment)
                    .commitAllowingStateLoss();
        }
    }

    public Fragment getFragment() {
        return fragment;
    }
}
