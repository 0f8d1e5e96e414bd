/*
 * Shared drawing state for ProgressView and BlinkView: the segment marks, the last total seen by
 * BlinkController.setProgress, the pending tips position and a hidden flag. Marks and tips are
 * kept in progress-bar units and turned into pixels by scaling the progress drawable's right edge
 * by value / max. Each view's onDraw calls drawTips and drawMarks; hidden decides which view does
 * so.
 */
package com.velbeno.gifshow.record.blink;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BlinkPainter {


    public final BlinkView blinkView;

    public final ProgressView progressView;

    /**
     * -1 means setProgress has not yet seen a total.
     */
    public int lastTotal = -1;

    public final List<Integer> marks;

    /**
     * Stays 0 until setProgress sets it; while not positive, drawTips falls back to
     * ProgressView.tipsProgress.
     */
    int pendingTipsProgress;

    /**
     * While true, BlinkView draws the decorations and ProgressView skips them.
     */
    public boolean hidden;

    BlinkPainter(BlinkView blinkView, ProgressView progressView) {
        this.blinkView = blinkView;
        this.progressView = progressView;
        this.marks = new ArrayList<>(2);
    }

    /**
     * Draws only when the tips position is ahead of the bar's progress, e.g. tips 300 of max 1000
     * on a 600 px bar starts at x 180 and is tipsSize wide.
     */
    final void drawTips(Canvas canvas) {
        int progress;
        if (this.pendingTipsProgress > 0) {
            progress = this.pendingTipsProgress;
        } else {
            progress = this.progressView.tipsProgress;
        }
        if (progress > 0) {
            int tipsSize = this.progressView.tipsSize;
            Drawable tips = this.progressView.tips;
            if ((tips != null) && (tipsSize > 0) && (progress > this.progressView.getProgress())) {
                int max = this.progressView.getMax();
                Rect bounds = this.progressView.getProgressDrawable().getBounds();
                int left = progress * bounds.right / max;
                tips.setBounds(left, bounds.top, left + tipsSize, bounds.bottom);
                tips.draw(canvas);
            }
        }
    }

    final void drawMarks(Canvas canvas) {
        Drawable segment = this.progressView.segment;
        int segmentSize = this.progressView.segmentSize;
        if ((segment != null) && (segmentSize > 0)) {
            List<Integer> markList = this.marks;
            if (!markList.isEmpty()) {
                int max = this.progressView.getMax();
                Rect bounds = this.progressView.getProgressDrawable().getBounds();
                Iterator<Integer> iterator = markList.iterator();
                while (iterator.hasNext()) {
                    int mark = iterator.next().intValue();
                    // Rounds up so the mark lands on the pixel containing it, e.g. mark 1 of max
                    // 1000 on 600 px gives (600 + 999) / 1000 = 1.
                    int right = (bounds.right * mark + max - 1) / max;
                    segment.setBounds(right - segmentSize, bounds.top, right, bounds.bottom);
                    segment.draw(canvas);
                }
            }
        }
    }

    /**
     * Acts only when hidden: makes the bar visible and redraws both views.
     */
    public final void show() {
        if (this.hidden) {
            this.hidden = false;
            this.progressView.setVisibility(View.VISIBLE);
            this.blinkView.invalidate();
            this.progressView.invalidate();
        }
    }
}
