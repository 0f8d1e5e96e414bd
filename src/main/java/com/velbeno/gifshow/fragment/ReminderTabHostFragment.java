package com.velbeno.gifshow.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.kwai.mercury.R;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.recycler.fragment.BaseTabFragment;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications centre (ReminderActivity): news and notice tabs, opened on the tab the intent's
 * "extra_tab_type" names (notice by default). A tab's title carries its unread count. The tree holds
 * no conversation list for a message tab (message/MessagesFragment is the chat with one user, and
 * finishes the host opened without one), so "message" opens the notice tab.
 */
public class ReminderTabHostFragment extends BaseTabFragment {
    private static final String[] TAB_IDS = {"news", "notice"};
    private static final int[] TAB_TITLES = {R.string.reminder_tab_news, R.string.reminder_tab_notice};
    private static final NotifyType[] TAB_COUNTS = {NotifyType.NEWS_GOSSIP, NotifyType.NEW_NOTICE};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getActivity().getIntent();
        String type = intent == null ? null : intent.getStringExtra("extra_tab_type");
        pendingTitle = "news".equalsIgnoreCase(type) ? "news" : "notice";
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.reminder_tab_host;
    }

    @Override
    public List<BaseTabItem> getTabs() {
        List<BaseTabItem> tabs = new ArrayList<>();
        tabs.add(new BaseTabItem(new PagerSlidingTabStrip.Tab(TAB_IDS[0], tabTitle(0)), NewsFragment.class, null));
        tabs.add(new BaseTabItem(new PagerSlidingTabStrip.Tab(TAB_IDS[1], tabTitle(1)), NoticeFragment.class, null));
        return tabs;
    }

    private CharSequence tabTitle(int index) {
        int count = NotifyManager.getInstance().getCount(TAB_COUNTS[index]);
        return count > 0 ? getString(TAB_TITLES[index]) + " (" + count + ")" : getString(TAB_TITLES[index]);
    }

    @Override
    public String getPageUrl() {
        return "ks://reminder/" + (viewPager == null ? pendingTitle : getTitle(getCurrentPosition()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        if (pagerAdapter == null || tabStrip == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount() && i < TAB_IDS.length; i++) {
            pagerAdapter.getTab(i).text = tabTitle(i);
        }
        tabStrip.notifyDataSetChanged();
    }
}
