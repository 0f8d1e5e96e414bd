/*
 * Draws one timeline range from its RangeViewModel. setViewModel stores the model and decodes the
 * style's icon once. onDraw paints, in order, the fill (the selected or the normal colour), the
 * model's colour parts, the centred icon, and, only while selected, the two handle bars and a
 * border. Colour-part x values are in the parent's coordinates, so they are shifted by the view's
 * left edge before drawing.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * One range of the editor timeline (a text, sticker, cut or effect span). Its view model says
 * where it sits as fractions of the track; the timeline lays it out from getRangeBorder and the
 * view paints it in its style's colours, with the coloured parts on top.
 */
public class QRangeView extends View {

    /**
     * Per-range state shared by all range kinds: the item, its colours, its colour parts and any
     * one-side expansion. Subclasses supply geometry, selection, index and splitting.
     */
    public abstract static class RangeViewModel<T> {
        public enum OneSideExpandMode {
            None,
            Left,
            Right
        }

        /** Colours of a range: fill, the two handles, border, the selected fill, and an icon. */
        public static class Style {
            public final int fillColor;
            public final int startHandleColor;
            public final int endHandleColor;
            public final int borderColor;
            public final int selectedColor;
            public final int iconRes;
            public final boolean showIcon;

            public Style(int fillColor, int startHandleColor, int endHandleColor, int borderColor,
                    int selectedColor, int iconRes, boolean showIcon) {
                this.fillColor = fillColor;
                this.startHandleColor = startHandleColor;
                this.endHandleColor = endHandleColor;
                this.borderColor = borderColor;
                this.selectedColor = selectedColor;
                this.iconRes = iconRes;
                this.showIcon = showIcon;
            }

            public Style copy() {
                return new Style(fillColor, startHandleColor, endHandleColor, borderColor,
                        selectedColor, iconRes, showIcon);
            }
        }

        public T item;
        public Style style;
        /**
         * onDraw here reads only colorParts; this view never paints the single colorPart.
         */
        public MultiPartColorView.ColorPart colorPart;
        public List<MultiPartColorView.ColorPart> colorParts;
        public OneSideExpandMode expandMode = OneSideExpandMode.None;
        /** Length of a one-side expansion, as a fraction of the track. */
        public double expandLength;

        public RangeViewModel(T item, Style style) {
            this.item = item;
            this.style = style;
        }

        /**
         * A null expandMode counts as not expanding, the same as None.
         */
        public final boolean isExpanding() {
            return expandMode != null && expandMode != OneSideExpandMode.None;
        }

        public abstract boolean isSameItem(Cloneable other);

        public abstract RangeViewModel copy();

        /** {width, left} in pixels for a track of maxWidth, or an empty array for no range. */
        public abstract int[] getRangeBorder(int maxWidth, int elasticCapInsetHorizontal);

        public abstract boolean isSelectable();

        public abstract boolean isSelected();

        public abstract boolean setSelected(boolean selected);

        public abstract int getIndex();

        public abstract List<? extends RangeViewModel<T>> split(int maxWidth, boolean fromStart,
                boolean forwardSplit, int elasticCapInsetHorizontal, int interceptionX);

        /** {start, end} as fractions of the track. */
        public abstract double[] getRange();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RangeViewModel viewModel;
    private Bitmap icon;

    public QRangeView(Context context) {
        super(context);
    }

    public RangeViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(RangeViewModel viewModel) {
        this.viewModel = viewModel;
        RangeViewModel.Style style = viewModel != null ? viewModel.style : null;
        // The icon is decoded only when the style asks for one and names a non-zero resource.
        // Decoding happens here, once per model change, instead of on every draw.
        icon = style != null && style.showIcon && style.iconRes != 0
                ? BitmapFactory.decodeResource(getResources(), style.iconRes) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a model or a style nothing is painted, not even the fill.
        if (viewModel == null || viewModel.style == null) {
            return;
        }
        RangeViewModel.Style style = viewModel.style;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewModel.isSelected() ? style.selectedColor : style.fillColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        List<MultiPartColorView.ColorPart> parts = viewModel.colorParts;
        if (parts != null) {
            for (MultiPartColorView.ColorPart part : parts) {
                paint.setColor(part.color);
                // Subtracting getLeft() maps parent x into this view. For example, a part spanning
                // 100..160 in a view whose left is 80 draws at 20..80.
                canvas.drawRect(part.start - getLeft(), 0, part.end - getLeft(), getHeight(), paint);
            }
        }
        if (icon != null) {
            canvas.drawBitmap(icon, (getWidth() - icon.getWidth()) / 2f,
                    (getHeight() - icon.getHeight()) / 2f, null);
        }
        if (viewModel.isSelected()) {
            // Each handle is an eighth of the height and at least 1 px wide; a 40 px tall view
            // gets 5 px handles.
            int handle = Math.max(1, getHeight() / 8);
            paint.setColor(style.startHandleColor);
            canvas.drawRect(0, 0, handle, getHeight(), paint);
            paint.setColor(style.endHandleColor);
            canvas.drawRect(getWidth() - handle, 0, getWidth(), getHeight(), paint);
            // The shared paint is left in STROKE mode after this. The top of the next onDraw sets
            // FILL again, which keeps the fill from being drawn as an outline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(style.borderColor);
            // Right and bottom are pulled in by one pixel so that the border's last row and column
            // fall inside the view.
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        }
    }
}
