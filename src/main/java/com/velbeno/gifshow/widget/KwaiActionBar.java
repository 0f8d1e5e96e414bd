/*
 * A title bar with an optional left button, right button and title, whose views are bound by
 * Butter Knife once inflation finishes. A left click calls onBackPressed on the hosting Activity
 * when finishOnBack is set, and otherwise goes to the left listener. A right click goes to the
 * right listener, and a click on the bar view can hide the soft keyboard. The setters return the
 * bar so calls chain. A zero or negative resource or an empty title hides that part with
 * INVISIBLE. Views missing from the layout are skipped by every setter.
 */
package com.velbeno.gifshow.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.utility.UiUtils;

public class KwaiActionBar extends RelativeLayout {
    /**
     * When true, a left click calls onBackPressed. It comes from attribute index 2 and is cleared
     * by setLeftClickListener.
     */
    public boolean finishOnBack;
  @Bind(R.id.kg)
    View mLeftButton;
  @Bind(R.id.kh)
    View mRightButton;
  @Bind(R.id.hj)
    TextView mTitleTextView;
  /**
   * Called by onRightButtonClick. It is public, so it can be set directly, and setRightIcon nulls
   * it when hiding the button.
   */
  public View.OnClickListener rightClickListener;
  private View.OnClickListener leftClickListener;

    /**
     * From attribute index 3, default true; decides whether onActionBarClick hides the soft input.
     */
    private boolean hideKeyboardOnClick;

    public KwaiActionBar(Context context) {
        this(context, null, 0);
    }

    @TargetApi(21)
    public KwaiActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    public KwaiActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Chains to the three-argument constructor, which already reads the attributes, so
     * initAttributes runs twice here with the same result.
     */
    public KwaiActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    /**
     * Reads indices 3 and 2 of R.styleable.KwaiTheme. By default the keyboard hides on a click and
     * finishOnBack is off. The TypedArray must be recycled after reading.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KwaiTheme);
        hideKeyboardOnClick = array.getBoolean(3, true);
        finishOnBack = array.getBoolean(2, false);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

      // Binding must wait until the children exist; before this call the three view fields are
      // null.
      ButterKnife.bind(this, this);

        // Each found view starts visible, whatever visibility the layout gave it.
        if (mLeftButton != null) {
            mLeftButton.setVisibility(VISIBLE);
        }
        if (mRightButton != null) {
            mRightButton.setVisibility(VISIBLE);
        }
        if (mTitleTextView != null) {
            mTitleTextView.setVisibility(VISIBLE);
        }
    }

  @OnClick(R.id.bm)
    void onActionBarClick(View view) {
        if (hideKeyboardOnClick) {
            // The Activity comes from App, not from this view's context; when it is null nothing
            // is hidden.
            Activity activity = App.getCurrentActivity();
            if (null != activity) {
                UiUtils.hideSoftInput(activity);
            }
        }
    }

  @OnClick(R.id.kg)
    void onLeftButtonClick(View view) {
        if (finishOnBack) {
            // Any Throwable, including a failed cast when the context is not an Activity, is
            // logged with the context class instead of thrown.
            try {
                ((Activity) getContext()).onBackPressed();
            } catch (Throwable e) {
                DebugLog.debugLog("ks://kwaiactionbar", "currentActivity", getContext().getClass(),  "error", Log.getStackTraceString(e));
            }
        } else if (leftClickListener != null) {
            leftClickListener.onClick(view);
        }
    }

  @OnClick(R.id.kh)
    void onRightButtonClick(View view) {
        if (rightClickListener != null) {
            rightClickListener.onClick(view);
        }
    }

    public final KwaiActionBar setBarResources(int leftImageRes, int rightImageRes, int titleRes) {
        // Applies left icon, right icon, then title. Example: (icon, 0, title) hides the right
        // button and drops its listener.
        return setLeftIcon(leftImageRes).setRightIcon(rightImageRes).setTitleRes(titleRes);
    }

    public final KwaiActionBar setBarWithTitle(int leftImageRes, int rightImageRes, CharSequence title) {
        return setLeftIcon(leftImageRes).setRightIcon(rightImageRes).setTitle(title);
    }

    public final TextView getTitleTextView() {
        return mTitleTextView;
    }

    public final View getLeftButton() {
        return mLeftButton;
    }

    public final View getRightButton() {
        return mRightButton;
    }

    public final KwaiActionBar setLeftIcon(int leftImageRes) {
        if (mLeftButton != null) {
            // A non-positive id hides the button but keeps its space (INVISIBLE) and drops the
            // left listener, so showing it again later needs a new listener.
            if (leftImageRes > 0) {
                setButtonResource(mLeftButton, leftImageRes);
                mLeftButton.setVisibility(VISIBLE);
            } else {
                mLeftButton.setVisibility(INVISIBLE);
                leftClickListener = null;
            }
        }
        return this;
    }

    public final KwaiActionBar setRightIcon(int rightImageRes) {
        if (mRightButton != null) {
            if (rightImageRes > 0) {
                setButtonResource(mRightButton, rightImageRes);
                mRightButton.setVisibility(VISIBLE);
            } else {
                mRightButton.setVisibility(INVISIBLE);
                rightClickListener = null;
            }
        }
        return this;
    }

    /** A text button (a TextView) takes a string number, an image button a drawable. */
    private static void setButtonResource(View button, int res) {
        // Any view that is not a TextView is cast to ImageView, so a button of another type throws
        // ClassCastException.
        if (button instanceof TextView) {
            ((TextView) button).setText(res);
        } else {
            ((ImageView) button).setImageResource(res);
        }
    }

    public final KwaiActionBar setTitleRes(int titleRes) {
        if (mTitleTextView != null) {
            if (titleRes > 0) {
                mTitleTextView.setText(titleRes);
                mTitleTextView.setVisibility(VISIBLE);
            } else {
                mTitleTextView.setVisibility(INVISIBLE);
            }
        }
        return this;
    }

    public final KwaiActionBar setTitle(CharSequence title) {
        if (mTitleTextView != null) {
            // A null or empty title hides the view without clearing its old text.
            if (!TextUtils.isEmpty(title)) {
                mTitleTextView.setText(title);
                mTitleTextView.setVisibility(VISIBLE);
            } else {
                mTitleTextView.setVisibility(INVISIBLE);
            }
        }
        return this;
    }

    public final KwaiActionBar setLeftClickListener(OnClickListener leftClickListener) {
        // Setting a left listener turns off finishOnBack, so the listener takes the click instead
        // of the back action.
        finishOnBack = false;
        this.leftClickListener = leftClickListener;
        return this;
    }

    public final KwaiActionBar setRightClickListener(OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }
}
