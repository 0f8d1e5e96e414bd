/*
 * Shows three list pages in a ViewPager, kept in step with a radio group of tab buttons and an
 * optional seek bar that serves as a sliding tab indicator. a(Bundle) picks the starting tab from
 * the activity intent, and onCreateView applies it each time it runs. Tab clicks, radio group
 * changes and pager callbacks each move the other controls, with the listener detached where a
 * loop would follow. NotifyEvent posts from EventBus redraw the unread counts on the tab buttons.
 */
package com.velbeno.gifshow.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.SelectFriendsActivity;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.share.GifshowAdapter;
import com.velbeno.gifshow.util.ColorUtils;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.widget.IconifyRadioButton;
import com.velbeno.gifshow.widget.IconifyRadioGroup;

/**
 * Hosts three pages kept in step with a radio group. Page 0 is news, 1 is notice and 2 is message,
 * matching getUrl and the click handlers.
 */
public class ReminderFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Holds "news", "message" or "notice". getUrl uses it only while no page can be read from the
	 * pager.
	 */
	private String tabType;
	
	private ReminderPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private SeekBar seekBar;
	
	private View rootView;
	private IconifyRadioGroup radioGroup;

	/**
	 * A missing intent, an empty extra or any unrecognised value all map to "notice", so tabType
	 * is never null here. The switch in onCreateView relies on that, because switching on a null
	 * String throws NullPointerException.
	 */
	@Override public final void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		
		Intent intent = getActivity().getIntent();
		String tab = null;
		if (intent != null) {
			String type = intent.getStringExtra("extra_tab_type");
			if (!TextUtils.isEmpty(type)) {
				if ("news".equalsIgnoreCase(type)) {
					tab = "news";
				} else if ("message".equalsIgnoreCase(type)) {
					tab = "message";
				} else {
					tab = "notice";
				}
			} else {
				tab = "notice";
			}
		} else {
			tab = "notice";
		}
		
		tabType = tab;

		// This registration is paired with the unregister in v(); without that pairing EventBus
		// would keep delivering to a destroyed fragment.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override public final void v() {
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.v();
	}
	
	@Override public final String getUrl() {
		String tt = tabType;
		
		switch (viewPager == null ? -1 : viewPager.getCurrentItem()) {
		case 0: tt = "news"; break;
		case 1: tt = "notice"; break;
		case 2: tt = "message"; break;
		default: break;
		}
		
		return "ks://reminder" + (!TextUtils.isEmpty(tt) ? "/" + tt : "");
	}

	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is inflated once and then reused. A reused view is first removed from its old
		// parent, because Android refuses to add a view that still has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.h9, container, false);
			butterknife.ButterKnife.bind(this, rootView);
			
			pagerAdapter = new ReminderPagerAdapter(this, l());
			viewPager = (ViewPager) rootView.findViewById(R.id.fm);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.de));
			
			seekBar = (SeekBar) rootView.findViewById(R.id.a2t);
			
			// The seek bar is optional. When it is null, onPageScrolled and a(int) skip all
			// indicator and tab syncing.
			if (seekBar != null) {
				seekBar.setEnabled(false);
			}
			
			radioGroup = (IconifyRadioGroup) rootView.findViewById(R.id.a2p);
		} else if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		
		// Everything below runs on every call, so a reused view is brought back to tabType's tab
		// as well.
		DisplayUtils.initTitleBar(rootView, R.drawable.pz, R.drawable.q3, null);
		
		switch (tabType) {
		case "news":
			radioGroup.check(R.id.a2r);
			viewPager.a(0, false);
			break;
		case "message":
			radioGroup.check(R.id.a2s);
			viewPager.a(2, false);
			break;
		case "notice":
		default:
			radioGroup.check(R.id.a2q);
			viewPager.a(1, false);
			break;
		}
		
		// Listeners are attached only after the initial check, so the starting selection does not
		// go through onCheckedChanged and log a "tab" action.
		radioGroup.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
		
		// A logged-out user's activity is finished, and badges are not drawn.
		if (!App.entityInfo.isLogined()) {
			getActivity().finish();
		} else {
			updateBadges();
		}
		
		return rootView;
	}

	@Override public void onResume() {
		super.onResume();
		
		// Assumes onCreateView has already set pagerAdapter and viewPager.
		PageListFragment fragment = (PageListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
		
		// An empty list is always refreshed. A non-empty message summary is refreshed only if
		// EMessageSummaryChanged is set, and the flag is then removed so that change triggers one
		// refresh.
		if (fragment != null && !fragment.isLoading()) {
			if (fragment.adapter.getCount() == 0) {
				fragment.setRefreshingState(false);
			} else if (fragment instanceof MessageSummaryFragment) {
				if (MemoryStorageUtil.get(MemoryStorageUtil.Key.EMessageSummaryChanged, Boolean.valueOf(false)).booleanValue()) {
					fragment.setRefreshingState(false);
					MemoryStorageUtil.remove(MemoryStorageUtil.Key.EMessageSummaryChanged);
				}
			}
		}
	}
	
	/**
	 * EventBus calls this on the main thread because of the onEventMainThread name, so badge views
	 * can be touched directly.
	 */
	public void onEventMainThread(com.velbeno.gifshow.notify.NotifyEvent event) {
		updateBadges();
	}

	private void updateBadges() {
		NotifyManager nm = NotifyManager.getInstance();
		int noticeCount = nm.getNoticeCount();
		int newsCount = nm.getCount(NotifyType.NEWS_GOSSIP);
		int msgCount = nm.getCount(NotifyType.NEW_MESSAGE);
		
		((IconifyRadioButton) rootView.findViewById(R.id.a2q)).setNumber(noticeCount);
		((IconifyRadioButton) rootView.findViewById(R.id.a2r)).setNumber(newsCount);
		((IconifyRadioButton) rootView.findViewById(R.id.a2s)).setNumber(msgCount);
	}
	
	/**
	 * Finishes the host activity. The null check covers a click arriving after the fragment is
	 * detached.
	 */
	@OnClick(R.id.kg)
	void onLeftButtonClick() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	@OnClick(R.id.kh)
	void onRightButtonClick() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			GifshowAdapter adapter = new GifshowAdapter(activity);
			// Opens the picker when there is no login adapter or it reports a login. Request code
			// 153 routes the result to ReminderFragment$1.
			if (adapter.getLoginAdapter() == null || adapter.getLoginAdapter().isLogined()) {
				Intent intent = new Intent(activity, SelectFriendsActivity.class);
				intent.putExtra("CHECKABLE", false);
				intent.putExtra("LATESTUSED", false);
				intent.putExtra("GETALLFOL", true);
				intent.putExtra("TITLE", c_(R.string.rk));
				((BaseActivity) activity).startActivityForCallback(intent, 153, new ReminderFragment$1(this));
				activity.overridePendingTransition(R.anim.s, R.anim.r);
			}
		}
	}

	@OnClick(R.id.a2s)
	void onPageMessageClick() {
		radioGroup.check(R.id.a2s);
		viewPager.a(2, false);
	}

	@OnClick(R.id.a2r)
	void onPageNewsClick() {
		radioGroup.check(R.id.a2r);
		viewPager.a(0, false);
	}
	
	@OnClick(R.id.a2q)
	void onPageNoticeClick() {
		radioGroup.check(R.id.a2q);
		viewPager.a(1, false);
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		if (seekBar != null) {
			Fragment f = pagerAdapter.getItem(viewPager.getCurrentItem());
			if (f != null && f instanceof MessageSummaryFragment) {
				((MessageSummaryFragment) f).cancelLoading();
			}
			
			IconifyRadioGroup group = radioGroup;
			Resources res = viewPager.getResources();
			int colorSelected = res.getColor(R.color.cd);
			int colorUnselected = res.getColor(R.color.ce);
			int count = group.getChildCount();
			IconifyRadioButton button;

			// The buttons at position and position + 1 get colors blended by offset, in opposite
			// argument orders. Every other button gets colorSelected.
			for (int i = 0; i < count; i++) {
				button = (IconifyRadioButton) group.getChildAt(i);
				if (button != null) {
					if (i == position) {
						button.setTextColor(ColorUtils.blend(colorUnselected, colorSelected, offset));
					} else if (i == position + 1) {
						button.setTextColor(ColorUtils.blend(colorSelected, colorUnselected, offset));
					} else {
						button.setTextColor(colorSelected);
					}
				}
			}
			
			// Alpha is max(offset, 1 - offset): 1 at rest, dipping to 0.5 halfway between pages.
			seekBar.setAlpha(offset > 0.5f ? offset : 1 - offset);
			if (position >= 0 && position < group.getChildCount()) {
				// xPoses[i] is the running total of widths through tab i, so it is that tab's
				// right edge. For example, widths 100, 100, 100 give xPoses 100, 200, 300.
				int[] widths = new int[group.getChildCount()];
				int[] xPoses = new int[group.getChildCount()];
				
				for (int i = 0; i < widths.length; i++) {
					View child = group.getChildAt(i);
					if (child != null) {
						widths[i] = child.getWidth();
						xPoses[i] = (i > 0 ? xPoses[i - 1] : 0) + widths[i];
					}
					
					// Tabs not measured yet: fall back to a fixed progress step per page
					if (child == null || xPoses[i] == 0) {
						// With no widths yet, progress is (position + offset) * 2000 + 1000. For
						// example, page 1 at rest gives 3000.
						float newPos = position + offset;
						seekBar.setProgress((int) (newPos * 2000.0f + 1000.0f));
						return;
					}
				}

				int max = 6000;
				// This is the centre of the current tab. With three 100-wide tabs at position 1,
				// it is 200 - 50 = 150.
				int xPosLeft = xPoses[position] - (int) (widths[position] / 2f);
				
				if (offset != 0) {
					// The indicator moves toward the neighbour by offset times half the two
					// widths. For example, offset 0.5 moving right gives 150 + 50 = 200.
					if (offsetPixels > 0 && position < group.getChildCount() - 1) {
						xPosLeft += (int) ((widths[position] + widths[position + 1]) / 2f * offset);
					} else if (offsetPixels < 0 && position > 0) {
						xPosLeft -= (int) ((widths[position] + widths[position - 1]) / 2f * offset);
					}
				}
				
				// The position is scaled to a 0..6000 range over the total width; the loop above
				// has already returned if that width were zero. For example, 150 * 6000 / 300 =
				// 3000, which matches the fallback for page 1.
				seekBar.setProgress(xPosLeft * max / xPoses[group.getChildCount() - 1]);
			}
		}
	}
	
	@Override public final void b(int state) {}

	/**
	 * Acts only with a seek bar and an in-range position. It checks the radio button at that
	 * position and redraws the badges.
	 */
	@Override public final void a(int position) {
		if (seekBar != null && position >= 0 && position < radioGroup.getChildCount()) {
			int id = radioGroup.getChildAt(position).getId();
			// Detach the listener so that checking the tab does not trigger onCheckedChanged
			radioGroup.setOnCheckedChangeListener(null);
			radioGroup.check(id);
			radioGroup.setOnCheckedChangeListener(this);
			updateBadges();
		}
	}

	@Override @Instrumented
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		VdsAgent.onCheckedChanged(this,group,checkedId);
		if (K) {
			return;
		}
		// The checked button's index in the group is the page index passed to viewPager.a.
		int position = group.indexOfChild(group.findViewById(checkedId));
		viewPager.a(position, true);
		
		PageListFragment plf = (PageListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
		// Only a page whose pageIndex is 0, with an empty list and no load running, gets a
		// refresh.
		if (plf.pageIndex == 0 && plf.adapter.getCount() == 0 && !plf.isLoading()) {
			plf.setRefreshingState(false);
		}
		
		// getUrl reads the pager's current item at this point, so the logged URL reflects the page
		// the pager reports after viewPager.a.
		StatLogger.logAction(getUrl(), "tab");
	}

	@Override public int getPageId() {
		// Delegates to the adapter's current page fragment when one is set; otherwise it falls
		// back to the base page id.
		return pagerAdapter == null || pagerAdapter.currentFragment == null ? super.getPageId() : pagerAdapter.currentFragment.getPageId();
	}
}
