/*
 * Abstract tab host for one tag's screen. onCreate reads the TagDetail from the "tag_info"
 * argument, onCreateView builds the subclass's TagPresenter on the new view, onActivityCreated
 * binds it with a TagPageInfo naming this fragment and its activity, and onDestroyView destroys
 * and drops it. onViewCreated sizes the tab strip and ties pull-to-refresh on the current tab to
 * the app bar's position, and getStatPackage reports for whichever tab is current.
 */
package com.velbeno.gifshow.tag;

import com.kwai.mercury.R;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.fragment.BaseTabFragment;
import com.velbeno.gifshow.tag.model.TagDetail;
import com.velbeno.gifshow.widget.IconifyRadioButton;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;

public abstract class TagFragmentBase extends BaseTabFragment
{
    protected TagDetail tagDetail;
    private TagPresenter presenter;

    @Override
    public final int getLayoutId()
    {
        return 2131690029;
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // getArguments must be non-null; without a "tag_info" entry tagDetail stays null and is
        // bound as null.
        tagDetail = (TagDetail) getArguments().getParcelable("tag_info");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Created and attached to each new view, since onDestroyView clears the presenter.
        if (presenter == null)
        {
            presenter = createPresenter();
            presenter.create(view);
        }
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // TagPresenter.isPageAlive reads this activity to tell whether the page is finishing.
        TagPageInfo pageInfo = new TagPageInfo();
        pageInfo.fragment = this;
        pageInfo.activity = (GifshowActivity)getActivity();
        // Presenter.bind, which binds the child presenters too (TagPresenter's own bind hook binds only the root)
        presenter.bind((Object) tagDetail, pageInfo);
    }

    @Override
    public final void onDestroyView()
    {
        presenter.destroy();
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        ButterKnife.bind(this, view);
        tabStrip.setTabGravity(0x800003);
        // With a single tab the strip shrinks to the label's text width plus 20 dp, e.g. 80 px of
        // text on a 3x screen gives 80 + 60 = 140 px.
        if (getTabs().size() == 1)
        {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams)tabStrip.getLayoutParams();
            layoutParams.width = (int)((IconifyRadioButton)getTab(0).view).getTextWidth() + UiUtils.dpToPx(GifshowApplication.getInstance(), 20F);
            tabStrip.setLayoutParams(layoutParams);
        }
        // Only a plain ScrollingViewBehavior is replaced, by a subclass that keeps its scrolling
        // and adds the refresh toggle.
        if (((CoordinatorLayout.LayoutParams)viewPager.getLayoutParams()).getBehavior() instanceof AppBarLayout.ScrollingViewBehavior)
        {
            ((CoordinatorLayout.LayoutParams)viewPager.getLayoutParams()).setBehavior(new AppBarLayout.ScrollingViewBehavior() {
                @Override
                public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency)
                {
                    // Every tab's fragment must be a TagListFragmentBase, and one must be current
                    // whenever the app bar moves.
                    BaseRecyclerFragment fragment = (TagListFragmentBase) TagFragmentBase.this.getCurrentFragment();
                    // The list may only be refreshed while the app bar is fully expanded
                    boolean expanded = dependency.getBottom() == dependency.getMeasuredHeight();
                    // E.g. a 300 px app bar scrolled up 40 px has bottom 260, so refresh stays off
                    // until the bar is back at 300.
                    if (fragment.refreshLayout != null)
                    {
                        fragment.refreshLayout.setEnabled(expanded);
                    }
                    return super.onDependentViewChanged(parent, child, dependency);
                }
            });
        }
        appBarLayout = (AppBarLayout)view.findViewById(R.id.app_bar);
    }

    public final ContentPackage getStatPackage()
    {
        ContentPackage clientPacket = null;
        if (getCurrentFragment() != null)
        {
            clientPacket = ((TagListFragmentBase)getCurrentFragment()).getStatPackage();
        }
        // Falls back to an empty package when no tab is current or the tab returns null, so this
        // method never returns null.
        return clientPacket == null ? new ContentPackage() : clientPacket;
    }

    private AppBarLayout appBarLayout;

    /**
     * Inflates an IconifyRadioButton from the application context, labels it with the string
     * resource resid and pairs it with the tab id.
     */
    public static PagerSlidingTabStrip.Tab createTab(String tab, int resid)
    {
        IconifyRadioButton iconifyradiobutton = (IconifyRadioButton)EdgeSlopUtils.inflateView(GifshowApplication.getInstance(), 2131690034);
        iconifyradiobutton.setText(GifshowApplication.getInstance().getText(resid));
        return new PagerSlidingTabStrip.Tab(tab, iconifyradiobutton);
    }

    public abstract TagPresenter createPresenter();

}
