/*
 * Drives a recording progress bar (ProgressView) and its overlay (BlinkView) through one
 * BlinkPainter, which the constructor creates and installs on both views. Callers push progress
 * targets and segment marks through enqueue. processQueue drains them in order, animating the bar
 * to each target over 100 ms and running again when each animation ends, while marks are recorded
 * at the bar's current progress. setProgress moves the tips position and rescales marks when the
 * total changes. While paused is true, showTips, enqueue and setProgress do nothing, and
 * processQueue stops.
 */
package com.velbeno.gifshow.record.blink;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public final class BlinkController {
  /**
   * mark false is a progress target; mark true records a segment mark at the bar's reached
   * progress, and a mark whose progress equals minus the bar's max clears the queue.
   */
  private static final class ProgressCommand {
    final boolean mark;

    final int progress;

    ProgressCommand(int progress, boolean mark) {
      this.progress = progress;
      this.mark = mark;
    }
  }

  public final Queue<ProgressCommand> pending;

  public boolean paused;
  
  public final ProgressView progressView;
  
  public final BlinkView blinkView;
  
  public final BlinkPainter painter;

  public BlinkController(BlinkView blinkView, ProgressView progressView) {
    this.blinkView = blinkView;
    this.progressView = progressView;
    this.painter = new BlinkPainter(this.blinkView, this.progressView);

    this.blinkView.painter = this.painter;
    this.progressView.painter = this.painter;
    this.pending = new LinkedList<>();
  }

  public ObjectAnimator animator;

  public final void showTips() {
    if (!this.paused)
      this.painter.show();
  }

  /**
   * Starts draining only when this is the sole queued command and no animation runs; otherwise the
   * running animation's end listener continues the queue.
   */
  public final void enqueue(boolean mark, int progress) {
    if (!this.paused) {
      this.pending.add(new ProgressCommand(progress, mark));
      if ((this.pending.size() == 1) && (this.animator == null)) {
        processQueue();
      }
    }
  }

  public final void setProgress(int progress, int total) {
    if (!this.paused) {
      BlinkPainter painter = this.painter;
      int totalChanged;
      if (painter.lastTotal != total) {
        totalChanged = 1;
        // lastTotal of -1 means no total has been seen yet, so any existing marks are dropped
        // instead of rescaled.
        if (painter.lastTotal == -1) {
          painter.marks.clear();
        }else{
          // rescale the existing marks to the new total
          if (!painter.marks.isEmpty())
            for (int i = 0; i < painter.marks.size(); i++) {
              int mark = painter.marks.get(i).intValue();
              // Integer scaling by lastTotal / total, e.g. mark 600 with lastTotal 1000 and new
              // total 2000 becomes 300.
              painter.marks.set(i, mark * painter.lastTotal / total);
            }
        }
        painter.lastTotal = total;
      } else {
        totalChanged = 0;
      }
      // Tips position in bar units, e.g. progress 3000 of total 10000 on a bar with max 1000 gives
      // 300.
      int tipsProgress = progress * painter.progressView.getMax() / total;
      int changed;
      if (tipsProgress != painter.pendingTipsProgress) {
        changed = 1;
      } else {
        changed = 0;
      }
      changed |= totalChanged;
      painter.pendingTipsProgress = tipsProgress;
      // Both views are redrawn only when the tips position or the total changed.
      if (changed != 0) {
        painter.progressView.invalidate();
        painter.blinkView.invalidate();
      }
    }
  }

  /**
   * Each pass reads the bar's progress, then consumes commands: consecutive targets replace each
   * other so the last one wins, and marks are applied at the current progress unless a target is
   * already waiting.
   */
  final void processQueue() {
    while (!this.paused)
    {
      int progress = this.progressView.getProgress();
      int target = -1;
      while (!this.pending.isEmpty())
      {
        ProgressCommand command = this.pending.peek();
        if (!command.mark)
        {
          this.pending.poll();
          target = command.progress;
        }
        else
        {
          // This sentinel discards everything still queued, including any target collected in this
          // pass.
          if (command.progress == -this.progressView.getMax())
          {
            this.pending.clear();
            return;
          }
          // a mark after a pending target is handled once the target is reached
          if (target != -1)
          {
            // The target stays, and the mark stays queued until the animation ends.
            break;
          }
          this.pending.poll();
          // Marks at progress 0 are ignored; a real mark makes a hidden painter visible again.
          if (progress > 0)
          {
            BlinkPainter painter = this.painter;
            if (painter.hidden)
            {
              painter.show();
            }
            // Skips a mark already recorded at this progress; binarySearch needs the marks in
            // ascending order.
            if (Collections.binarySearch(painter.marks, Integer.valueOf(progress)) < 0)
            {
              painter.marks.add(Integer.valueOf(progress));
              painter.progressView.invalidate();
            }
          }
        }
      }
      // Nothing to animate, so the bar is idle and blinking resumes.
      if (target == -1)
      {
        this.blinkView.startBlink();
        break;
      }
      // When the bar already sits at the target, the outer loop runs again and re-reads the queue,
      // picking up a mark left waiting.
      if (progress != target)
      {
        // Moving backwards drops marks beyond the target, e.g. marks [200, 500] with target 300
        // leave [200].
        if (progress > target)
        {
          BlinkPainter painter = this.painter;
          for (int n = painter.marks.size() - 1; (n >= 0) && (painter.marks.get(n).intValue() > target); n--)
            painter.marks.remove(n);
        }
        this.blinkView.stopBlink();
        // A hardware layer is used only while the animation runs and is reset in the end listener.
        this.progressView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.animator = ObjectAnimator.ofInt(this.progressView, "progress", new int[] { target });
        this.animator.setDuration(100L);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addListener(new AnimatorListenerAdapter()
        {
          // Clearing animator lets enqueue start draining again; processQueue then handles
          // commands queued during the animation.
          public final void onAnimationEnd(Animator animation)
          {
            BlinkController.this.animator = null;
            BlinkController.this.progressView.setLayerType(View.LAYER_TYPE_NONE, null);
            BlinkController.this.processQueue();
          }
        });
        this.animator.start();
        break;
      }
    }
  }
}
