package com.velbeno.plugin.magicemoji.filter.morph;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbeno.plugin.magicemoji.filter.morph.model.TouchPoint;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The morph (face distortion) pass: the frame is drawn into its framebuffer, distorted there, and
 * textureId holds the result. It also keeps the user's paint strokes: touch actions queued on
 * drawQueue are applied on the draw thread into paintActions. The framebuffer, the warp and the
 * stroke drawing need the GL renderer this build does not have, so those passes are a plain
 * stand-in: textureId stays the one it was given (none, -1) and nothing is drawn.
 */
public class MorphFilter extends GPUImageFilter {
    public int textureId = -1;
    protected int width;
    protected int height;
    public final Queue<PaintAction> drawQueue = new ConcurrentLinkedQueue<>();
    public final List<PaintAction> paintActions = new ArrayList<>();
    public boolean paintDirty;
    private int paintColor;
    private PaintStroke currentStroke;

    public MorphFilter() {
    }

    public MorphFilter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void bindFramebuffer() {
    }

    public void clearFramebuffer() {
    }

    public void distort(boolean toFramebuffer) {
    }

    /** Loads the strokes MagicEmojiPaintHandler saved at path (a JSON list of point lists). */
    public void load(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new FileReader(file)) {
            List<List<TouchPoint>> strokes = new Gson().fromJson(reader, new TypeToken<List<List<TouchPoint>>>() {
            }.getType());
            if (strokes != null) {
                for (List<TouchPoint> points : strokes) {
                    PaintStroke stroke = new PaintStroke(paintColor);
                    stroke.points.addAll(points);
                    paintActions.add(stroke);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        PaintAction action;
        while ((action = drawQueue.poll()) != null) {
            action.apply();
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /** A change to the strokes, or a stroke itself once it is in paintActions. */
    public abstract class PaintAction {
        void apply() {
        }
    }

    /** One stroke: its colour and points. */
    public class PaintStroke extends PaintAction {
        final int color;
        final List<TouchPoint> points = new ArrayList<>();

        PaintStroke(int color) {
            this.color = color;
        }

        public List<TouchPoint> getTouchPoints() {
            return points;
        }
    }

    public class PaintBeginAction extends PaintAction {
        private final TouchPoint point;

        public PaintBeginAction(TouchPoint point) {
            this.point = point;
        }

        @Override
        void apply() {
            currentStroke = new PaintStroke(paintColor);
            currentStroke.points.add(point);
            paintActions.add(currentStroke);
        }
    }

    public class PaintingAction extends PaintAction {
        private final TouchPoint point;

        public PaintingAction(TouchPoint point) {
            this.point = point;
        }

        @Override
        void apply() {
            if (currentStroke != null) {
                currentStroke.points.add(point);
            }
        }
    }

    public class PaintDoneAction extends PaintAction {
        @Override
        void apply() {
            currentStroke = null;
        }
    }

    /** Takes back the last stroke. */
    public class RemovePathAction extends PaintAction {
        @Override
        void apply() {
            if (!paintActions.isEmpty()) {
                paintActions.remove(paintActions.size() - 1);
            }
            currentStroke = null;
        }
    }

    public class ClearPathAction extends PaintAction {
        @Override
        void apply() {
            paintActions.clear();
            currentStroke = null;
        }
    }

    public void release() {
        textureId = -1;
    }
}
