/*
 * Adapts an ActionRangeItem to the range view. Positions are fractions of the track that get
 * multiplied by a pixel width, and a one-side expansion can stand in for the item's own start and
 * length. Selection depends on the item's enabled flag, so the selected field only counts while
 * the item is enabled. Splitting is handed to a Splitter, and copies go through deepCopy, which
 * also copies the item and the colour parts.
 */
package com.velbeno.gifshow.widget.adv.model;

import com.velbeno.gifshow.widget.adv.MultiPartColorView;
import com.velbeno.gifshow.widget.adv.QRangeView;

import java.util.ArrayList;
import java.util.List;

public final class ActionRangeViewModel extends QRangeView.RangeViewModel<ActionRangeItem> implements Cloneable {
    @Override
    public final boolean isSameItem(Cloneable other) {
        ActionRangeItem item = (ActionRangeItem) other;
        return this.item == item || (item != null && this.item != null && this.item.key == item.key);
    }

    @Override
    public final Object clone() {
        return deepCopy();
    }

    @Override
    public final QRangeView.RangeViewModel copy() {
        return deepCopy();
    }

    public ActionRangeViewModel(ActionRangeItem item, QRangeView.RangeViewModel.Style rangeModel,
                                Splitter splitter) {
        super(item, rangeModel);
        this.item = item;
        this.splitter = splitter;
    }

    /**
     * Relies on the item's copyItem, so this throws when the item class keeps the default; the
     * style is passed as null, the splitter is shared and the selected flag is not carried over.
     */
    public ActionRangeViewModel deepCopy() {
        ActionRangeViewModel model = new ActionRangeViewModel(
                this.item != null ? this.item.copyItem() : null, null, this.splitter);
        model.colorPart = this.colorPart != null ? this.colorPart.copy() : null;
        model.colorParts = new ArrayList<>();
        if (this.colorParts != null) {
            for (MultiPartColorView.ColorPart part : this.colorParts) {
                model.colorParts.add(part.copy());
            }
        }
        return model;
    }

    Splitter splitter;
    boolean selected;

    @Override
    public final int[] getRangeBorder(int maxWidth, int elasticCapInsetHorizontal) {
        int[] rangeBorder;

        // 如果已经无法再减小时，返回长度为0的int数组
        if ((!isExpanding() && this.item.getLength() <= 0)
                || (isExpanding() && expandLength <= 0)) {
            rangeBorder = new int[0];
        } else {
            rangeBorder = new int[2];


            if (isExpanding()) {
                rangeBorder[0] = (int) (maxWidth * expandLength + elasticCapInsetHorizontal * 2); // 选取范围的宽度
                // Left expansion keeps the right edge fixed: with end 0.5 and expandLength 0.4 on
                // 1000 px with inset 10, left is 90 and width is 420.
                if (expandMode == QRangeView.RangeViewModel.OneSideExpandMode.Left) {
                    rangeBorder[1] = (int) (maxWidth * (this.item.getEnd() - expandLength) - elasticCapInsetHorizontal); // 选取范围的左边起始点
                } else {
                    rangeBorder[1] = (int) (maxWidth * this.item.getStart() - elasticCapInsetHorizontal); // 选取范围的左边起始点
                }
            } else {
                rangeBorder[0] = (int) (maxWidth * this.item.getLength() + elasticCapInsetHorizontal * 2); // 选取范围的宽度
                rangeBorder[1] = (int) (maxWidth * this.item.getStart() - elasticCapInsetHorizontal); // 选取范围的左边起始点
            }
        }


        return rangeBorder;
    }

    @Override
    public final boolean isSelectable() {
        return this.item.enabled; // 由op标识能否选中
    }

    @Override
    public final boolean isSelected() {
        return isSelectable() && this.selected; // op可用的条件下，isSelect的标识才有意义
    }

    @Override
    public final boolean setSelected(boolean isSelected) { // op可用的条件下，才能设置isSelect的标识
        boolean result;
        if (!isSelectable()) {
            result = false;
        } else {
            this.selected = isSelected;
            result = this.selected;
        }
        return result;
    }

    @Override
    public final int getIndex() {
        return item == null ? 0 : item.getIndex();
    }

    @Override
    public final List<QRangeView.RangeViewModel<ActionRangeItem>> split(int maxWidth, boolean fromStart, boolean forwardSplit, int elasticCapInsetHorizontal, int interceptionX) {
        // With a touch point, diff is the fraction from the chosen edge to that point: x 350 on
        // 1000 px with start 0.2 gives 0.15 from the start. Without a touch point, diff is the cap
        // inset as a fraction. diff is passed as the start ratio only when fromStart and as the
        // end ratio only when forwardSplit, and as 0 otherwise.
        double diff;
        if (interceptionX >= 0) {
            if (fromStart) {
                diff = (double) interceptionX / maxWidth - item.getStart();
            } else {
                diff = (double) interceptionX / maxWidth - item.getStart() - item.getLength();
            }
        } else {
            diff = (double) elasticCapInsetHorizontal / maxWidth;
        }
        return splitter == null
                ? new ArrayList<QRangeView.RangeViewModel<ActionRangeItem>>()
                : splitter.split(this, fromStart ? diff : 0, forwardSplit ? diff : 0);
    }

    @Override
    public final double[] getRange() {
        return new double[]{getStartPosition(), getEndPosition()};
    }

    public final double getStartPosition() {
        // The Left check ignores isExpanding, so whenever that mode is set the start is the item's
        // end minus expandLength.
        if (expandMode == QRangeView.RangeViewModel.OneSideExpandMode.Left) {
            return item.getEnd() - expandLength;
        } else {
            return item.getStart();
        }
    }

    public final double getEndPosition() {
        return getStartPosition() + (isExpanding() ? expandLength : item.getLength());
    }

    @Override
    public final String toString() {
        StringBuilder colors = new StringBuilder();
        if (colorParts != null) {
            for (MultiPartColorView.ColorPart part : colorParts) {
                colors.append("(" + part.start + ",,," + part.end + ")");
            }
        }
        return item != null ? "(" + item.getStart() + "," + (item.getStart() + item.getLength()) + ")----->" + colors.toString() : "null";
    }

    public interface Splitter {
        List<QRangeView.RangeViewModel<ActionRangeItem>> split(ActionRangeViewModel model, double startRangeRatio, double endRangeRatio);
    }
}
