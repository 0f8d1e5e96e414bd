/*
 * Presents share platforms as pages of grids in a ViewPager inside a bottom dialog, with a row of
 * dots marking the current page. The platform list is kept in the fragment arguments under
 * "DataSource" and read back in onCreateView. updatePages splits it into SharePlatformGridFragment
 * pages when the view is created and on every configuration change. Picking an item passes it to
 * itemClickListener and then dismisses the dialog.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.SharePlatformGridItem;
import com.velbeno.utility.AnimatorUtils;
import com.velbeno.utility.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SharePlatformDialogFragment extends BaseDialogFragment {
  private LinearLayout dotContainer;
  private View dotsPlaceholder;
  private ViewPager viewPager;
  /**
   * Must be non-null by onViewCreated. It comes from setPlatforms or from the arguments.
   */
  private List<SharePlatformGridItem> platforms;
  /**
   * Height of one grid row. It is read from the pager's layout params before updatePages
   * overwrites them, so each rebuild starts from the original row height.
   */
  private int pageHeight;
  /**
   * Incremented by each new FragmentListAdapter to give its item ids a separate range.
   */
  private int adapterGeneration;

  public SharePlatformGridFragment.OnItemClickListener itemClickListener;

  /**
   * The list must be Serializable because it is stored in the arguments under "DataSource". It
   * writes into existing arguments, or passes a new bundle to setArguments().
   */
  public final void setPlatforms(List<SharePlatformGridItem> items) {
    if (!(items instanceof Serializable)) {
      throw new IllegalArgumentException("Must be Serializable List");
    }
    platforms = items;
    if (getArguments() != null) {
      getArguments().putSerializable("DataSource", ((Serializable) platforms));
    } else {
      Bundle args = new Bundle();
      args.putSerializable("DataSource", ((Serializable) platforms));
      setArguments(args);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (getArguments() != null && getArguments().getSerializable("DataSource") != null) {
      platforms = ((List<SharePlatformGridItem>) getArguments().getSerializable("DataSource"));
    }

    View view = inflater.inflate(R.layout.fragment_share_platform, container, false);
    view.findViewById(R.id.fl_rating_root).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Ignores clicks while the fragment is already being removed, so repeated taps do not
        // dismiss twice.
        if (SharePlatformDialogFragment.this.isRemoving() || v.getId() != R.id.fl_rating_root) {
          return;
        }
        dismiss();
      }
    });

    dotContainer = (LinearLayout) view.findViewById(R.id.dots_container);
    dotsPlaceholder = view.findViewById(R.id.dots_placeholder);
    viewPager = (ViewPager) view.findViewById(R.id.viewpager);
    pageHeight = viewPager.getLayoutParams().height;
    return view;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    // Runs after the superclass has set its slide animation, so this call replaces it.
    super.onActivityCreated(savedInstanceState);
    Dialog dialog = getDialog();
    Window window = dialog == null ? null : dialog.getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.ShareChannelAnimation);
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    updatePages();
    AnimatorUtils.animateHeightOnPreDraw(view, view.findViewById(R.id.fl_rating_root));
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updatePages();
  }

  private void updatePages() {
    boolean landscape = UiUtils.isLandscape(getActivity());
    // A page holds columnCount*rowCount items: 6 in landscape (6x1) and 8 in portrait (4x2).
    // Example: 10 platforms give pages [0,8) and [8,10) in portrait, and [0,6) and [6,10) in
    // landscape, each with two dots.
    int columnCount = landscape ? 6 : 4;
    int rowCount = landscape ? 1 : 2;
    // Old dots are removed so that there is exactly one dot per page after each rebuild.
    dotContainer.removeAllViews();
    List<Fragment> pages = new ArrayList<>();

    for (int from = 0; from < platforms.size(); from += columnCount * rowCount) {
      int to = from + columnCount * rowCount > platforms.size()
          ? platforms.size() : from + columnCount * rowCount;
      SharePlatformGridFragment page = new SharePlatformGridFragment();
      page.setItems(platforms.subList(from, to));
      page.onItemClickListener = new SharePlatformGridFragment.OnItemClickListener() {
        @Override
        public void onItemClick(SharePlatformGridItem item, int idx) {
          if (!isRemoving()) {
            SharePlatformGridFragment.OnItemClickListener listener =
                SharePlatformDialogFragment.this.itemClickListener;
            // The outer listener is optional. dismiss() is called either way, and its exceptions are
            // caught.
            if(listener != null) {
              listener.onItemClick(item, idx);
            }
            try {
              dismiss();
            } catch (Exception e) {
              com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
          }
        }
      };
      pages.add(page);
      dotContainer.addView(UiUtils.inflateView(dotContainer, R.layout.layout_viewpager_dot));
    }
    // Guarded because no dot exists when the list is empty. The first dot is marked active to
    // match the pager's first page.
    if (!platforms.isEmpty()) {
      dotContainer.getChildAt(0).setBackgroundResource(R.drawable.ic_userguide_dot_active);
    }
    // With a single page the dots are hidden and the placeholder is shown instead.
    dotContainer.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
    dotsPlaceholder.setVisibility(dotContainer.getVisibility() == View.VISIBLE ?
        View.GONE : View.VISIBLE);

    viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), pages));
    // Cleared first so that repeated rebuilds do not stack dot listeners.
    viewPager.clearOnPageChangeListeners();
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        for (int i = 0; i < dotContainer.getChildCount(); ++i) {
          int bg = i == position ? R.drawable.ic_userguide_dot_active : R.drawable.ic_userguide_dot;
          dotContainer.getChildAt(i).setBackgroundResource(bg);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // The pager height is the number of rows actually used times the row height. In portrait, 10
    // items give min(2, ceil(10/4)=3)=2 rows, 3 items give 1 row, and an empty list gives 0.
    viewPager.getLayoutParams().height = (int) (pageHeight
        * Math.min(rowCount, Math.ceil(platforms.size() * 1.0f / columnCount)));
  }

  private final class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Assigned once per adapter, so each rebuild gets a new generation.
     */
    private final int generation = ++adapterGeneration;

    FragmentListAdapter(android.support.v4.app.FragmentManager manager, List<Fragment> pageList) {
      super(manager);
      fragments.addAll(pageList);
    }

    @Override
    public final Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public final int getCount() {
      return fragments.size();
    }

    @Override
    public final long getItemId(int position) {
      // Puts the generation in the high 32 bits and the position in the low bits.
      // FragmentPagerAdapter tags its fragments by item id, so a new adapter never finds the
      // previous adapter's pages by tag. Example: generation 2 and position 1 give 8589934593.
      return ((long) generation << 32) | position;
    }
  }
}
