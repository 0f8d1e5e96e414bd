/*
 * Binds ShareActivity's view fields and three click handlers in the ButterKnife way, then undoes
 * it all on unbind. The constructor looks each view up under the given root and writes it straight
 * into the activity's fields, so the layout must already be inflated. Views that receive clicks
 * are also kept here so unbind can detach their listeners. After unbind the binding is spent, and
 * a second call throws.
 */
package com.velbeno.gifshow.activity.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.widget.EmojiEditText;
import com.velbeno.gifshow.widget.LinearLayoutEx;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ShareActivity target;

  private View protocolSwitchView;

  private View emotionSwitchView;

  private View completeButtonView;

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field description if the id is absent or the
    // view has another type, so a layout missing any of these views fails here rather than later.
    target.mPostCover = Utils.findRequiredViewAsType(source, R.id.post_cover, "field 'mPostCover'", KwaiImageView.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", EmojiEditText.class);
    target.mLimit = Utils.findRequiredViewAsType(source, R.id.post_limit, "field 'mLimit'", TextView.class);
    target.mOptionsContainer = Utils.findRequiredViewAsType(source, R.id.share_options_container, "field 'mOptionsContainer'", LinearLayoutEx.class);
    target.mOptionsContainerWrapper = Utils.findRequiredViewAsType(source, R.id.share_options_wrapper, "field 'mOptionsContainerWrapper'", RelativeLayout.class);
    target.mTagHistoryList = Utils.findRequiredViewAsType(source, R.id.share_tag_history_list, "field 'mTagHistoryList'", ListView.class);
    target.mOptionsMask = Utils.findRequiredView(source, R.id.share_options_mask, "field 'mOptionsMask'");
    target.mEmotionSwitchBar = Utils.findRequiredViewAsType(source, R.id.emotion_switch_bar, "field 'mEmotionSwitchBar'", LinearLayout.class);
    target.mEmotions = Utils.findRequiredViewAsType(source, R.id.emotions, "field 'mEmotions'", RecyclerView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    target.mTagHistoryDivider = Utils.findRequiredView(source, R.id.share_tag_history_divide, "field 'mTagHistoryDivider'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_options_container_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler; castView checks the type separately,
    // so the listener is attached to the same view instance.
    View view = Utils.findRequiredView(source, R.id.share_options_protocol_switch, "field 'mIvProtocolSwitch' and method 'switchProtocolStatus'");
    target.mIvProtocolSwitch = Utils.castView(view, R.id.share_options_protocol_switch, "field 'mIvProtocolSwitch'", ImageView.class);
    protocolSwitchView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled on the main thread, so a fast double tap runs switchProtocolStatus once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.switchProtocolStatus();
      }
    });
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.share_options_protocol_text, "field 'mTvProtocol'", TextView.class);
    // This view is bound only to a method, so no activity field receives it; the handler is passed
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.emotion_switch, "method 'switchEmotion'");
    emotionSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.switchEmotion(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_in_title_bar, "method 'onCompleteBtnClick'");
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onCompleteBtnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPostCover = null;
    target.mEditor = null;
    target.mLimit = null;
    target.mOptionsContainer = null;
    target.mOptionsContainerWrapper = null;
    target.mTagHistoryList = null;
    target.mOptionsMask = null;
    target.mEmotionSwitchBar = null;
    target.mEmotions = null;
    target.mRoot = null;
    target.mTagHistoryDivider = null;
    target.mRecyclerView = null;
    target.mIvProtocolSwitch = null;
    target.mTvProtocol = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which the
    // still-attached views would otherwise keep.
    protocolSwitchView.setOnClickListener(null);
    protocolSwitchView = null;
    emotionSwitchView.setOnClickListener(null);
    emotionSwitchView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
