/*
 * Side menu for HomeActivity with profile, news, notice, message, search, settings, album and
 * QR-scan entries and their badges. Views are bound after inflation, and EventBus events arrive
 * only while the view is attached. Notify events refresh the badges from NotifyManager, and
 * profile-change events open a reminder tab and update the bind-phone badge. Every menu click
 * first clears the old tab selection and marks the parent SlidingPaneLayout as opened, then
 * selects its own tab if it has one and opens its screen. Title-bar badges live on a button in the
 * activity's tab host fragment and are skipped while that button is unavailable.
 */
package com.velbeno.gifshow.homepage.wiget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.activity.LocalAlbumActivity;
import com.velbeno.gifshow.activity.MyProfileActivity;
import com.velbeno.gifshow.activity.ProfileChangedEvent;
import com.velbeno.gifshow.activity.ReminderActivity;
import com.velbeno.gifshow.activity.SearchActivity;
import com.velbeno.gifshow.activity.SettingsActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyMessage;
import com.velbeno.gifshow.notify.NotifyMessage.Element;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.task.BindPhoneTipsTask;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.gifshow.widget.IconifyImageButton;
import com.velbeno.gifshow.widget.IconifyTextView;
import com.velbeno.widget.SlidingPaneLayout;

import de.greenrobot.event.EventBus;

public class HomeMenuLayout extends LinearLayout {
    /**
     * Set during field initialization, after the LinearLayout constructor, so the context must be
     * a HomeActivity or construction throws ClassCastException.
     */
    HomeActivity activity = ((HomeActivity) getContext());
    /**
     * These fields stay null until onFinishInflate binds them; clearTabSelection checks for null
     * for this reason.
     */
    @Bind(R.id.nu)
    public KwaiImageView mTabAvatar;
    @Bind(R.id.nz)
    TextView mTabMessage;
    @Bind(R.id.o2)
    IconifyTextView mTabMessageNotify;
    @Bind(R.id.nw)
    public EmojiTextView mTabName;
    @Bind(R.id.nx)
    TextView mTabNews;
    @Bind(R.id.o0)
    IconifyTextView mTabNewsNotify;
    @Bind(R.id.ny)
    TextView mTabNotice;
    @Bind(R.id.o1)
    IconifyTextView mTabNoticeNotify;
    @Bind(R.id.o7)
    TextView mTabPortfolio;
    @Bind(R.id.o3)
    TextView mTabSearch;
    @Bind(R.id.o5)
    TextView mTabSettings;
    @Bind(R.id.o6)
    ImageView mTabSettingsNotify;
    @Bind(R.id.o4)
    LinearLayout mTabSettingsWrapper;

    public HomeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMenuLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so a detached menu gets no events
        // and reattaching does not register twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ProfileChangedEvent event) {
        // The event's tabType selects and opens the matching reminder tab.
        openReminderPage(event.tabType);
        updateBindPhoneBadge();
    }

    public void onEventMainThread(NotifyEvent event) {
        refreshNotifyBadges();
    }

    public final void refreshNotifyBadges() {
        // Any failure stops the refresh at that point and is logged, leaving the badges set so far
        // as they are.
        try {
            NotifyManager notifyManager = NotifyManager.getInstance();
            int countNewFollower = notifyManager.getCount(NotifyType.NEW_FOLLOWER);
            int countNewMessage = notifyManager.getCount(NotifyType.NEW_MESSAGE);
            int countNewNotice = notifyManager.getCount(NotifyType.NEW_NOTICE);
            int countNews = notifyManager.getCount(NotifyType.NEWS_GOSSIP);
            this.mTabMessageNotify.setNumber(countNewMessage);
            this.mTabNoticeNotify.setNumber(countNewNotice);
            this.mTabNewsNotify.setNumber(countNews);
            TextView followNotifyView = (TextView) findViewById(R.id.nv);
            if (countNewFollower > 0) {
                // 0 is VISIBLE and 4 is INVISIBLE, so the follower count keeps its layout space
                // when hidden; the settings dot below uses 8, GONE, and frees its space.
                followNotifyView.setVisibility(0);
                followNotifyView.setText(String.valueOf(countNewFollower));
            } else {
                followNotifyView.setVisibility(4);
            }
            IconifyImageButton titleMenuButton = getNotifyImageButton();
            boolean hasNewTitle = notifyManager.hasElement(Element.TITLE);
            // The title button shows 1 as a flag rather than a count while a title element is
            // pending, and is reset to 0 otherwise.
            if (titleMenuButton != null && hasNewTitle) {
                titleMenuButton.setNumber(1);
            } else if (titleMenuButton != null) {
                titleMenuButton.setNumber(0);
            }
            if (notifyManager.hasElement(Element.SETTING)) {
                this.mTabSettingsNotify.setVisibility(0);
            } else {
                this.mTabSettingsNotify.setVisibility(8);
            }
        } catch (Throwable e) {
            Log.logError();
            android.util.Log.e("HomeMenuLayout", "refreshNotifyBadges", e);
        }
    }

    /**
     * Called through the binder's listeners on both nu and nt.
     */
    @OnClick({2131624487, 2131624486})
    void onProfileItemClick() {
        clearTabSelection();
        openSlidingPane();
        this.activity.startActivity(new Intent(this.activity, MyProfileActivity.class));
    }

    @OnClick({2131624491})
    void onNoticeItemClick() {
        clearTabSelection();
        openSlidingPane();
        openReminderPage("notice");
    }

    @OnClick({2131624490})
    void onNewsItemClick() {
        clearTabSelection();
        openSlidingPane();
        openReminderPage("news");
    }

    @OnClick({2131624492})
    void onMessageItemClick() {
        clearTabSelection();
        openSlidingPane();
        openReminderPage("message");
    }

    @OnClick({2131624496})
    void onSearchItemClick() {
        clearTabSelection();
        openSlidingPane();
        this.mTabSearch.setSelected(true);
        this.activity.startActivity(new Intent(this.activity, SearchActivity.class));
    }

    @OnClick({2131624497})
    void onSettingItemClick() {
        // Recording the latest version as prompted in both places makes the "<" checks in
        // updateVersionBadge fail. For example, prompted 5 with latest 6 shows the badges; after
        // this click both values are 6 and the next update dismisses them.
        int currentVersionCode = AppPreferences.getLatestVersionCode();
        AppPreferences.setLatestVersionPromptedInDrawer(currentVersionCode);
        AppPreferences.setLatestVersionPromptedInSideMenu(currentVersionCode);
        // The task runs in the background when either bind-phone icon is due, before both shown
        // flags are set false below.
        if (AppPreferences.shouldShowBindPhoneDrawerIcon(0) || AppPreferences.shouldShowBindPhoneDrawerIcon(1)) {
            ExecutorHolder.executor.submit(new BindPhoneTipsTask(App.entityInfo.getToken()));
        }
        AppPreferences.setBindPhoneDrawerIconShown(0, false);
        AppPreferences.setBindPhoneDrawerIconShown(1, false);
        this.mTabSettingsNotify.setVisibility(8);
        clearTabSelection();
        openSlidingPane();
        this.mTabSettingsWrapper.setSelected(true);
        this.mTabSettings.setSelected(true);
        this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
    }

    @OnClick({2131624500})
    void onLocalAlbumClick() {
        clearTabSelection();
        openSlidingPane();
        this.mTabPortfolio.setSelected(true);
        this.activity.startActivity(new Intent(this.activity, LocalAlbumActivity.class));
    }

    @OnClick({2131624501})
    void openQrcodeScanActivity(View view) {
        clearTabSelection();
        openSlidingPane();
        PluginProvider.getQRCodePlugin().startQRCodeActivity(this.activity);
    }

    public final void clearTabSelection() {
        // These null checks let the method run before the views are bound.
        if (this.mTabSearch != null) {
            this.mTabSearch.setSelected(false);
        }
        if (this.mTabSettings != null) {
            // The wrapper is cleared under the mTabSettings check because both are bound together.
            this.mTabSettingsWrapper.setSelected(false);
            this.mTabSettings.setSelected(false);
        }
        if (this.mTabPortfolio != null) {
            this.mTabPortfolio.setSelected(false);
        }
        if (this.mTabMessage != null) {
            this.mTabMessage.setSelected(false);
        }
        if (this.mTabNews != null) {
            this.mTabNews.setSelected(false);
        }
        if (this.mTabNotice != null) {
            this.mTabNotice.setSelected(false);
        }
    }

    /**
     * Requires the parent to be a SlidingPaneLayout, whose opened field is set directly.
     */
    private void openSlidingPane() {
        ((SlidingPaneLayout) getParent()).opened = true;
    }

    /**
     * Does nothing, including the NotifyManager updates, while the title button is unavailable.
     */
    public final void updateVersionBadge(int latestVersionCode) {
        IconifyImageButton titleMenuButton = getNotifyImageButton();
        if (titleMenuButton != null) {
            // Raises the badge to 1 only when it shows 0, so an existing count is not overwritten.
            if (AppPreferences.getLatestVersionPromptedInDrawer() < latestVersionCode && titleMenuButton.getNumber() == 0) {
                titleMenuButton.setNumber(1);
            }
            if (AppPreferences.getLatestVersionPromptedInSideMenu() < latestVersionCode) {
                // The NEW_VERSION entry is posted or dismissed on every call, depending on whether
                // the latest version was prompted in the side menu.
                NotifyManager.getInstance().update(new NotifyMessage(NotifyType.NEW_VERSION));
            } else {
                NotifyManager.getInstance().dismiss(NotifyType.NEW_VERSION);
            }
        }
    }

    public final void updateBindPhoneBadge() {
        IconifyImageButton titleMenuButton = getNotifyImageButton();
        if (titleMenuButton != null) {
            // Flag 0 drives the title button and flag 1 drives the NEW_BIND_PHONE entry, in the
            // same pattern as updateVersionBadge.
            if (AppPreferences.shouldShowBindPhoneDrawerIcon(0) && titleMenuButton.getNumber() == 0) {
                titleMenuButton.setNumber(1);
            }
            if (AppPreferences.shouldShowBindPhoneDrawerIcon(1)) {
                NotifyManager.getInstance().update(new NotifyMessage(NotifyType.NEW_BIND_PHONE));
            } else {
                NotifyManager.getInstance().dismiss(NotifyType.NEW_BIND_PHONE);
            }
        }
    }

    public IconifyImageButton getNotifyImageButton() {
        Fragment tabHostFragment = this.activity.tabHostFragment;
        // Null until the tab host fragment exists and has created its view.
        return (tabHostFragment == null || tabHostFragment.getView() == null) ? null : (IconifyImageButton) tabHostFragment.getView().findViewById(R.id.kg);
    }

    private void openReminderPage(String type) {
        // Only these three types select a tab; any other type still opens ReminderActivity with
        // that value in extra_tab_type.
        if ("message".equals(type)) {
            this.mTabMessage.setSelected(true);
        } else if ("news".equals(type)) {
            this.mTabNews.setSelected(true);
        } else if ("notice".equals(type)) {
            this.mTabNotice.setSelected(true);
        }
        Intent intent = new Intent(this.activity, ReminderActivity.class);
        intent.putExtra("extra_tab_type", type);
        this.activity.startActivity(intent);
    }
}
