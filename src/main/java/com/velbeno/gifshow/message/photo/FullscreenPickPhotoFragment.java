/*
 * Runs a full-screen horizontal pager for picking chat photos to send. A snapping RecyclerView
 * shows the items, getCenteredItem works out which page is in view, and every scroll refreshes the
 * select icon for that page. A tap on the select wrapper toggles the centered item in
 * selectedItems, up to nine, and refreshes the icon and the send button. The send button hands
 * selectedItems to the host activity's SendCallback, and a tap on a page slides the top and bottom
 * bars out or back.
 */
package com.velbeno.gifshow.message.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.message.SnappyLinearLayoutManager;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FullscreenPickPhotoFragment extends BaseRecyclerFragment implements ItemClickListener {
  @BindView(2131494060)
  RecyclerView mRecyclerView;
  @BindView(2131493523)
  ImageView mIcon;
  @BindView(2131494145)
  ViewGroup mSelectedWrapper;
  @BindView(2131493022)
  ViewGroup mBottomBar;
  @BindView(2131494410)
  ViewGroup mTopBar;
  @BindView(2131493613)
  ImageButton mLeftBtn;
  @BindView(2131494092)
  Button mRightBtn;
  MediaItem currentItem;
  List<MediaItem> items = new ArrayList<>();
  PhotoPickAdapter adapter;
  SnappyLinearLayoutManager layoutManager;
  List<MediaItem> selectedItems;
  MessagePickPhotoFragment.SendCallback listener;
  int bottomBarHeight;
  int topBarHeight;

  /**
   * Takes the first attached child and moves to the next position once more than half of it has
   * scrolled past the left edge. With a width of 1000 and a left of -600, 600 > 500 picks the next
   * item. At least one child must be laid out.
   */
  MediaItem getCenteredItem() {
    View centeredView = mRecyclerView.getChildAt(0);
    int centeredPosition = mRecyclerView.getChildAdapterPosition(centeredView);
    if (Math.abs(centeredView.getLeft()) > centeredView.getMeasuredWidth() / 2) {
      centeredPosition++;
    }
    return adapter.getItem(centeredPosition);
  }

  @OnClick(2131494145)
  void onSelectMedia() {
    MediaItem item = getCenteredItem();
    // Toggles the centered item. A selected item is always removed, a new item is added only below
    // nine, and at nine a toast names the limit instead.
    if (selectedItems.contains(item)) {
      selectedItems.remove(item);
    } else if (this.selectedItems.size() < 9) {
      selectedItems.add(item);
    } else {
      ToastUtil.info(R.string.select_photos_max_preview, 9);
    }
    updateSelectionState(item);
    updateConfirmButton();
  }

  @OnClick({2131494410, 2131493022})
  void onHideBars() {
  }

  private void updateSelectionState(MediaItem item) {
    boolean selected = selectedItems.contains(item);
    // The icon stays usable while under the cap or when this item is already chosen. At nine picks
    // the chosen items can still be cleared, while other pages are dimmed to 0.4 alpha.
    boolean enabled = (selectedItems.size() < 9) | selected;
    mIcon.setEnabled(enabled);
    mSelectedWrapper.setAlpha(enabled ? 1f : 0.4f);
    mIcon.setSelected(selected);
  }

  private void updateConfirmButton() {
    if (selectedItems.size() > 0) {
      mRightBtn.setEnabled(true);
      // With three picks the text is the send label followed by (3). Locale.US keeps the count in
      // ASCII digits.
      mRightBtn.setText(String.format(Locale.US, "%s(%d)", getResources().getString(R.string.send_photos), selectedItems.size()));
    } else {
      mRightBtn.setEnabled(false);
      mRightBtn.setText(R.string.send_photos);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // If the host activity does not implement SendCallback, the cast failure is only printed and
      // listener stays null, so the send button does nothing.
      listener = (MessagePickPhotoFragment.SendCallback) getActivity();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_fullscreen_pick_photo, container, false);
    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    ButterKnife.bind(this, v);

    layoutManager = new SnappyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    adapter = new PhotoPickAdapter(this, getActivity());
    adapter.setItems(items);
    mRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.fullscreen_pick_spacing)));
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setAdapter(adapter);
    // Both callbacks refresh the select icon, so it follows the page getCenteredItem picks while
    // scrolling and after the list settles.
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        updateSelectionState(getCenteredItem());
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updateSelectionState(getCenteredItem());
      }
    });
    mLeftBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
      }
    });
    mRightBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onPhotosSent(selectedItems, 2);
        }
      }
    });

    // Bar heights are read once after the first layout, and each listener then removes itself.
    // onItemClick uses these heights as slide distances, so a tap before layout slides the bars by
    // 0.
    mTopBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        topBarHeight = mTopBar.getHeight();
        mTopBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });

    mBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        bottomBarHeight = mBottomBar.getHeight();
        mBottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });
    mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Drawing is held back by returning false until the list has children. The listener then
        // removes itself and scrolls once to currentItem's position.
        if (mRecyclerView.getChildCount() > 0) {
          mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
          layoutManager.scrollToPosition(adapter.indexOf(currentItem));
          return true;
        } else {
          return false;
        }
      }
    });
    updateConfirmButton();
    return v;
  }

  @Override
  public void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
    // A top bar at y 0 counts as shown, so both bars slide off by their measured heights.
    // Otherwise both return to translation 0.
    if (mTopBar.getY() == 0) {
      mTopBar.animate().translationY(-topBarHeight).start();
      mBottomBar.animate().translationY(bottomBarHeight).start();
    } else {
      mTopBar.animate().translationY(0).start();
      mBottomBar.animate().translationY(0).start();
    }
  }
}
