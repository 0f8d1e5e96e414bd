package com.velbeno.gifshow.widget.adv.model;

import com.velbeno.gifshow.widget.adv.QRangeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view model of one effects-timeline range, in seconds. While an effect is being laid down
 * it grows from one side by expandLength seconds. Dragging a handle asks the calculator for the
 * clamped result.
 */
public class RangeModel extends QRangeView.RangeViewModel<AdvEditModel> {
    public interface RangeCalculator {
        List<QRangeView.RangeViewModel<AdvEditModel>> adjustRange(RangeModel rangeModel, double startDelta,
                double endDelta);
    }

    public final AdvEditModel holder;
    private final RangeCalculator calculator;
    private boolean selected;

    public RangeModel(AdvEditModel holder, Style style, RangeCalculator calculator) {
        super(holder, style);
        this.holder = holder;
        this.calculator = calculator;
    }

    public double getStart() {
        return expandMode == OneSideExpandMode.Left ? holder.getEnd() - expandLength : holder.getStart();
    }

    public double getEnd() {
        return expandMode == OneSideExpandMode.Right ? holder.getStart() + expandLength : holder.getEnd();
    }

    @Override
    public boolean isSameItem(Cloneable other) {
        return other instanceof RangeModel && ((RangeModel) other).holder.key == holder.key;
    }

    @Override
    public QRangeView.RangeViewModel copy() {
        RangeModel copy = new RangeModel(holder, style, calculator);
        copy.expandMode = expandMode;
        copy.expandLength = expandLength;
        copy.selected = selected;
        if (colorParts != null) {
            copy.colorParts = new ArrayList<>();
            for (com.velbeno.gifshow.widget.adv.MultiPartColorView.ColorPart part : colorParts) {
                copy.colorParts.add(part.copy());
            }
        }
        return copy;
    }

    @Override
    public int[] getRangeBorder(int maxWidth, int elasticCapInsetHorizontal) {
        double length = getEnd() - getStart();
        if (length <= 0) {
            return new int[0];
        }
        return new int[]{(int) (maxWidth * length + elasticCapInsetHorizontal * 2),
                (int) (maxWidth * getStart() - elasticCapInsetHorizontal)};
    }

    @Override
    public boolean isSelectable() {
        return holder.visible;
    }

    @Override
    public boolean isSelected() {
        return isSelectable() && selected;
    }

    @Override
    public boolean setSelected(boolean selected) {
        this.selected = isSelectable() && selected;
        return this.selected;
    }

    @Override
    public int getIndex() {
        return (int) holder.key;
    }

    @Override
    public List<QRangeView.RangeViewModel<AdvEditModel>> split(int maxWidth, boolean fromStart, boolean forwardSplit,
            int elasticCapInsetHorizontal, int interceptionX) {
        double delta = interceptionX >= 0
                ? (double) interceptionX / maxWidth - (fromStart ? getStart() : getEnd())
                : (double) elasticCapInsetHorizontal / maxWidth;
        return calculator == null ? new ArrayList<QRangeView.RangeViewModel<AdvEditModel>>()
                : calculator.adjustRange(this, fromStart ? delta : 0, forwardSplit ? delta : 0);
    }

    @Override
    public double[] getRange() {
        return new double[]{getStart(), getEnd()};
    }
}
