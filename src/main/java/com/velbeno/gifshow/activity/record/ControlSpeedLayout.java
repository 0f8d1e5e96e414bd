/*
 * A five-stop speed selector: a button slides over five tap targets, and its label and the current
 * speed follow whichever target it settles on. A tap animates the button onto that point, and a
 * drag moves it within bounds and snaps it to the nearest point on release. centerSpeedButton
 * resets it to the middle point. Every path ends in applySpeed, which posts a SpeedChangedEvent on
 * the default EventBus only when the speed changes. onFinishInflate must run first, because it
 * binds and sizes the views.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.kwai.mercury.R;

public class ControlSpeedLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Read only in applySpeed: when true, the two slow points give 0.5 and 2/3 instead of 0.25 and
     * 0.5, taking effect at the next applied point.
     */
    public boolean altSpeedEnabled;
    private int activePointerId;
    /**
     * Last speed posted, starting at 1.0 to match the middle point; applySpeed posts only when a
     * new value differs from it.
     */
    private float currentSpeed;
    @BindView(2131494335)
    TextView mSpeedButton;
    @BindView(2131494336)
    TextView mSpeedPoint1;
    @BindView(2131494337)
    TextView mSpeedPoint2;
    @BindView(2131494338)
    TextView mSpeedPoint3;
    @BindView(2131494339)
    TextView mSpeedPoint4;
    @BindView(2131494340)
    TextView mSpeedPoint5;
    private float touchDownX;

    public static final class SpeedChangedEvent {
        public final float speed;
        public boolean visible;

        public SpeedChangedEvent(float speed) {
            this.visible = true;
            this.speed = speed;
        }
    }

    /**
     * One-shot layout callback that re-centres the button on the given point once real positions
     * exist, then unregisters itself so later layouts leave the button alone.
     */
    class CenterSpeedButtonListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final TextView centerPoint;

        CenterSpeedButtonListener(TextView textView) {
            this.centerPoint = textView;
        }

        @Override
        public final void onGlobalLayout() {
            // Centre-to-centre offset, with widths halved by integer division. Example: a point at
            // x 200, width 100 (centre 250) and the button at x 40, width 100 (centre 90) give
            // 160, so the button moves to x 200.
            float cur_distance = (this.centerPoint.getX() + ((float) (this.centerPoint.getWidth() / 2))) - (ControlSpeedLayout.this.mSpeedButton.getX() + ((float) (ControlSpeedLayout.this.mSpeedButton.getWidth() / 2)));
            ControlSpeedLayout.this.mSpeedButton.setX(ControlSpeedLayout.this.mSpeedButton.getX() + cur_distance);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ControlSpeedLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                ControlSpeedLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    public ControlSpeedLayout(Context context) {
        super(context);
        this.activePointerId = -1;
        this.currentSpeed = 1.0f;
        this.altSpeedEnabled = false;
        fixLayerType();
    }

    public ControlSpeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activePointerId = -1;
        this.currentSpeed = 1.0f;
        this.altSpeedEnabled = false;
        fixLayerType();
    }

    public ControlSpeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activePointerId = -1;
        this.currentSpeed = 1.0f;
        this.altSpeedEnabled = false;
        fixLayerType();
    }

    /**
     * On one device model, switches this view to a software layer (type 1).
     */
    private void fixLayerType() {
        if (Build.MODEL.equals("vivo 1601")) {
            setLayerType(1, null);
        }
    }

    /**
     * Moves the button onto the middle point now, then again after the next layout pass, which
     * covers calls made before measuring, when widths still read zero.
     */
    public final void centerSpeedButton() {
        TextView centerPoint = this.mSpeedPoint3;
        applySpeed(centerPoint);
        getViewTreeObserver().addOnGlobalLayoutListener(new CenterSpeedButtonListener(centerPoint));
        float x = centerPoint.getX();
        float distance = ((float) (centerPoint.getWidth() / 2)) + x - (this.mSpeedButton.getX() + ((float) (this.mSpeedButton.getWidth() / 2)));
        this.mSpeedButton.setX(distance + this.mSpeedButton.getX());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
        this.mSpeedPoint1.setOnClickListener(this);
        this.mSpeedPoint2.setOnClickListener(this);
        this.mSpeedPoint3.setOnClickListener(this);
        this.mSpeedPoint4.setOnClickListener(this);
        this.mSpeedPoint5.setOnClickListener(this);
        this.mSpeedButton.setOnTouchListener(this);
        layoutPoint(this.mSpeedPoint1);
        layoutPoint(this.mSpeedPoint3);
        layoutPoint(this.mSpeedPoint5);
        layoutPoint(this.mSpeedPoint2);
        layoutPoint(this.mSpeedPoint4);
        layoutPoint(this.mSpeedButton);
    }

    /**
     * Gives a control one fifth of the screen width less this layout's margins and 7.5 dp, and
     * picks its text size by the raw screen width. The parent must be a ConstraintLayout for the
     * cast. Example: screen 720, margins 16 + 16, 7.5 dp as 15 px gives (720 - 32 - 15) / 5 = 134,
     * with 14 sp text.
     */
    private void layoutPoint(TextView control) {
        int pointOff = com.velbeno.utility.ViewUtils.getScreenWidth(getContext());
        LayoutParams params = (LayoutParams) control.getLayoutParams();
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        // Five equal slots across the usable width
        params.width = (pointOff - (constraintLayoutParams.leftMargin + constraintLayoutParams.rightMargin)) - com.velbeno.utility.ViewUtils.dipToPx(getContext(), 7.5f);
        params.width /= 5;
        if (pointOff <= 480) {
            control.setTextSize(10.0f);
        } else if (pointOff <= 540) {
            control.setTextSize(12.0f);
        } else {
            control.setTextSize(14.0f);
        }
    }

    @Override
    public void onClick(View v) {
        applySpeed(v);
        float cur_distance = (v.getX() + ((float) (v.getWidth() / 2))) - (this.mSpeedButton.getX() + ((float) (this.mSpeedButton.getWidth() / 2)));
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.mSpeedButton, "x", new float[]{this.mSpeedButton.getX() + cur_distance});
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true here keeps the later MOVE and UP events coming to this listener.
                this.touchDownX = event.getX();
                this.activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap to the nearest speed point on release
                float result = findNearestPoint();
                // findNearestPoint has already applied the nearest speed, and its signed offset
                // glides the button onto that point.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.mSpeedButton, "x", new float[]{this.mSpeedButton.getX() + result});
                animator.setDuration(200);
                animator.start();
                this.activePointerId = -1;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (this.activePointerId != -1) {
                    int pointerIndex = event.findPointerIndex(this.activePointerId);
                    if (pointerIndex >= 0) {
                        // The event x is relative to the moving button, so the current translation
                        // is added back. Example: down at 30, translation 50, move to 40 gives 60.
                        float delta = (event.getX(pointerIndex) - this.touchDownX) + v.getTranslationX();
                        float newXRightBound = ((float) v.getRight()) + delta;
                        // Applied only while the shifted left edge stays at or above 0 and the
                        // right edge stays below this layout's width; otherwise the button holds
                        // its place.
                        if (((float) v.getLeft()) + delta >= 0.0f && newXRightBound < ((float) getWidth())) {
                            android.support.v4.view.ViewCompat.setTranslationX(this.mSpeedButton, delta);
                        }
                        findNearestPoint();
                        break;
                    }
                    return false;
                }
                return false;
        }
        return true;
    }

    /**
     * Returns the signed offset from the button's centre to the nearest point's centre, positive
     * when the point is to the right, and applies that point's speed. The strict comparison makes
     * ties keep the earlier point.
     */
    private float findNearestPoint() {
        // Larger than any on-screen distance, so the first point is taken.
        float cur_distance = 2.14748365E9f;
        View[] views = new View[]{this.mSpeedPoint1, this.mSpeedPoint2, this.mSpeedPoint3, this.mSpeedPoint4, this.mSpeedPoint5};
        View nearestView = null;
        for (View v : views) {
            float distance = (v.getX() + ((float) (v.getWidth() / 2))) - (this.mSpeedButton.getX() + ((float) (this.mSpeedButton.getWidth() / 2)));
            if (Math.abs(distance) < Math.abs(cur_distance)) {
                cur_distance = distance;
                nearestView = v;
            }
        }
        applySpeed(nearestView);
        return cur_distance;
    }

    /**
     * Any id other than points 1, 2, 4 and 5, the middle point included, means 1.0 and the normal
     * label. The label is always set.
     */
    private void applySpeed(View v) {
        float newSpeed = 1.0f;
        if (v.getId() == R.id.speed_point1) {
            float f;
            if (this.altSpeedEnabled) {
                f = 0.5f;
            } else {
                f = 0.25f;
            }
            newSpeed = f;
            this.mSpeedButton.setText(getResources().getText(R.string.speed_very_slow));
        } else if (v.getId() == R.id.speed_point2) {
            float f;
            if (this.altSpeedEnabled) {
                f = 0.6666667f;
            } else {
                f = 0.5f;
            }
            newSpeed = f;
            this.mSpeedButton.setText(getResources().getText(R.string.speed_slow));
        } else if (v.getId() == R.id.speed_point4) {
            newSpeed = 2.0f;
            this.mSpeedButton.setText(getResources().getText(R.string.speed_fast));
        } else if (v.getId() == R.id.speed_point5) {
            newSpeed = 4.0f;
            this.mSpeedButton.setText(getResources().getText(R.string.speed_very_fast));
        } else {
            this.mSpeedButton.setText(getResources().getText(R.string.speed_normal));
        }
        // Dragging across point4 calls this again and again with 2.0, but only the first call
        // posts.
        if (newSpeed != this.currentSpeed) {
            this.currentSpeed = newSpeed;
            org.greenrobot.eventbus.EventBus.getDefault().post(new SpeedChangedEvent(this.currentSpeed));
        }
    }
}
