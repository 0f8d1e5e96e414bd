/*
 * Bridges the camera view's touch events and a paint panel to the MorphFilter supplied by a
 * MagicEmojiFilterSource. Touches and the panel's remove and clear buttons do not draw directly.
 * Instead they enqueue action objects on the filter's drawQueue, and touches also mark the filter
 * paintDirty. The brush colour lives in mPaintColor and is pushed to the filter and to the round
 * colour button so they agree. init must run before the layout and colour methods, because they
 * use the lazy inflater without a null check. Strokes can be saved as JSON or loaded back through
 * the filter.
 */
package com.velbeno.plugin.magicemoji;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.facebook.drawee.drawable.RoundedColorDrawable;
import com.google.gson.Gson;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiFilterSource;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPaintHandler;
import com.velbeno.gifshow.widget.ColorPickerView;
import com.velbeno.gifshow.widget.viewstub.LazyViewInflater;
import com.velbeno.plugin.magicemoji.filter.morph.MorphFilter;
import com.velbeno.plugin.magicemoji.filter.morph.model.TouchPoint;
import com.velbeno.plugin.magicemoji.filter.morph.util.LogUtil;
import com.velbeno.utility.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 道具画笔处理器
 */
public class MagicEmojiPaintHandlerImpl implements MagicEmojiPaintHandler {

  /**
   * Supplies the MorphFilter; while it is null, getPaintFilter returns null and every filter
   * operation here is skipped.
   */
  private MagicEmojiFilterSource mClient;
  private LazyViewInflater mColorPickerInflater;
  /**
   * Current brush colour, starting at the paint_default_color resource; it is re-applied to the
   * filter after each load.
   */
  private int mPaintColor;
  /**
   * Created lazily by initRoundColorDrawable and shared by the colour button in both
   * showPaintLayout and setPaintColor.
   */
  private RoundedColorDrawable roundedColorDrawable;

  @Override public void init(ViewStub viewStub) {
    mColorPickerInflater = new LazyViewInflater(viewStub);
    mPaintColor = viewStub.getContext().getResources().getColor(R.color.paint_default_color);
  }

  /**
   * @param client 客户端
   */
  @Override public void setFiltersHelper(MagicEmojiFilterSource client) {
    this.mClient = client;
  }

  /**
   * Returns false when no paint filter exists, so the event is not consumed.
   */
  @Override public boolean handleOnTouchEvent(View v, MotionEvent event) {
    MorphFilter paintFilter = getPaintFilter();
    if (paintFilter == null) {
      return false;
    }

    // Width and height divide the raw coordinates below; for a 1080x1920 view, raw (540, 480)
    // becomes the point (0.5, 0.25).
    int width = v.getWidth();
    int height = v.getHeight();

    // 根据view的尺寸转化为比例位置
    TouchPoint tp =
        new TouchPoint(event.getRawX() / width,
            event.getRawY() / height);

    // Down starts a stroke, move extends it and up ends it; any other action, such as cancel,
    // enqueues nothing but still marks the filter dirty and consumes the event.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        paintFilter.drawQueue.add(paintFilter.new PaintBeginAction(tp));
        break;

      case MotionEvent.ACTION_UP:
        paintFilter.drawQueue.add(paintFilter.new PaintDoneAction());
        break;

      case MotionEvent.ACTION_MOVE:
        paintFilter.drawQueue.add(paintFilter.new PaintingAction(tp));
        break;

      default:
        break;
    }

    // The dirty flag gates savePaintPath; nothing in this class resets it.
    paintFilter.paintDirty = true;
    return true;
  }

  /**
   * Builds the drawable once: a translucent white circle with a 2dp border of the same colour,
   * later recoloured to the brush colour.
   */
  private void initRoundColorDrawable() {
    if (roundedColorDrawable == null) {
      roundedColorDrawable = new RoundedColorDrawable(0xccffffff);
      roundedColorDrawable.setBorder(0xccffffff, ViewUtils.dpToPx(GifshowApplication.getInstance(), 2.0f));
      roundedColorDrawable.setCircle(true);
    }
  }

  /**
   * 显示画笔设置浮层
   */
  @Override public void showPaintLayout() {
    // Wiring happens only before first inflation, so the listeners are attached once; later calls
    // just show the layer again.
    if (!mColorPickerInflater.isInflated()) {
      initRoundColorDrawable();
      ImageView colorPickerDisplayView =
          (ImageView) mColorPickerInflater.findView(R.id.btn_color_picker);
      colorPickerDisplayView.setImageDrawable(roundedColorDrawable);
      // A colour of 0 is skipped, leaving the drawable white; otherwise the recolour is posted to
      // the button's message queue rather than applied at once.
      if (mPaintColor != 0 && mColorPickerInflater.findView(R.id.btn_color_picker) != null) {
        mColorPickerInflater.findView(R.id.btn_color_picker).post(new Runnable() {
          @Override public void run() {
            roundedColorDrawable.setColor(mPaintColor);
          }
        });
      }
      ColorPickerView colorPickerView =
          (ColorPickerView) mColorPickerInflater.findView(R.id.color_picker);
      // Each picked colour updates the field, the button and, if present, the filter, keeping the
      // three in step.
      colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
        @Override public void onColorChanged(int color) {
          mPaintColor = color;
          roundedColorDrawable.setColor(color);
          // 颜色应该同步到滤镜画笔
          MorphFilter paintFilter = getPaintFilter();
          if (paintFilter != null) {
            paintFilter.setPaintColor(color); // 设置颜色
          }
        }
      });
      mColorPickerInflater.findView(R.id.btn_remove_paint).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          removeLastPaintPath();
        }
      });
      mColorPickerInflater.findView(R.id.btn_clear_paint).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          clearPaintPath();
        }
      });
    }
    mColorPickerInflater.findView(R.id.paint_layer).setVisibility(View.VISIBLE);
  }

  @Override public void hidePaintLayout() {
    // Guarded so that hiding never forces the stub to inflate.
    if (mColorPickerInflater.isInflated()) {
      mColorPickerInflater.findView(R.id.paint_layer).setVisibility(View.GONE);
    }
  }

  @Override public void loadPaintPath(String path) {
    MorphFilter paintFilter = getPaintFilter();
    if (paintFilter != null) {
      paintFilter.load(path);
      // Re-applies the handler's colour so the filter uses mPaintColor after load.
      paintFilter.setPaintColor(mPaintColor); // 设置颜色
    }
  }

  @Override public void savePaintPath(String path) {
    MorphFilter paintFilter = getPaintFilter();
    // Only a dirty filter is written, so a load with no new touches is not saved back.
    if (paintFilter != null && paintFilter.paintDirty) {
      // json 序列化
      try {
        List<Object> serializePaints = new ArrayList<>();

        // Each stroke becomes a list of its touch points, so the file holds a JSON array of
        // arrays; an action that is not a PaintStroke throws ClassCastException, which the outer
        // catch only logs, and nothing is written.
        for (MorphFilter.PaintAction action : paintFilter.paintActions) {
          serializePaints.add(((MorphFilter.PaintStroke) action).getTouchPoints());
        }

        String json = new Gson().toJson(serializePaints);
        LogUtil.INFO.log("savePath:" + json);
        File pathDir = new File(path);
        // PrintWriter creates or truncates the file at path; a failure to open it is only printed.
        try (PrintWriter p = new PrintWriter(pathDir)) {
          p.println(json);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
      } catch (Throwable t) {
        LogUtil.ERR.log("savePath:" + t.getMessage());
      }
    }
  }

  /**
   * @return 获取画笔颜色
   */
  @Override public int getPaintColor() {
    return mPaintColor;
  }

  /**
   * 修改画笔颜色
   */
  @Override public void setPaintColor(int color) {
    // This also works before inflation: the field and filter always update, while the button is
    // touched only once the panel exists.
    mPaintColor = color;
    MorphFilter paintFilter = getPaintFilter();
    if (paintFilter != null) {
      paintFilter.setPaintColor(mPaintColor); // 设置颜色
    }

    if (mColorPickerInflater.isInflated() && mColorPickerInflater.findView(R.id.btn_color_picker) != null) {
      initRoundColorDrawable();
      roundedColorDrawable.setColor(color);
      // Setting the drawable on the button is posted to its queue, after the colour change above.
      mColorPickerInflater.findView(R.id.btn_color_picker).post(new Runnable() {
        @Override public void run() {
          ((ImageView) mColorPickerInflater.findView(R.id.btn_color_picker)).setImageDrawable(roundedColorDrawable);
        }
      });
    }
  }

  @Override public boolean isAvailable() {
    return true;
  }

  /**
   * 删除上一次画线
   */
  private void removeLastPaintPath() {
    MorphFilter paintFilter = getPaintFilter();
    // Nothing is queued when there are no strokes; otherwise the removal reaches the filter
    // through drawQueue.
    if (paintFilter != null && paintFilter.paintActions.size() != 0) {
      paintFilter.drawQueue.add(paintFilter.new RemovePathAction());
    }
  }

  /**
   * 清空所有画线
   */
  private void clearPaintPath() {
    MorphFilter paintFilter = getPaintFilter();
    // Same guard as removeLastPaintPath; the clear also reaches the filter through drawQueue.
    if (paintFilter != null && paintFilter.paintActions.size() != 0) {
      paintFilter.drawQueue.add(paintFilter.new ClearPathAction());
    }
  }

  /**
   * 获取到画笔滤镜
   */
  private MorphFilter getPaintFilter() {
    // The client may itself return null, so every caller checks the result.
    return mClient == null ? null : mClient.getMorphFilter();
  }
}
