/*
 * Implements an image editor on a SurfaceView: it paints a background bitmap, a pencil layer and a
 * stack of elements such as text bubbles, and turns touch gestures into selecting, dragging,
 * scaling and rotating, deleting or copying elements, or drawing strokes. Touches pass from
 * onTouchEvent to a GestureDetector whose callbacks act according to editorMode. Each change ends
 * in redraw, which locks the surface canvas and repaints everything in list order. Selection is a
 * flag on each element, found by scanning the list. Calls that need a size are queued until
 * surfaceChanged reports one, and typed text arrives through EventBus events matched by this
 * view's hashCode.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.v3.editor.GestureListener;
import com.velbeno.gifshow.widget.adv.EditorElement;
import com.velbeno.gifshow.widget.adv.PencilLayer;
import com.velbeno.gifshow.widget.adv.TextElement;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.utility.ImageSize;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the whole editing state (elements, brush, mode, selection flags, listeners) and the
 * drawing surface; mutators repaint through redraw, and most also notify the content listener.
 */
public class ImageEditor extends SurfaceView {

    /**
     * When set, surfaceChanged calls it in place of redraw, so repainting after a size change
     * depends on what the listener does.
     */
    public interface DefaultTextListener {
        void onDefaultTextNeeded();
    }

    /**
     * Copy of the editor content together with the view size it was taken at, so drawTo can
     * rescale it onto a canvas of any size.
     */
    public static final class Snapshot implements java.lang.Cloneable {
        public PencilLayer brush;
        public List<EditorElement> elements;
        public int height;
        public int width;

        /**
         * The list is new but holds the same element objects as the editor, so moving an element
         * later also changes this snapshot; restoreState therefore clones before use. The brush
         * goes through PencilLayer.copy.
         */
        public Snapshot(Collection<EditorElement> collection, PencilLayer pencilLayer, int width, int height) {
            this.elements = new ArrayList<>(collection);
            this.brush = pencilLayer == null ? null : pencilLayer.copy();
            this.width = width;
            this.height = height;
        }

        /**
         * Delegates to copy, which replaces brush and elements with copies instead of keeping the
         * shared references a plain Object.clone would leave.
         */
        @Override
        public final Object clone() {
            return copy();
        }

        /**
         * super.clone carries over width and height; brush and each element are then swapped for
         * their copy() results, so the clone shares no list with this snapshot. The class
         * implements Cloneable, so the catch branch is not reached in practice; it would yield
         * null.
         */
        private Snapshot copy() {
            Snapshot snapshot;
            try {
                snapshot = (Snapshot) super.clone();
                snapshot.brush = this.brush != null ? this.brush.copy() : null;
                List<EditorElement> arrayList = new ArrayList<>();
                for (EditorElement element : this.elements) {
                    arrayList.add(element.copy());
                }
                snapshot.elements = arrayList;
            } catch (CloneNotSupportedException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                snapshot = null;
            }
            return snapshot;
        }

        /**
         * Scales from the snapshot size to the canvas: taken at 540x960 and drawn on a 1080x1920
         * canvas gives scale (2, 2), so elements laid out in the 540x960 rect land at double size.
         * A zero width or height skips drawing, which also avoids dividing by zero; save and
         * restore keep the scale from affecting later drawing on the canvas.
         */
        public final void drawTo(Canvas canvas) {
            if (this.width > 0 && this.height > 0) {
                canvas.save();
                canvas.scale(((float) canvas.getWidth()) / ((float) this.width), ((float) canvas.getHeight()) / ((float) this.height));
                Rect rect = new Rect(0, 0, this.width, this.height);
                if (this.brush != null) {
                    this.brush.draw(canvas, rect);
                }
                for (EditorElement element : this.elements) {
                    element.setBounds(rect);
                    // Draw without the selection decoration, then restore it
                    boolean wasSelected = element.selected;
                    element.selected = false;
                    element.draw(canvas);
                    element.selected = wasSelected;
                }
                canvas.restore();
            }
        }
    }

    /**
     * onMoveStart fires on the first scroll that drags the selected element, and onMoveEnd on the
     * following ACTION_UP or ACTION_CANCEL; inMove makes each fire once per drag.
     */
    public interface ElementMoveListener {
        void onMoveStart();

        void onMoveEnd();
    }

    /**
     * PENCIL draws strokes on the brush, MOVE selects and drags, and SCALE_AND_ROTATE is entered
     * by a down on the selected element's scale control and falls back to MOVE at the next down.
     */
    public enum EditorMode {
        PENCIL,
        MOVE,
        SCALE_AND_ROTATE
    }

    /**
     * Fired after content edits and after every ACTION_UP passed to the detector; redraw alone
     * does not fire it.
     */
    public interface OnContentChangeListener {
        void onContentChanged();
    }

    /**
     * Receives the selected element when its copy control is touched or the copy option is picked;
     * the editor adds nothing itself, so creating the copy is up to the listener.
     */
    public interface OnCopyListener {
        void onElementCopy(EditorElement element);
    }

    public enum ShowKeyboardType {
        DOUBLE_TAP,
        SINGLE_TAP
    }

    static final String TAG = ImageEditor.class.getName();
    /**
     * Created by setEditorMode(PENCIL) at the view's current size, or by restoreState and clearAll
     * in PENCIL mode; the pencil branches of the gesture callbacks use it directly.
     */
    public PencilLayer brush;
    /**
     * Set to (0, 0, width, height) on every surfaceChanged and null before the first one, which
     * addTextElement treats as not ready.
     */
    Rect bounds;

    /** The rect the edited image is drawn into (the surface's size once it exists). */
    public Rect getEditorRect() {
        return bounds;
    }
    OnCopyListener copyListener;
    public com.velbeno.gifshow.widget.ImageEditor.DefaultTextListener defaultTextListener;
    /**
     * Starts in MOVE, so touches select and drag until a caller switches to PENCIL.
     */
    com.velbeno.gifshow.widget.ImageEditor.EditorMode editorMode = com.velbeno.gifshow.widget.ImageEditor.EditorMode.MOVE;
    /**
     * Draw order: index 0 is painted first and the last entry ends up on top, while hit testing
     * walks from the end so the topmost element wins. Iteration over a CopyOnWriteArrayList works
     * on a snapshot, so adding or removing during a loop throws no
     * ConcurrentModificationException.
     */
    public List<EditorElement> elements = new CopyOnWriteArrayList<>();
    GestureListener gestureListener;
    private OnContentChangeListener contentChangeListener;
    /**
     * Set when a down lands on the copy control; until the next ACTION_DOWN, onTouchEvent then
     * withholds the rest of the gesture from the detector and onLongPress shows no dialog.
     */
    boolean doTouch;
    private Bitmap editingBitmap;
    /**
     * Together with preferWidth, a size hint; when both are positive, onMeasure sizes the view
     * through ImageSize.calculate instead of the default measure.
     */
    private int preferHeight;
    private int preferWidth;
    /**
     * Non-null only between surfaceChanged and surfaceDestroyed; outside that window redraw draws
     * nothing.
     */
    SurfaceHolder surfaceHolder;
    private com.velbeno.gifshow.widget.ImageEditor.ShowKeyboardType showKeyboardType = com.velbeno.gifshow.widget.ImageEditor.ShowKeyboardType.DOUBLE_TAP;
    /**
     * The text input fragment most recently opened by openTextEditor.
     */
    public TextInputFragment dialog;
    /**
     * True from the first drag of a selected element until ACTION_UP or ACTION_CANCEL.
     */
    boolean inMove;
    private boolean longPressEnabled;
    com.velbeno.gifshow.widget.ImageEditor.ElementMoveListener elementMoveListener;
    // Actions deferred until the surface has a non-empty size
    List<java.lang.Runnable> pendingActions = new ArrayList<>();
    /**
     * Built with only a listener; every constructor then adds the double-tap listener and the
     * surface callback to this same detector.
     */
    private final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            boolean handled = false;
            ImageEditor.this.doTouch = false;
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Each new down leaves SCALE_AND_ROTATE, so scaling lasts one gesture and must be
            // started again from the scale control.
            if (ImageEditor.this.editorMode == EditorMode.SCALE_AND_ROTATE) {
                ImageEditor.this.editorMode = EditorMode.MOVE;
            }
            if (ImageEditor.this.editorMode == EditorMode.MOVE) {
                EditorElement selectedElement = ImageEditor.this.getSelectedElement();
                if (selectedElement != null) {
                    ImageEditor.checkSelectedElement();
                    // Controls are tested in the order scale, delete, copy and before the stack
                    // walk, so a control wins over any element body lying under it.
                    if (selectedElement.isOnScaleButton(x, y)) {
                        ImageEditor.this.editorMode = EditorMode.SCALE_AND_ROTATE;
                        return true;
                    }
                    if (selectedElement.isOnDeleteButton(x, y)) {
                        ImageEditor.this.removeElement(selectedElement);
                        return true;
                    }
                    if (selectedElement.isOnCopyButton(x, y)) {
                        if (ImageEditor.this.copyListener != null) {
                            ImageEditor.this.copyListener.onElementCopy(selectedElement);
                        }
                        // Marks the gesture so onTouchEvent ignores its remaining events and the
                        // copy tap neither drags nor long-presses.
                        ImageEditor.this.doTouch = true;
                        return true;
                    }
                }
                // Find the topmost element under the touch point
                ListIterator<EditorElement> iterator = ImageEditor.this.elements.listIterator(ImageEditor.this.elements.size());
                EditorElement touched;
                // Walks backward from the top of the stack and ends with touched null when no
                // element contains the point; with [A, B] both covering the point, B is met first
                // and selected.
                do {
                    if (!iterator.hasPrevious()) {
                        touched = null;
                        break;
                    }
                    touched = iterator.previous();
                } while (!touched.contains(x, y));
                // A down on empty space clears the selection; a down on an element makes it the
                // only selected one.
                if (touched == null) {
                    ImageEditor.deselectElement(ImageEditor.this.getSelectedElement());
                } else {
                    ImageEditor.this.selectElement(touched);
                }
                ImageEditor.this.redraw();
                return true;
            }
            // By this point the mode is either MOVE, which has already returned, or PENCIL, which
            // starts a new stroke at the down point.
            if (ImageEditor.this.editorMode == EditorMode.PENCIL) {
                ImageEditor.this.brush.startStroke(motionEvent.getX(), motionEvent.getY());
                ImageEditor.this.redraw();
                handled = true;
            }
            return handled;
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public final void onLongPress(MotionEvent motionEvent) {
            if (ImageEditor.this.longPressEnabled && ImageEditor.this.editorMode == EditorMode.MOVE
                    && ImageEditor.this.getSelectedElement() != null && !ImageEditor.this.doTouch) {
                OptionDialogBuilder optionDialogBuilder = new OptionDialogBuilder(ImageEditor.this.getContext());
                if (ImageEditor.this.copyListener != null) {
                    optionDialogBuilder.addItem(new OptionDialogBuilder.OptionItem(2131165454));
                }
                optionDialogBuilder.addItem(new OptionDialogBuilder.OptionItem(R.string.delete, R.color.settings_option_red)).itemClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        if (ImageEditor.this.getSelectedElement() != null) {
                            if (which == 2131165454) {
                                if (ImageEditor.this.copyListener != null) {
                                    ImageEditor.this.copyListener.onElementCopy(ImageEditor.this.getSelectedElement());
                                }
                            } else if (which == R.string.delete) {
                                ImageEditor.this.removeElement(ImageEditor.this.getSelectedElement());
                            }
                        }
                    }
                };
                optionDialogBuilder.create();
            }
        }

        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            boolean handled = true;
            if (ImageEditor.this.editorMode == EditorMode.PENCIL) {
                ImageEditor.this.brush.extendStroke(-distanceX, -distanceY);
                ImageEditor.this.redraw();
            } else if (ImageEditor.this.editorMode == EditorMode.MOVE) {
                if (ImageEditor.this.getSelectedElement() == null) {
                    handled = false;
                } else {
                    EditorElement selectedElement = ImageEditor.this.getSelectedElement();
                    if (selectedElement != null) {
                        // Reports the move start once per drag; inMove is reset in onTouchEvent on
                        // the up or cancel.
                        if (!ImageEditor.this.inMove) {
                            ImageEditor.this.inMove = true;
                            if (ImageEditor.this.elementMoveListener != null) {
                                ImageEditor.this.elementMoveListener.onMoveStart();
                            }
                        }
                        selectedElement.moveBy(-distanceX, -distanceY);
                        if (ImageEditor.this.gestureListener != null) {
                            ImageEditor.this.gestureListener.onElementChanged();
                        }
                    }
                    ImageEditor.this.redraw();
                }
            } else {
                // Scale and rotation use the pointer's absolute position from the current event,
                // not a delta.
                if (ImageEditor.this.editorMode == EditorMode.SCALE_AND_ROTATE) {
                    if (ImageEditor.this.getSelectedElement() == null) {
                        return false;
                    }
                    ImageEditor.this.getSelectedElement().scaleAndRotateTo(motionEvent2.getX(), motionEvent2.getY());
                    if (ImageEditor.this.gestureListener != null) {
                        ImageEditor.this.gestureListener.onElementChanged();
                    }
                    ImageEditor.this.redraw();
                }
                // Returns false here even after the change is applied, and onTouchEvent passes
                // that value on.
                handled = false;
            }
            return handled;
        }

        @Override
        public final void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            return ImageEditor.this.gestureListener != null ? ImageEditor.this.gestureListener.checkVisibility(ImageEditor.this.getSelectedElement()) : false;
        }
    });

    /**
     * All three constructors do the same setup: long press enabled, a tap inside a selected text
     * element opens the text editor, and a surface callback records the size and runs queued
     * actions.
     */
    public ImageEditor(Context context) {
        super(context);
        this.longPressEnabled = true;
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // Opens the editor only when the selection is a TextElement and the tap lies
                // inside it; any other tap returns false and is not consumed.
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (!(ImageEditor.this.getSelectedElement() instanceof TextElement) || !ImageEditor.this.getSelectedElement().contains(x, y)) {
                    return false;
                }
                ImageEditor.this.openTextEditor();
                return true;
            }

            @Override
            public final boolean onDoubleTap(MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (!(ImageEditor.this.getSelectedElement() instanceof TextElement) || !ImageEditor.this.getSelectedElement().contains(x, y)) {
                    return false;
                }
                ImageEditor.this.openTextEditor();
                return true;
            }

            @Override
            public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }
        });
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public final void surfaceCreated(SurfaceHolder surfaceHolder) {
            }

            @Override
            public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                ImageEditor.this.surfaceHolder = surfaceHolder;
                ImageEditor.this.bounds = new Rect(0, 0, width, height);
                if (width > 0 && height > 0) {
                    for (Runnable run : ImageEditor.this.pendingActions) {
                        run.run();
                    }
                    ImageEditor.this.pendingActions.clear();
                }
                // With a default-text listener set, the redraw is left to that listener.
                if (ImageEditor.this.defaultTextListener != null) {
                    ImageEditor.this.defaultTextListener.onDefaultTextNeeded();
                } else {
                    ImageEditor.this.redraw();
                }
            }

            @Override
            public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                ImageEditor.this.surfaceHolder = null;
            }
        });
    }

    /**
     * Same setup as the single-argument constructor, for inflation from layout XML.
     */
    public ImageEditor(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.longPressEnabled = true;
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (!(ImageEditor.this.getSelectedElement() instanceof TextElement) || !ImageEditor.this.getSelectedElement().contains(x, y)) {
                    return false;
                }
                ImageEditor.this.openTextEditor();
                return true;
            }

            @Override
            public final boolean onDoubleTap(MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (!(ImageEditor.this.getSelectedElement() instanceof TextElement) || !ImageEditor.this.getSelectedElement().contains(x, y)) {
                    return false;
                }
                ImageEditor.this.openTextEditor();
                return true;
            }

            @Override
            public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }
        });
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public final void surfaceCreated(SurfaceHolder surfaceHolder) {
            }

            @Override
            public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                ImageEditor.this.surfaceHolder = surfaceHolder;
                ImageEditor.this.bounds = new Rect(0, 0, width, height);
                if (width > 0 && height > 0) {
                    for (Runnable run : ImageEditor.this.pendingActions) {
                        run.run();
                    }
                    ImageEditor.this.pendingActions.clear();
                }
                if (ImageEditor.this.defaultTextListener != null) {
                    ImageEditor.this.defaultTextListener.onDefaultTextNeeded();
                } else {
                    ImageEditor.this.redraw();
                }
            }

            @Override
            public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                ImageEditor.this.surfaceHolder = null;
            }
        });
    }

    /**
     * Same setup again, with a default style attribute.
     */
    public ImageEditor(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.longPressEnabled = true;
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (!(ImageEditor.this.getSelectedElement() instanceof TextElement) || !ImageEditor.this.getSelectedElement().contains(x, y)) {
                    return false;
                }
                ImageEditor.this.openTextEditor();
                return true;
            }

            @Override
            public final boolean onDoubleTap(MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (!(ImageEditor.this.getSelectedElement() instanceof TextElement) || !ImageEditor.this.getSelectedElement().contains(x, y)) {
                    return false;
                }
                ImageEditor.this.openTextEditor();
                return true;
            }

            @Override
            public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }
        });
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public final void surfaceCreated(SurfaceHolder surfaceHolder) {
            }

            @Override
            public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                ImageEditor.this.surfaceHolder = surfaceHolder;
                ImageEditor.this.bounds = new Rect(0, 0, width, height);
                if (width > 0 && height > 0) {
                    for (Runnable run : ImageEditor.this.pendingActions) {
                        run.run();
                    }
                    ImageEditor.this.pendingActions.clear();
                }
                if (ImageEditor.this.defaultTextListener != null) {
                    ImageEditor.this.defaultTextListener.onDefaultTextNeeded();
                } else {
                    ImageEditor.this.redraw();
                }
            }

            @Override
            public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                ImageEditor.this.surfaceHolder = null;
            }
        });
    }

    public void setShowKeyboardType(com.velbeno.gifshow.widget.ImageEditor.ShowKeyboardType showKeyboardType) {
        this.showKeyboardType = showKeyboardType;
    }

    /**
     * Casts the selection to TextElement, so it may only be called when the selection is one; both
     * tap handlers and addTextElement ensure this. The fragment's monitor id is this view's
     * hashCode, which onEvent compares to ignore events meant for other editors.
     */
    protected final void openTextEditor() {
        if (getSelectedElement() != null) {
            String text = ((TextElement) getSelectedElement()).text;
            TextInputFragment.Builder builder = new TextInputFragment.Builder()
                    .setEnableAtFriends(false).setEnableEmotion(false)
                    .setFinishButtonText(StringUtils.getString(GifshowApplication.getInstance(), 2131165688))
                    .enableMonitorTextChange().setMonitorId(hashCode())
                    .setHintText(StringUtils.getString(GifshowApplication.getInstance(), 2131166740));
            // An empty text, or one equal to the placeholder string resource, opens an empty field
            // and posts an empty TextChangeEvent, which onEvent applies to the element; other text
            // is preloaded into the field.
            if (TextUtils.isEmpty(text) || text.equals(StringUtils.getString(getContext(), 2131165465))) {
                TextInputFragment.TextChangeEvent textChangeEvent = new TextInputFragment.TextChangeEvent();
                textChangeEvent.monitorId = hashCode();
                textChangeEvent.text = "";
                EventBus.getDefault().post(textChangeEvent);
            } else {
                builder.setText(text);
            }
            this.dialog = new TextInputFragment();
            this.dialog.setArguments(builder.args);
            // onResult only rechecks visibility; typed text reaches the element through onEvent
            // instead.
            this.dialog.inputListener = new TextInputFragment.InputListener() {
                @Override
                public final void onHeightChanged(TextInputFragment.KeyboardHeightEvent keyboardHeightEvent) {
                    EventBus.getDefault().post(keyboardHeightEvent);
                }

                @Override
                public final void onResult(TextInputFragment.InputResult inputResult) {
                    if (ImageEditor.this.gestureListener != null) {
                        ImageEditor.this.gestureListener.checkVisibility(ImageEditor.this.getSelectedElement());
                    }
                }
            };
            // The context must be a support FragmentActivity, otherwise the cast throws.
            this.dialog.show(((android.support.v4.app.FragmentActivity) getContext()).getSupportFragmentManager(), getClass().getName());
        }
    }

    public void setOnCopyListener(OnCopyListener onCopyListener) {
        this.copyListener = onCopyListener;
    }

    public void setOnContentChangeListener(OnContentChangeListener onContentChangeListener) {
        this.contentChangeListener = onContentChangeListener;
    }

    public int getPreferWidth() {
        return this.preferWidth;
    }

    /**
     * Setting the hint triggers a relayout so onMeasure can apply it.
     */
    public void setPreferWidth(int width) {
        this.preferWidth = width;
        postRequestLayout();
    }

    public int getPreferHeight() {
        return this.preferHeight;
    }

    public void setPreferHeight(int height) {
        this.preferHeight = height;
        postRequestLayout();
    }

    static boolean checkSelectedElement() {
        return false;
    }

    /**
     * Requests layout only when both preferred sides are set and the view already has a size;
     * before the first layout onMeasure reads the values anyway. Posting defers the request, and
     * any Throwable from it is logged rather than thrown.
     */
    private void postRequestLayout() {
        final int width = getWidth();
        final int height = getHeight();
        if (this.preferHeight > 0 && this.preferWidth > 0 && width > 0 && height > 0) {
            post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        ImageEditor.this.requestLayout();
                    } catch (Throwable th) {
                        Log.d(ImageEditor.TAG, th.getMessage(), th);
                    }
                }
            });
        }
    }

    /**
     * Switching to PENCIL creates the brush at the view's current size only if there is none, so
     * existing strokes are kept; other modes leave the brush as it is, and null changes nothing.
     */
    public void setEditorMode(com.velbeno.gifshow.widget.ImageEditor.EditorMode editorMode) {
        if (editorMode == com.velbeno.gifshow.widget.ImageEditor.EditorMode.MOVE) {
            this.editorMode = com.velbeno.gifshow.widget.ImageEditor.EditorMode.MOVE;
        } else if (editorMode == com.velbeno.gifshow.widget.ImageEditor.EditorMode.PENCIL) {
            if (this.brush == null) {
                this.brush = new PencilLayer(getWidth(), getHeight());
            }
            this.editorMode = com.velbeno.gifshow.widget.ImageEditor.EditorMode.PENCIL;
        } else if (editorMode == com.velbeno.gifshow.widget.ImageEditor.EditorMode.SCALE_AND_ROTATE) {
            this.editorMode = com.velbeno.gifshow.widget.ImageEditor.EditorMode.SCALE_AND_ROTATE;
        }
    }

    /**
     * Passing null leaves the surface with only brush and elements after the repaint.
     */
    public void setEditingBitmap(Bitmap bitmap) {
        this.editingBitmap = bitmap;
        redraw();
    }

    /**
     * Sizes the snapshot with getWidth and getHeight; it shares element objects with the editor,
     * only the list is new.
     */
    public final ImageEditor.Snapshot createSnapshot() {
        return new ImageEditor.Snapshot(this.elements, this.brush, getWidth(), getHeight());
    }

    /**
     * Clears to transparent, then paints the bitmap stretched into bounds, the brush, and the
     * elements in list order so later ones cover earlier ones; text elements are attached to this
     * editor on every pass. Nothing happens without a surface or when lockCanvas returns null.
     */
    public final void redraw() {
        if (this.surfaceHolder != null) {
            Canvas lockCanvas = this.surfaceHolder.lockCanvas();
            if (lockCanvas != null) {
                lockCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (this.editingBitmap != null) {
                    lockCanvas.drawBitmap(this.editingBitmap, null, this.bounds, null);
                }
                if (this.brush != null) {
                    this.brush.draw(lockCanvas, this.bounds);
                }
                for (EditorElement element : this.elements) {
                    element.setBounds(this.bounds);
                    element.draw(lockCanvas);
                    if (element instanceof TextElement) {
                        ((TextElement) element).attachEditor(this);
                    }
                }
                this.surfaceHolder.unlockCanvasAndPost(lockCanvas);
            }
        }
    }

    /**
     * Clears the selected flag only if the element is the current selection; removing an element
     * that is not in the list still repaints and notifies.
     */
    public final void removeElement(EditorElement element) {
        if (getSelectedElement() == element) {
            element.selected = false;
        }
        this.elements.remove(element);
        redraw();
        contentChanged();
    }

    private void contentChanged() {
        if (this.contentChangeListener != null) {
            this.contentChangeListener.onContentChanged();
        }
    }

    /** Puts the editor back to a state taken by createSnapshot. */
    public final void restoreState(ImageEditor.Snapshot snapshot) {
        // Elements come from a clone, so the snapshot's own objects never enter the editor and the
        // same snapshot can be restored again. Without a saved brush, PENCIL mode gets a fresh
        // empty one so drawing keeps working. The content listener is not notified.
        this.elements.clear();
        this.elements.addAll(((ImageEditor.Snapshot) snapshot.clone()).elements);
        this.brush = snapshot.brush != null ? snapshot.brush.copy()
                : this.editorMode == EditorMode.PENCIL ? new PencilLayer(getWidth(), getHeight()) : null;
        redraw();
    }

    public final void clearAll() {
        this.elements.clear();
        // Outside PENCIL mode the brush is dropped entirely; in PENCIL a new empty one replaces
        // it.
        this.brush = this.editorMode == EditorMode.PENCIL ? new PencilLayer(getWidth(), getHeight()) : null;
        redraw();
        contentChanged();
    }

    /** Takes back the last pencil stroke. */
    public final void undo() {
        // PencilLayer.undo's result decides whether anything repaints or is reported.
        if (this.brush != null && this.brush.undo()) {
            redraw();
            contentChanged();
        }
    }

    /**
     * Moving the element to the end of the list puts it on top of the draw order and first in hit
     * testing; an element not in the list changes nothing and fires nothing.
     */
    public final void bringToFront(EditorElement element) {
        if (this.elements.remove(element)) {
            this.elements.add(element);
            redraw();
            contentChanged();
        }
    }

    // Shifts the view up so the selected element stays above a panel of the given height
    public final void adjustTranslation(int panelHeight) {
        if (getSelectedElement() != null) {
            // height is the visible limit in unshifted coordinates: a view 1920 tall with an 800
            // panel and current translation -100 gives 1020, and an element bottom at 1200 sets
            // translation to 1020 - 1200 = -180. If the bottom already fits, or no room is left,
            // translation goes back to 0.
            float bottom = getSelectedElement().getDisplayBounds().bottom;
            float height = (((float) getHeight()) - ((float) panelHeight)) + getTranslationY();
            if (bottom <= height || height <= 0.0f) {
                setTranslationY(0.0f);
            } else {
                setTranslationY(height - bottom);
            }
        }
    }

    public final void addTextElement(String text, TextBubbleConfig textBubbleConfig, boolean openEditor, boolean enabled) {
        // Before the surface has a non-empty size, the call and its arguments are queued and
        // replayed by surfaceChanged.
        if (this.bounds == null || this.bounds.width() == 0 || this.bounds.height() == 0) {
            final String queuedText = text;
            final TextBubbleConfig queuedConfig = textBubbleConfig;
            final boolean queuedOpenEditor = openEditor;
            final boolean queuedEnabled = enabled;
            this.pendingActions.add(new Runnable() {
                @Override
                public final void run() {
                    ImageEditor.this.addTextElement(queuedText, queuedConfig, queuedOpenEditor, queuedEnabled);
                }
            });
            return;
        }
        // The element is centred in bounds: 1080x1920 bounds place it at (540, 960).
        TextElement textElement = new TextElement(getResources(), this.bounds.width(), this.bounds.height(), ((float) this.bounds.width()) / 2.0f, ((float) this.bounds.height()) / 2.0f, text, textBubbleConfig);
        textElement.setEnabled(enabled);
        // It becomes the selection and is added before the optional editor opens, which
        // openTextEditor needs since it edits the selection.
        selectElement(textElement);
        this.elements.add(textElement);
        redraw();
        contentChanged();
        if (openEditor) {
            openTextEditor();
        }
    }

    /** Puts an element on top, selected. */
    public final void addElement(EditorElement element) {
        // selectElement clears the previous selection's flag, so only the new element stays
        // selected once it is in the list.
        selectElement(element);
        this.elements.add(element);
        redraw();
        contentChanged();
    }

    public GestureListener getGestureListener() {
        return this.gestureListener;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Keeps at most one element flagged as long as all selection goes through here; the element
     * need not be in the list yet.
     */
    final void selectElement(EditorElement element) {
        if (getSelectedElement() != null && getSelectedElement() != element) {
            getSelectedElement().selected = false;
        }
        element.selected = true;
    }

    /**
     * Linear scan returning the first flagged element in list order, or null; it runs several
     * times per gesture, so its cost grows with the element count.
     */
    public EditorElement getSelectedElement() {
        for (EditorElement element : this.elements) {
            if (element.selected) {
                return element;
            }
        }
        return null;
    }

    /**
     * Read-only view backed by the live list, so it reflects later changes.
     */
    public List<EditorElement> getElements() {
        return Collections.unmodifiableList(this.elements);
    }

    /**
     * Static and null-tolerant so the result of getSelectedElement can be passed straight in.
     */
    static void deselectElement(EditorElement element) {
        if (element != null) {
            element.selected = false;
        }
    }

    public Paint getPaint() {
        return this.brush == null ? null : this.brush.paint;
    }

    /**
     * Ignored outside PENCIL mode.
     */
    public void setEraser(boolean eraser) {
        if (this.editorMode == EditorMode.PENCIL) {
            this.brush.setEraser(eraser);
        }
    }

    /**
     * Stops each text element's animation and drops its pending messages with what 1 before
     * removing it; i-- re-checks the index the next element shifted into, so [T1, T2, S] removes
     * T1 at 0, then T2 at 0 again, leaving [S]. The content listener is not notified.
     */
    public final void removeTextElements() {
        for (int i = 0; i < this.elements.size(); i++) {
            if (this.elements.get(i) instanceof TextElement) {
                TextElement textElement = (TextElement) this.elements.get(i);
                textElement.animating = false;
                textElement.handler.removeMessages(1);
                this.elements.remove(i);
                i--;
            }
        }
        redraw();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextInputFragment.TextChangeEvent textChangeEvent) {
        if (hashCode() == textChangeEvent.monitorId && getSelectedElement() != null && (getSelectedElement() instanceof TextElement)) {
            ((TextElement) getSelectedElement()).attachEditor(this);
            ((TextElement) getSelectedElement()).setText(textChangeEvent.text);
            redraw();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = true;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || !this.doTouch) {
            if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) && this.inMove) {
                if (this.elementMoveListener != null) {
                    this.elementMoveListener.onMoveEnd();
                }
                this.inMove = false;
            }
            handled = this.gestureDetector.onTouchEvent(motionEvent);
            // Each finished gesture (a stroke, a move, a scale) is reported as a change.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                contentChanged();
            }
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.preferWidth <= 0 || this.preferHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        ImageSize size = ImageSize.calculate(this.preferWidth, this.preferHeight, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size.width, size.height);
    }

    /**
     * When false, onLongPress shows no copy or delete dialog.
     */
    public void setLongPressEnable(boolean enabled) {
        this.longPressEnabled = enabled;
    }

    /**
     * The listener gets onMoveStart and onMoveEnd around each drag of the selected element.
     */
    public void setElementMoveLinterner(ElementMoveListener elementMoveListener) {
        this.elementMoveListener = elementMoveListener;
    }

    /**
     * Once set, surface size changes call it instead of redrawing.
     */
    public void setOnCreateDefaultText(DefaultTextListener listener) {
        this.defaultTextListener = listener;
    }
}
