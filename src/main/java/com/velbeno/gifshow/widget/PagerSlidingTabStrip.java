/*
 * Keeps a row of tab views in sync with a ViewPager. setViewPager adds a page listener to the
 * pager and builds the tabs. Then each scroll stores the page and offset that onDraw uses to slide
 * the indicator, and each selection marks and centres the new tab. Each event is then passed on to
 * the delegate. notifyDataSetChanged must run again whenever the adapter's pages change.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab titles above a ViewPager: one view a page (the Tab the adapter gives when it is a
 * Tab.TabProvider, else a text of its page title), a line under the selected one that follows the
 * scrolling, and a click on a tab turns to its page (after the tab's own clickListener).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

  /**
   * id and view are used as given; a Tab with no view gets a plain padded TextView of its text.
   */
  public static class Tab {
    public final String id;
    public View view;
    public CharSequence text;
    public View.OnClickListener clickListener;

    public Tab(String id, View view) {
      this.id = id;
      this.view = view;
    }

    public Tab(String id, CharSequence text) {
      this.id = id;
      this.text = text;
    }

    /**
     * An adapter implementing this supplies its own Tab for every position instead of a title.
     */
    public interface TabProvider {
      Tab getTab(int position);

      String getTabId(int position);
    }
  }

  private final LinearLayout tabsContainer;
  private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int indicatorHeight;
  private ViewPager pager;
  /**
   * Gets every pager event after this strip has handled it.
   */
  private ViewPager.OnPageChangeListener delegate;
  /**
   * The page at the left of the current scroll, and how far, from 0 to 1, the scroll has moved
   * toward the next one.
   */
  private int currentPosition;
  private float currentOffset;

  public PagerSlidingTabStrip(Context context) {
    this(context, null);
  }

  public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setFillViewport(true);
    // Lets onDraw run for this view group, which the indicator depends on.
    setWillNotDraw(false);
    setHorizontalScrollBarEnabled(false);
    tabsContainer = new LinearLayout(context);
    tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    tabsContainer.setGravity(Gravity.CENTER);
    addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    indicatorPaint.setColor(0xffff8000);
  }

  public LinearLayout getTabsContainer() {
    return tabsContainer;
  }

  public void setTabGravity(int gravity) {
    tabsContainer.setGravity(gravity);
  }

  public void setIndicatorAlpha(float alpha) {
    indicatorPaint.setAlpha((int) (255 * Math.max(0, Math.min(1, alpha))));
    invalidate();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    delegate = listener;
  }

  public void setViewPager(ViewPager pager) {
    this.pager = pager;
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping from page 2 to 3, position stays 2 and the offset rises from 0 to 1.
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
        if (delegate != null) {
          delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
      }

      @Override
      public void onPageSelected(int position) {
        select(position);
        if (delegate != null) {
          delegate.onPageSelected(position);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
          delegate.onPageScrollStateChanged(state);
        }
      }
    });
    // Builds the tabs at once, so the strip matches the adapter it finds now.
    notifyDataSetChanged();
  }

  /** Builds the tabs again from the pager's adapter. */
  public void notifyDataSetChanged() {
    // Every call starts from an empty row; with no pager or adapter, the row stays empty.
    tabsContainer.removeAllViews();
    PagerAdapter adapter = pager == null ? null : pager.getAdapter();
    if (adapter == null) {
      return;
    }
    for (int i = 0; i < adapter.getCount(); i++) {
      Tab tab = adapter instanceof Tab.TabProvider ? ((Tab.TabProvider) adapter).getTab(i)
          : new Tab(String.valueOf(i), adapter.getPageTitle(i));
      addTab(i, tab);
    }
    currentPosition = pager.getCurrentItem();
    select(currentPosition);
  }

  private void addTab(final int position, final Tab tab) {
    View view = tab.view;
    if (view == null) {
      TextView text = new TextView(getContext());
      text.setText(tab.text);
      text.setGravity(Gravity.CENTER);
      int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
      text.setPadding(padding, 0, padding, 0);
      view = text;
    }
    // A view supplied again by the provider may still sit in an earlier container, and adding a
    // view that has a parent throws.
    if (view.getParent() instanceof android.view.ViewGroup) {
      ((android.view.ViewGroup) view.getParent()).removeView(view);
    }
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (tab.clickListener != null) {
          tab.clickListener.onClick(v);
        }
        // The tab's own listener runs first, then the pager turns to the tab's page.
        pager.setCurrentItem(position);
      }
    });
    // Keeps the size the supplied view already asked for, converted to the row's parameters;
    // otherwise the tab wraps its width and fills the height.
    LinearLayout.LayoutParams params = view.getLayoutParams() != null
        ? new LinearLayout.LayoutParams(view.getLayoutParams())
        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    tabsContainer.addView(view, params);
  }

  private void select(int position) {
    for (int i = 0; i < tabsContainer.getChildCount(); i++) {
      View child = tabsContainer.getChildAt(i);
      child.setSelected(i == position);
      if (child instanceof Checkable) {
        ((Checkable) child).setChecked(i == position);
      }
    }
    View selected = tabsContainer.getChildAt(position);
    if (selected != null) {
      // Centres the selected tab: a tab at left 300 and width 100 in a 400 px strip scrolls to
      // 150, and the scroll view clamps values past its ends.
      smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    View tab = tabsContainer.getChildAt(currentPosition);
    if (tab == null) {
      return;
    }
    float left = tab.getLeft();
    float right = tab.getRight();
    View next = tabsContainer.getChildAt(currentPosition + 1);
    // The indicator's edges move linearly toward the next tab: at offset 0.5 between tabs at 0–100
    // and 100–250, it spans 50–175.
    if (next != null && currentOffset > 0) {
      left += (next.getLeft() - left) * currentOffset;
      right += (next.getRight() - right) * currentOffset;
    }
    canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
  }
}
