/*
 * Feeds a RecyclerView with the effect tiles of one fixed catalogue, either filter effects or time
 * effects, minus any types the caller excludes. Binding sets each tile's icon, label and touch
 * handling. A tap on a filter effect shows a hint popup, while a tap on Undo, None or a time
 * effect moves the selection and posts an EffectActionEvent on the default EventBus. Holding a
 * filter effect posts EffectPlayEvent with true, then with false on finger-up or cancel, through
 * LongPressHelper. Selection and Undo enablement are refreshed by partial rebinds carrying integer
 * payload 1 or 3.
 */
package com.velbeno.gifshow.adapter;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.RoundedColorDrawable;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.adapter.AdvEffectAdapter.AdvEffect.AdvEffectType;
import com.velbeno.gifshow.events.EffectActionEvent;
import com.velbeno.gifshow.events.EffectPlayEvent;
import com.velbeno.gifshow.widget.adv.AdvPopupWindow;
import com.velbeno.utility.AnimatorUtils;
import com.velbeno.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdvEffectAdapter extends RecyclerView.Adapter {

  /**
   * Each constant keeps its own ordered list of effects, and that order is the tile order before
   * any removals.
   */
  public enum EffectAdapterType {
    FilterEffect(
            new AdvEffect(AdvEffectType.Undo, R.string.effect_undo, R.drawable.adv_effect_undo),
            new AdvEffect(AdvEffectType.Spooky, R.string.effect_spooky, R.drawable.adv_effect_spooky),
            new AdvEffect(AdvEffectType.ScaryTv, R.string.effect_scary_tv, R.drawable.adv_effect_scary_tv),
            new AdvEffect(AdvEffectType.Speaker, R.string.effect_speaker, R.drawable.adv_effect_speaker),
            new AdvEffect(AdvEffectType.BlackMagic, R.string.effect_black_magic, R.drawable.adv_effect_black_magic),
            new AdvEffect(AdvEffectType.ILLUSION, R.string.effect_illusion, R.drawable.adv_effect_illusion),
            new AdvEffect(AdvEffectType.TheWave, R.string.effect_the_wave, R.drawable.adv_effect_the_wave),
            new AdvEffect(AdvEffectType.GhostTrail, R.string.effect_ghost_trail, R.drawable.adv_effect_ghost_trail),
            new AdvEffect(AdvEffectType.Dazzled, R.string.effect_dazzled, R.drawable.adv_effect_dazzled),
            new AdvEffect(AdvEffectType.Carousel, R.string.effect_carousel, R.drawable.adv_effect_carousel),
            new AdvEffect(AdvEffectType.SoulStuff, R.string.effect_soul_stuff, R.drawable.adv_effect_soul_stuff),
            new AdvEffect(AdvEffectType.Ktv, R.string.effect_ktv, R.drawable.adv_effect_ktv),
            new AdvEffect(AdvEffectType.Lightning, R.string.effect_lightning, R.drawable.adv_effect_lightning)
    ),
    TimeEffect(
            new AdvEffect(AdvEffectType.None, R.string.effect_none, R.drawable.adv_effect_none),
            new AdvEffect(AdvEffectType.Slow, R.string.effect_slow, R.drawable.adv_effect_slow),
            new AdvEffect(AdvEffectType.Repeat, R.string.effect_repeat, R.drawable.adv_effect_repeat),
            new AdvEffect(AdvEffectType.Reverse, R.string.effect_reverse, R.drawable.adv_effect_reverse)
    );
    /**
     * Filled once from the constant's varargs and shared by every adapter of that type, which
     * copies the entries it keeps into its own effects list.
     */
    private final List<AdvEffect> mEffectItems = new ArrayList<>();

    EffectAdapterType(AdvEffect... effectItems) {
      mEffectItems.addAll(Arrays.asList(effectItems));
    }

  }

  /**
   * An item is dropped if its type equals any entry of remove, so repeats or types absent from the
   * catalogue change nothing. For example, TimeEffect with remove = {Reverse} yields None, Slow
   * and Repeat at positions 0 to 2.
   */
  public AdvEffectAdapter(int effectIconWidth, EffectAdapterType type, boolean selectable, AdvEffectType... remove) {
    mColumnCount = effectIconWidth;
    mType = type;
    for(AdvEffect item : mType.mEffectItems) {
      boolean add = true;
      for (AdvEffectType r : remove) {
        if (item.type == r) {
          add = false;
        }
      }
      if (add) {
        effects.add(item);
      }
    }
    mSelectable = selectable;
  }

  /**
   * Starts at 0, so a selectable adapter shows its first tile as selected before any call to
   * setSelectedIndex.
   */
  private int mSelectedIndex = 0;
  private boolean mSelectable;
  public List<AdvEffect> effects = new ArrayList<>();
  /**
   * Decides whether the Undo tile is enabled and reacts to taps, and is mirrored to confirmView
   * when that view is set.
   */
  public boolean confirmEnabled;
  public View confirmView;

  /**
   * Hint popups still tracked; the copy-on-write list lets the click handler remove entries while
   * iterating over it.
   */
  List<AdvPopupWindow> popups = new CopyOnWriteArrayList<>();
  /**
   * Circle drawables cached by effect colour, so repeated long presses on effects of one colour
   * reuse one drawable.
   */
  Map<Integer, RoundedColorDrawable> colorDrawables = new HashMap<>();

  private int mColumnCount;
  private final EffectAdapterType mType;
  /**
   * Lets the bounce play once per selection change; setSelectedIndex clears it and the first bind
   * of the selected tile sets it.
   */
  private boolean animationStarted;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adv_effect_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    final EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
    // A non-empty payload means a partial update: 1 redraws only the selection state, 3 only the
    // enabled state, and any other payload leaves the tile as it is. An empty list falls back to a
    // full bind.
    if (!payloads.isEmpty()) {
      if (payloads.get(0) instanceof Integer) {
        int updateType = (Integer) payloads.get(0);
        final AdvEffect effect = getEffect(position);
        if (updateType == 1) {
          updateSelection(effectViewHolder, position);
        } else if (updateType == 3) {
          updateEnabled(effectViewHolder, effect);
        }
      }
    } else {
      bindItem(effectViewHolder, position);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder u, int position) {
    final EffectViewHolder holder = (EffectViewHolder) u;
    bindItem(holder, position);
  }

  /**
   * Payload 3 rebinds only position 0, so the Undo tile follows this flag only while it sits first
   * in the list, as it does in FilterEffect.
   */
  public void setConfirmEnabled(boolean confirmEnabled) {
    this.confirmEnabled = confirmEnabled;
    notifyItemChanged(0, Integer.valueOf(3));
    if (confirmView != null) {
      confirmView.setEnabled(this.confirmEnabled);
    }
  }

  /**
   * Full bind for one row. Holders are recycled, so each listener and visibility flag touched here
   * is overwritten on every bind rather than added to.
   */
  private void bindItem(final EffectViewHolder holder, final int position) {
    final AdvEffect effect = getEffect(position);
    if (effect != null) {
      if (effect.type != AdvEffectType.None && effect.type != AdvEffectType.Undo) {
        holder.mPreviewImageView.setImageResource(effect.iconResId);
      } else {
        int resId = effect.type == AdvEffectType.None ? 2131296994 : 2131296989;
        holder.mPreviewImageView.setImageResource(resId);
      }

      updateSelection(holder, position);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only filter effects open the hint popup, and their taps never move the selection or
          // post EffectActionEvent.
          if (effect.type != AdvEffectType.None && effect.type != AdvEffectType.Undo && !effect.type.mIsTimelineEffect) {
            // 显示特效信息
            final AdvPopupWindow popup = new AdvPopupWindow(GifshowApplication.getCurrentActivity(), R.string.effect_long_press_tip);
            Rect rect = ViewUtils.getViewRect(holder.itemView);
            // 计算偏移
            int x = rect.centerX();
            int y = rect.centerY();
            View parent = v.getRootView();
            // Start from the tile's centre and lift the anchor 35 dp above it.
            y -= ViewUtils.dip2px(GifshowApplication.getAppContext(), 35.0F);

            View contentView = popup.getContentView();

            Rect parentRect = new Rect();
            parent.getGlobalVisibleRect(parentRect);
            Rect boxRect = new Rect();
            v.getGlobalVisibleRect(boxRect);

            // 不要超出屏幕
            if (x - contentView.getMeasuredWidth() / 2 < parentRect.left) {
              x = parentRect.left;
            } else if (x + contentView.getMeasuredWidth() / 2 > parentRect.right) {
              x = parentRect.right - contentView.getMeasuredWidth() / 2;
            } else {
              x -= contentView.getMeasuredWidth() / 2;
            }
            // Final guard so the popup's right edge never passes the root's right edge, whichever
            // branch above ran.
            x = Math.min(x, parentRect.right - contentView.getMeasuredWidth());

            // 默认居上
            if (y - contentView.getMeasuredHeight() < parentRect.top) {
              y = parentRect.top;
            } else {
              y -= contentView.getMeasuredHeight();
            }
            if (y + contentView.getMeasuredHeight() < boxRect.top + ViewUtils.dip2px(GifshowApplication.getAppContext(), 2.0F)) {
              y = boxRect.top + ViewUtils.dip2px(GifshowApplication.getAppContext(), 2.0F) - contentView.getMeasuredHeight();
            }

            y -= ViewUtils.dip2px(GifshowApplication.getAppContext(), 4.0F);

            // 调整箭头位置
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popup.arrowView.getLayoutParams();
            if (params != null) {
              Rect arrowRect = ViewUtils.getViewRect(v);
              int visibleLeft = Math.max(parentRect.left, arrowRect.left);
              int visibleRight = Math.min(parentRect.right, arrowRect.right);
              int center = (visibleLeft + visibleRight) / 2;
              if (center > visibleRight) {
                center = visibleRight;
              }
              if (center < visibleLeft) {
                center = visibleLeft;
              }
              params.leftMargin = Math.max(0, center - x - popup.arrowView.getMeasuredWidth() / 2);
              popup.arrowView.setLayoutParams(params);
            }

            Point point = new Point(x, y);
            popup.showAtLocation(parent, Gravity.NO_GRAVITY, point.x, point.y);
            // Dismissal removes this popup from the tracking list if it is still there.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
              @Override
              public void onDismiss() {
                if (popups.indexOf(popup) >= 0) {
                  popups.remove(popups.indexOf(popup));
                }
              }
            });

            // Earlier popups are dismissed and untracked before the new one is recorded, so
            // afterwards only the new hint remains tracked.
            for (AdvPopupWindow p : popups) {
              if (p.isShowing()) {
                p.dismiss();
              }
              popups.remove(p);
            }
            popups.add(popup);
          } else {
            // Undo does nothing while confirmEnabled is false, matching the disabled look set by
            // updateEnabled.
            if (effect.type == AdvEffectType.Undo && !confirmEnabled) {
              return;
            }
            setSelectedIndex(position);

            EventBus.getDefault().post(new EffectActionEvent(effect, position));
          }
        }
      });

      // Filter effects hide the label and get long-press playback. Time effects show their label,
      // except None, and do nothing on hold.
      if (!effect.type.mIsTimelineEffect) {
        holder.mTextInPreview.setVisibility(View.GONE);
        holder.touchHelper.setListener(holder.itemView, true, new LongPressHelper.LongPressCallback() {
          @Override
          public void onLongPress() {
            EventBus.getDefault().post(new EffectPlayEvent(effect, position, true));
            // Shows the effect's colour as a circle behind the icon while the tile is held.
            RoundedColorDrawable drawable = colorDrawables.get(effect.type.mEffectColor);
            if (drawable == null) {
              drawable = new RoundedColorDrawable(effect.type.mEffectColor);
              drawable.setCircle(true);
              colorDrawables.put(effect.type.mEffectColor, drawable);
            }
            holder.mPreviewSelectedView.setVisibility(View.VISIBLE);
            //noinspection deprecation
            holder.mPreviewSelectedView.setBackgroundDrawable(drawable);

            // Keeps the list from taking over the touch stream as a scroll while the effect plays.
            holder.itemView.getParent().requestDisallowInterceptTouchEvent(true);
          }

          @Override
          public void onRelease() {
            EventBus.getDefault().post(new EffectPlayEvent(effect, position, false));
            holder.mPreviewSelectedView.setBackgroundDrawable(null);
            holder.itemView.getParent().requestDisallowInterceptTouchEvent(false);
            holder.mPreviewSelectedView.setVisibility(View.GONE);
          }
        });
      } else {
        if (effect.type == AdvEffectType.None) {
          holder.mTextInPreview.setVisibility(View.GONE);
        } else {
          holder.mTextInPreview.setVisibility(View.VISIBLE);
          holder.mTextInPreview.setText(effect.text);
        }
        // onRelease forwards to the click handler set above.
        holder.touchHelper.setListener(holder.itemView, false, new LongPressHelper.LongPressCallback() {
          @Override
          public void onLongPress() {
          }

          @Override
          public void onRelease() {
            holder.itemView.performClick();
          }
        });
      }
    }

    // Runs even when the position has no effect, in which case the tile stays enabled.
    updateEnabled(holder, effect);
  }

  @Override
  public int getItemCount() {
    return effects.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Ignored unless the adapter is selectable. The old and the new position each get payload 1 when
   * in range. A negative index therefore clears the selection without selecting anything. For
   * example, moving from 0 to 2 rebinds only positions 0 and 2.
   */
  public AdvEffectAdapter setSelectedIndex(int selectedIndex) {
    if (!mSelectable) {
      return this;
    }
    int lastIndex = mSelectedIndex;
    mSelectedIndex = selectedIndex;
    animationStarted = false;

    if (lastIndex >= 0 && lastIndex < effects.size()) {
      notifyItemChanged(lastIndex, Integer.valueOf(1));
    }
    if (mSelectedIndex >= 0 && mSelectedIndex < effects.size()) {
      notifyItemChanged(mSelectedIndex, Integer.valueOf(1));
    }
    return this;
  }

  /**
   * Only the tile at mSelectedIndex is drawn as selected. None gets the selected icon state
   * without making the ring visible, and the bounce plays once per selection change.
   */
  private void updateSelection(EffectViewHolder holder, final int position) {
    if (mSelectable && mSelectedIndex == position) {
      if (getEffect(position).type != AdvEffectType.None) {
        holder.mPreviewSelectedView.setVisibility(View.VISIBLE);
        holder.mPreviewSelectedView.setSelected(true);
      }
      holder.mPreviewSelectedView.setBackgroundResource(R.drawable.adv_effect_selected_background);
      holder.mPreviewImageView.setSelected(true);

      if (!animationStarted) {
        animationStarted = true;
        AnimatorUtils.playBounce(holder.itemView);
      }
    } else {
      holder.mPreviewSelectedView.setVisibility(View.GONE);
      holder.mPreviewSelectedView.setSelected(false);
      holder.itemView.setSelected(false);
      holder.mPreviewImageView.setSelected(false);
      holder.itemView.clearAnimation();
    }
  }

  private void updateEnabled(EffectViewHolder holder, final AdvEffect effect) {
    // Enabled unless the effect is Undo and confirmEnabled is false; a missing effect counts as
    // enabled.
    boolean enabled = effect == null || effect.type != AdvEffectType.Undo || confirmEnabled;
    holder.itemView.setEnabled(enabled);
    holder.mPreviewImageView.setEnabled(enabled);
  }

  private AdvEffect getEffect(int index) {
    // Returns null past the end of the list instead of throwing.
    return index < getItemCount() ? effects.get(index) : null;
  }

  /**
   * Holds one tile's views. Its LongPressHelper belongs to the holder, so rebinding replaces the
   * callback instead of stacking listeners.
   */
  public class EffectViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131493959) public ImageView mPreviewImageView;
    @BindView(2131494363) public TextView mTextInPreview;
    @BindView(2131493967) public View mPreviewSelectedView;

    public LongPressHelper touchHelper = new LongPressHelper();

    public EffectViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      mPreviewSelectedView.setBackgroundResource(R.drawable.adv_effect_selected_background);
    }
  }

  /**
   * Immutable catalogue entry pairing an effect type with its label and icon resources.
   */
  public static final class AdvEffect {

    public final AdvEffectType type;

    public final int text;
    public final int iconResId;

    public AdvEffect(AdvEffectType type, int text, int iconResId) {
      this.type = type;
      this.text = text;
      this.iconResId = iconResId;
    }

    /**
     * The timeline flag splits filter effects from time effects. mEffectColor is the ARGB colour
     * shown while a filter effect is held. mVisualEffectParam is -1 for Undo and for every time
     * effect.
     */
    public enum AdvEffectType {
      // 删除特效或后退
      Undo(null, false, 0, -1),

      SoulStuff("out_of_spirit", false, Color.parseColor("#CC77E5E5"), 1),
      Dazzled("trill", false, Color.parseColor("#CC88BEF1"), 2),
      Speaker("speaker", false, Color.parseColor("#CCF86B8F"), 3),
      Ktv("ktv", false, Color.parseColor("#CC56E2B5"), 4),
      Lightning("lightning", false, Color.parseColor("#CCF7CC45"), 5),

      GhostTrail("ghost_trail", false, Color.parseColor("#CCF77478"), 6),
      ScaryTv("scary_tv", false, Color.parseColor("#CCF7C16A"), 7),
      BlackMagic("black_magic", false, Color.parseColor("#CC777777"), 8),
      ILLUSION("illusion", false, Color.parseColor("#CCAC94E3"), 9),
      Carousel("carousel", false, Color.parseColor("#CC89B3EC"), 11),
      TheWave("the_wave", false, Color.parseColor("#CC68D4F4"), 10),
      Spooky("spooky", false, Color.parseColor("#CCB0F077"), 12),

      // TimeEffect
      None("none", true, 0, -1),
      Reverse("reverse", true,  Color.parseColor("#00000000"), -1),
      Slow("slow_motion", true, Color.parseColor("#80F2A670"), -1),
      Repeat("repeat", true,  Color.parseColor("#80F2A670"), -1)
      ;

      public String mLogName;
      public boolean mIsTimelineEffect;
      public final int mEffectColor;
      public final int mVisualEffectParam;

      AdvEffectType(String logName, boolean isTimelineEffect, int effectColor, int visualEffectParam) {
        mLogName = logName;
        mIsTimelineEffect = isTimelineEffect;
        mEffectColor = effectColor;
        mVisualEffectParam = visualEffectParam;
      }
    }
  }

  /**
   * Bridges long press and release for one view. A long click sets longPressed and calls
   * onLongPress, and the next up or cancel calls onRelease once and clears the flag.
   */
  private static final class LongPressHelper {

    boolean longPressed = false;

    LongPressCallback callback;

    /**
     * Replaces any listeners set earlier on the view, since a view keeps one of each kind.
     */
    public void setListener(View v, boolean enableLongPress, LongPressCallback callback) {
      this.callback = callback;
      v.setLongClickable(enableLongPress);
      v.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          longPressed = true;
          if (LongPressHelper.this.callback != null) {
            LongPressHelper.this.callback.onLongPress();
          }
          return true;
        }
      });
      v.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A release with no long press before it is ignored, so plain taps reach only the
            // click listener. The touch listener returns false, so normal click handling still
            // sees every event.
            if (LongPressHelper.this.callback != null && longPressed) {
              LongPressHelper.this.callback.onRelease();
              longPressed = false;
            }
          }
          return false;
        }
      });
    }

    interface LongPressCallback {
      void onLongPress();
      void onRelease();
    }
  }
}
