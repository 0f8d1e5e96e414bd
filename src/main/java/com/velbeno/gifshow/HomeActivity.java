/*
 * Shows a single HomeTabHostFragment filling the content area and picks its tab from a deep-link
 * URI or from the stored home type. onCreate and onNewIntent both go through handleIntent, which
 * creates the fragment on the first call and only selects a tab after that. The static instance
 * points at the newest created activity. The analytics getters delegate to the fragment and its
 * current child once the fragment exists.
 */
package com.velbeno.gifshow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.homepage.HomeTabHostFragment;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.AnimatedToast;
import com.velbeno.utility.UiUtils;

public class HomeActivity extends GifshowActivity {
    private HomeTabHostFragment homeFragment;
    boolean paused = false;
    /**
     * Set in onCreate and cleared in onDestroy only when it still refers to the activity being
     * destroyed, so destroying an older activity does not wipe a newer one's reference.
     */
    private static HomeActivity instance;

    public static HomeActivity getInstance() {
        return instance;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        String deviceModel = GifshowApplication.deviceModel;
        setContentView(R.layout.home_activity);
        handleIntent(getIntent());
        Drawable homeBg = getResources().getDrawable(R.drawable.new_home_page_bg);
        // Shift the three background layers below the status bar and the title bar.
        if (homeBg != null && (homeBg instanceof LayerDrawable) && ((LayerDrawable) homeBg).getNumberOfLayers() == 3) {
            int statusBarHeight = UiUtils.getStatusBarHeight(this);
            int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            LayerDrawable layerDrawable = (LayerDrawable) homeBg;
            // With a 24 px status bar and a 48 px title bar, layer 0 starts 24 px down, layer 1
            // starts at 72 px, and layer 2 starts at 72 px plus 0.1 dp converted to pixels.
            layerDrawable.setLayerInset(0, 0, statusBarHeight, 0, 0);
            layerDrawable.setLayerInset(1, 0, statusBarHeight + titleBarHeight, 0, 0);
            layerDrawable.setLayerInset(2, 0, statusBarHeight + (titleBarHeight + UiUtils.dpToPx(getApplicationContext(), 0.1f)), 0, 0);
            getWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    protected void onResume() {
        super.onResume();
        if (!this.paused && this.homeFragment != null) {
            this.homeFragment.onResume();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void handleIntent(Intent intent) {
        if (!(intent == null || intent.getData() == null)) {
            Uri data = intent.getData();
            if ("kwai".equals(data.getScheme()) && "home".equals(data.getHost())) {
                getIntent().putExtra("show_tab_type", HomeActivity.tabTypeFromUri(data));
            }
        }
        int homeType = HomeActivity.tabTypeFromUri(intent.getData());
        // On the first call the tab type goes in as a fragment argument, any visible toast is
        // cancelled, and the fragment replaces the content view. Later calls reuse the fragment
        // and only switch its tab.
        if (this.homeFragment == null) {
            this.homeFragment = new HomeTabHostFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("show_tab_type", homeType);
            this.homeFragment.setArguments(bundle);
            AnimatedToast toast = ToastUtil.getCurrentToast();
            if (toast != null) {
                toast.cancel();
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, this.homeFragment);
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // at the cost of losing this transaction if the activity is restored.
            ft.commitAllowingStateLoss();
        } else {
            this.homeFragment.selectTab(homeType);
        }
    }

    @Override
    public final String getUrl() {
        return this.homeFragment != null ? this.homeFragment.getPageName() : "ks://home";
    }

    @Override
    public final int getPage() {
        if (this.homeFragment != null) {
            return this.homeFragment.getCurrentScrollOffset();
        }
        return super.getPage();
    }

    @Override
    public final int getCategory() {
        return 2;
    }

    @Override
    public final int getPageSource() {
        // Delegates to the tab host's current child, which must be a BaseRecyclerFragment for the
        // cast to work. Without a fragment or a child, the inherited value is used.
        return (this.homeFragment == null || this.homeFragment.getCurrentFragment() == null) ? super.getPageSource() : ((BaseRecyclerFragment) this.homeFragment.getCurrentFragment()).getPageSource();
    }

    @Override
    public final String getPageUuid() {
        return (this.homeFragment == null || this.homeFragment.getCurrentFragment() == null) ? super.getPageUuid() : ((BaseRecyclerFragment) this.homeFragment.getCurrentFragment()).getUuid();
    }

    private static int tabTypeFromUri(Uri uri) {
        int type;
        if (uri != null && !TextUtils.isEmpty(uri.getLastPathSegment())) {
            switch (uri.getLastPathSegment()) {
                case "hot":
                    type = 7;
                    break;
                case "following":
                    type = 6;
                    break;
                case "local":
                    type = 10;
                    break;
                default:
                    type = AppPreferences.getHomeType();
                    break;
            }
        } else {
            type = AppPreferences.getHomeType();
        }
        return type;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
