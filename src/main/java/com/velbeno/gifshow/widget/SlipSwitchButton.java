/*
 * A switch drawn by hand: a rounded track in the on or off colour and a white knob at its right or
 * left end. The state lives in the field on and changes only through setSwitch, which the built-in
 * click handler calls with the flipped value. The switch asks for 48 by 28 dp unless its parent
 * fixes the size, and it draws everything at half opacity while disabled.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a track with a round knob that sits on the right when on. A click flips it;
 * every change, also one made through setSwitch, goes to the listener.
 */
public class SlipSwitchButton extends View {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SlipSwitchButton button, boolean isOn);
    }

    /**
     * The track colour when on; COLOR_OFF is used when off.
     */
    private static final int COLOR_ON = Color.parseColor("#FF7E00");
    private static final int COLOR_OFF = Color.parseColor("#D8D8D8");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private OnSwitchChangeListener listener;

    public SlipSwitchButton(Context context) {
        this(context, null);
    }

    public SlipSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The toggle is the view's only click listener, so a later setOnClickListener call by a
        // caller replaces it and clicks stop flipping the switch.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitch(!on);
            }
        });
    }

    public boolean getSwitch() {
        return on;
    }

    public void setSwitch(boolean on) {
        // Setting the same state again neither redraws nor tells the listener; a click always
        // passes the opposite state, so it always gets through.
        if (this.on == on) {
            return;
        }
        this.on = on;
        invalidate();
        if (listener != null) {
            listener.onSwitchChanged(this, on);
        }
    }

    public OnSwitchChangeListener getOnSwitchChangeListener() {
        return listener;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default unless the spec is exact or tighter; at density 2 the
        // default is 96 by 56 px, and an AT_MOST limit of 80 px wide gives 80 by 56.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the inner height, so the track's ends are semicircles and the knob fits the track's
        // height.
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // setColor also sets alpha from the colour, so the disabled alpha has to be applied again
        // after each colour change.
        paint.setAlpha(isEnabled() ? 255 : 128);
        float cx = on ? track.right - radius : track.left + radius;
        // The knob is 2 dp smaller than the track's radius, leaving a ring of track colour; with a
        // 56 px high track at density 2 the radius is 28 and the knob's is 24.
        canvas.drawCircle(cx, track.centerY(), radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
