/*
 * Works out from height changes of ForwardActivity's root whether the soft keyboard opened or
 * closed, and switches the emotion panel and its switch bar to match. It shares emotionsShown,
 * emotionsHeight and keyboardThreshold with ForwardActivity, which installs it in onCreate. A
 * shrink larger than the threshold counts as the keyboard opening and a growth larger than it as
 * the keyboard closing. Part of each reaction is deferred by 100 ms through postDelayed on the
 * switch bar.
 */
package com.velbeno.gifshow.activity.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

// 根据键盘弹出/收起调整表情面板的显示
final class ForwardActivity$1 implements View.OnLayoutChangeListener {
  final ForwardActivity activity;

  ForwardActivity$1(ForwardActivity paramForwardActivity) {
    activity = paramForwardActivity;
  }

  @Override
  public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // For example, with keyboardThreshold 300 px, oldBottom 1800 and bottom 1000, the shrink is
    // 800 > 300 and is treated as the keyboard opening. The right == oldRight test skips passes
    // where the width changed.
    if (activity.keyboardThreshold < oldBottom - bottom
        && view.getHeight() > 0 && right == oldRight
        && view.getVisibility() == View.VISIBLE
        && !activity.emotionsShown) {
      // Set before any posted work, so later layout passes during the same shrink do not enter
      // this branch again.
      activity.emotionsShown = true;
      if (activity.mEmotions.getVisibility() == View.GONE) {
        // Records the shrink as the keyboard height, which the closing branch later applies as the
        // panel height.
        activity.emotionsHeight = oldBottom - bottom;
        // 打开emotions面板
        activity.mEmotionSwitchBar.setVisibility(View.VISIBLE);
        activity.mEmotionSwitchBar.postDelayed(new Runnable() {
          @Override
          public final void run() {
            activity.mEmotions.setVisibility(View.VISIBLE);
          }
        }, 100);
      } else {
        //关闭emotions面板
        activity.mEmotions.setVisibility(View.GONE);
        // 弹出键盘
        activity.mEmotionSwitchBar.postDelayed(new Runnable() {
          @Override
          public final void run() {
            // Runs when the panel was still visible as the keyboard opened: the panel has just
            // been hidden, and 100 ms later the keyboard is requested again for mEditor.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.mEditor, 0);
          }
        }, 100);
      }
    } else if (bottom - oldBottom > activity.keyboardThreshold
        && right == oldRight
        && view.getVisibility() == View.VISIBLE
        && view.getHeight() > 0
        && activity.emotionsShown
        && activity.mEmotions.getVisibility() == View.GONE) {
      //键盘框消失
      activity.emotionsShown = false;

      // Reached only while the panel is hidden; if the panel is showing, a growth is ignored and
      // emotionsShown stays true.
      activity.mEmotionSwitchBar.setVisibility(View.GONE);
      activity.mEmotionSwitchBar.postDelayed(new Runnable() {
        @Override
        public final void run() {
          // Sizes the panel to the last recorded keyboard height, so it fills the space the
          // keyboard took.
          ViewGroup.LayoutParams lp = activity.mEmotions.getLayoutParams();
          // 面板高度设为键盘高度
          lp.height = activity.emotionsHeight;
          activity.mEmotions.setLayoutParams(lp);
        }
      }, 100);
    }
  }
}
