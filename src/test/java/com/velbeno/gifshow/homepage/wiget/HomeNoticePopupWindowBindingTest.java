/*
 * Checks that ButterKnife wires the view fields of a HomeNoticePopupWindow to views found by id
 * under a plain root, and that unbinding clears them. The test builds a FrameLayout with one child
 * per expected id, binds, checks two fields by identity, then unbinds.
 */
package com.velbeno.gifshow.homepage.wiget;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeNoticePopupWindowBindingTest {

  @Test
  public void bindFillsTheNoticeFieldsAndUnbindClearsThem() {
    Context context = RuntimeEnvironment.getApplication();
    FrameLayout root = new FrameLayout(context);
    TextView likeNum = add(root, new TextView(context), 2131494970);
    View like = add(root, new View(context), 2131494969);
    // Ids the test never asserts on still get views, so bind finds every field it looks up;
    // ButterKnife fails a bind when a required view is absent.
    add(root, new TextView(context), 2131494972);
    add(root, new TextView(context), 2131494974);
    add(root, new TextView(context), 2131494976);
    add(root, new View(context), 2131494971);
    add(root, new View(context), 2131494973);
    add(root, new View(context), 2131494975);
    HomeNoticePopupWindow popup = new HomeNoticePopupWindow();

    Unbinder unbinder = ButterKnife.bind(popup, root);
    assertSame(likeNum, popup.mLikeNumTextView);
    assertSame(like, popup.mLikeView);

    unbinder.unbind();
    // Only one field is rechecked, since unbind sets the bound fields back to null.
    assertNull(popup.mLikeNumTextView);
  }

  /**
   * Gives the view its id, attaches it to root and returns it with its own subclass type, so
   * callers can compare it by identity.
   */
  private static <V extends View> V add(FrameLayout root, V view, int id) {
    view.setId(id);
    root.addView(view);
    return view;
  }
}
