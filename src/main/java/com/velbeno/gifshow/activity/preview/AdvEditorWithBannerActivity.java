/*
 * Loads a multi-frame image from the intent's data path into a FrameBuffer and lets the user put
 * text bubbles, stickers and pencil strokes on each frame, keeping one editor snapshot per buffer
 * frame. onCreate builds the sticker and bubble lists in their saved order, opens the buffer, and
 * wires the tabs, panels, frame gallery and editor listeners. When the gallery selection changes,
 * selectFrame swaps the editor's elements and bitmap. The editor's content-change callback writes
 * the live state back into frameElements[currentFrame], and showElementMenu copies elements into
 * other frames' snapshots. Saving snapshots the current frame and runs AdvPhotoWriterTask, and
 * onDestroy persists both orders and closes the buffer.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.fragment.BitmapPickerFragment;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.fragment.IndexSelectionCallback;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.HorizontalListView;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.adv.EditorElement;
import com.velbeno.gifshow.widget.adv.TextElement;
import com.velbeno.gifshow.widget.adv.model.StickerConfig;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfigs;
import com.velbeno.utility.io.FileUtil;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.DialogInterface;

/**
 * Serves as the click listener for the action bar's left and right buttons, which onCreate
 * registers through setLeftClickListener and rightClickListener.
 */
public class AdvEditorWithBannerActivity extends BaseActivity implements View.OnClickListener
{
    ImageEditor editor;
    private int editorHeight;
    private LinearLayout tabBar;
    private View textTab, decorationTab, pencilTab, filterTab;
    private List<View> tabViews;
    View textPanel;
    HorizontalListView bubbleList;
    PencilAdapter pencilAdapter;
    private RecyclerView pencilList;
    View decorationPanel, pencilPanel;
    private List<View> panels;
    private SeekBar strokeSeekBar;
    ImageView strokePreview;
    Gallery frameGallery;
    FilterAdapter filterAdapter;
    private RecyclerView stickerList;
    View bottomBar;
    private View editorContainer;
    /**
     * Indexed by buffer frame index, not by gallery position; a gallery position is turned into a
     * frame index through filterAdapter.frameIndices.
     */
    ImageEditor.Snapshot[] frameElements;
    /**
     * Stays -1 until onCreate calls selectFrame(0), and the listeners that index frameElements
     * with it depend on that call having run.
     */
    int currentFrame = -1;
    FrameBuffer frameBuffer;
    final List<StickerConfig> stickers = new ArrayList<>();
    /**
     * Saved sticker names, written back to preferences in onDestroy; names without a matching
     * resource are dropped in onCreate.
     */
    final List<String> stickerOrder = new ArrayList<>();
    /**
     * Bubble names with the most recently picked first; the bubble click handler moves each pick
     * to the front, and onDestroy saves the list.
     */
    final List<String> bubbleOrder = new ArrayList<>();
    final List<TextBubbleConfig> bubbleConfigs = new ArrayList<>();
    /**
     * Pencil width in dp; the seek bar mapping keeps it between 2 and 22, and 22 gives the preview
     * its full scale.
     */
    float strokeWidth = 8;
    /**
     * Paused in onPause and resumed in onResume, so only foreground time is reported as
     * "adv_editor_time" on cancel or back.
     */
    StopWatch editTimer = new StopWatch();

    @Override
    public String getUrl()
    {
        return "ks://adveditor_with_banner";
    }

    @Override
    protected void onCreate(Bundle icicle)
    {
        // Keep the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(icicle);
        Map<String, StickerConfig> stickerMap = new HashMap<>();
        List<StickerConfig> unspecified = new ArrayList<>();
        // Probes sticker_normal_1, sticker_normal_2 and onward until getIdentifier returns 0. The
        // numbering must have no gaps: if _3 is missing, _4 and above are never found.
        for (int i = 1; ; ++i)
        {
            String stickerResName = "sticker_normal_" + i;
            int resId = App.getInstance().getResources().getIdentifier(stickerResName, "drawable", App.getInstance().getPackageName());
            if (resId == 0)
                break;
            StickerConfig configEntry = new StickerConfig(stickerResName, resId);
            stickerMap.put(stickerResName, configEntry);
            unspecified.add(configEntry);
        }
        stickerOrder.addAll(AppPreferences.getStickerSequence());
        // Walking from the end lets remove(i) drop saved names that no longer match a resource
        // without shifting entries not yet visited. Each saved entry is put in front, so stickers
        // keep the saved order.
        for (int i = stickerOrder.size() - 1; i >= 0; --i)
        {
            StickerConfig config = stickerMap.get(stickerOrder.get(i));
            if (config != null)
            {
                stickers.add(0, config);
                unspecified.remove(config);
            }
            else
            {
                stickerOrder.remove(i);
            }
        }
        // Stickers absent from the saved list follow in resource-number order. Example: resources
        // _1 to _4 and a saved list [_3, gone, _1] give _1 in front, then gone removed, then _3 in
        // front, so [_3, _1], with _2 and _4 appended.
        stickers.addAll(unspecified);

        InputStream inputStream = App.getInstance().getResources().openRawResource(R.raw.bubble_list);
        String serialized = null;
        try
        {
            // If reading fails, the stack trace is printed and serialized stays null when it is
            // handed to parseFrom.
            serialized = FileUtil.readAll(new InputStreamReader(inputStream));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        TextBubbleConfigs allConfigs = TextBubbleConfigs.parseFrom(serialized);
        bubbleOrder.addAll(AppPreferences.getTextBubbleSequence());
        // If no saved name starts with bubble_christmas_, the six names bubble_christmas_1 to _6
        // are put at the front. The loop runs from 6 down and inserts at index 0, so _1 ends up
        // first. Once those names are saved they are not added again.
        boolean hasChristmas = false;
        for (String item : bubbleOrder)
        {
            if (item.startsWith("bubble_christmas_"))
            {
                hasChristmas = true;
                break;
            }
        }
        if (!hasChristmas)
        {
            for (int i = 6; i > 0; --i)
            {
                String imageName = "bubble_christmas_" + i;
                bubbleOrder.add(0, imageName);
            }
        }
        List<TextBubbleConfig> configs = allConfigs.getTextBubbleConfigs();
        Map<String, TextBubbleConfig> configMap = new HashMap<>();
        for (TextBubbleConfig config : configs)
        {
            configMap.put(config.imageName, config);
        }
        // Configs named in bubbleOrder move to bubbleConfigs in that order and are removed from
        // configs, so the remaining ones appended next are not repeated. Saved names with no
        // config are skipped but stay in bubbleOrder.
        for (String imageName : bubbleOrder)
        {
            TextBubbleConfig config = configMap.get(imageName);
            if (config != null)
            {
                bubbleConfigs.add(config);
                configs.remove(config);
            }
        }
        bubbleConfigs.addAll(configs);
        // The five banner entries take positions 0 to 4 ahead of every bubble; the banner_more
        // click handler depends on that entry sitting at index 4.
        bubbleConfigs.add(0, new TextBubbleConfig(
                Color.parseColor("#80000000"), 0, R.drawable.text_color_switch, "banner_text0", TextBubbleConfig.ScaleMode.BOTH));
        bubbleConfigs.add(1, new TextBubbleConfig(
                Color.parseColor("#cdf2a670"), 0, R.drawable.icon_text_bg, "banner_text1", TextBubbleConfig.ScaleMode.BOTH));
        bubbleConfigs.add(2, new TextBubbleConfig(
                0, Color.parseColor("#26000000"), R.drawable.icon_align, "banner_text2", TextBubbleConfig.ScaleMode.BOTH));
        bubbleConfigs.add(3, new TextBubbleConfig(R.drawable.ic_text_collab_label, "banner_cp", TextBubbleConfig.ScaleMode.NONE));
        bubbleConfigs.add(4, new TextBubbleConfig(R.drawable.xz, "banner_more", TextBubbleConfig.ScaleMode.NONE));

        setContentView(R.layout.aa);
        enableStatusBarTint();
        //noinspection ConstantConditions
        KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.bm);
        // setLeftClickListener returns the bar itself, so the same chain also sets its
        // rightClickListener field.
        actionBar.setBarResources(R.drawable.q5, R.drawable.q7, R.string.bk).setLeftClickListener(this).rightClickListener = this;
        Uri contentUri = getIntent().getData();
        String filePath = null;
        if (contentUri != null)
        {
            filePath = contentUri.getPath();
        }
        FrameBuffer buffer = null;
        if (filePath != null)
        {
            try
            {
                buffer = FrameBuffer.open(filePath);
            }
            catch (IOException e)
            {
                StatLogger.logException("openbitmapbuffer", e);
            }
        }
        // A missing data Uri, a failed open or a buffer with no frames finishes the activity
        // before any view is wired; the return matters because the code below dereferences buffer.
        if (buffer == null || buffer.getFrameCount() == 0)
        {
            IOUtils.closeQuietly(buffer);
            finish();
            return;
        }

        frameBuffer = buffer;
        filterAdapter = new FilterAdapter(this, buffer);
        // An optional "filter" int array in the intent limits which buffer frames the gallery
        // lists.
        int[] selected = getIntent().getIntArrayExtra("filter");
        if (selected != null)
        {
            filterAdapter.setFrameIndices(selected);
        }
        frameGallery = (Gallery) findViewById(R.id.g1);
        frameGallery.setAdapter(filterAdapter);
        frameGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Translates the gallery position into a buffer frame index before switching
                // frames.
                selectFrame(filterAdapter.frameIndices[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Selection callbacks wait until a fling settles, so selectFrame, which allocates and
        // reads a full frame bitmap, is not run for every frame passed over.
        frameGallery.setCallbackDuringFling(false);
        // One slot per buffer frame. A slot stays null until that frame is shown (selectFrame clears
        // the editor for a null slot, which reports the change that fills it) or receives copied elements.
        frameElements = new ImageEditor.Snapshot[buffer.getFrameCount()];

        editorContainer = findViewById(R.id.fy);
        // Editor height is the screen height minus the status bar minus a dimension resource, e.g.
        // 1920 - 72 - 300 = 1548 px.
        editorHeight = (int) (DisplayUtils.getScreenHeight(this) - DisplayUtils.getStatusBarHeight((Context) this) - getResources().getDimension(R.dimen.bj));
        editorContainer.getLayoutParams().height = editorHeight;

        tabBar = (LinearLayout) findViewById(R.id.fz);

        textTab = tabBar.findViewById(R.id.g8);
        textTab.setSelected(true);
        textTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectTab(v);
                showPanel(textPanel);
                // Picking the text or decoration tab puts the editor back in MOVE mode, which
                // leaves pencil drawing.
                editor.setEditorMode(ImageEditor.EditorMode.MOVE);
                StatLogger.logEvent(getUrl(), "text");
            }
        });

        decorationTab = tabBar.findViewById(R.id.g9);
        decorationTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectTab(v);
                showPanel(decorationPanel);
                editor.setEditorMode(ImageEditor.EditorMode.MOVE);
                StatLogger.logEvent(getUrl(), "decoration");
            }
        });

        pencilTab = tabBar.findViewById(R.id.g_);
        pencilTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectTab(v);
                // enterPencilMode runs before the panel is shown. Later, selectFrame checks the
                // pencil panel's visibility to decide whether to re-enter pencil mode.
                enterPencilMode();
                showPanel(pencilPanel);
            }
        });

        filterTab = tabBar.findViewById(R.id.ga);
        filterTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final AdvEditorWithBannerActivity activity = AdvEditorWithBannerActivity.this;
                BitmapPickerFragment fragment = new BitmapPickerFragment();
                fragment.title = getString(R.string.rb);
                // The picker starts with the frames the gallery currently shows already selected.
                fragment.mediaList = filterAdapter.buffer;
                fragment.selectedIndices = filterAdapter.frameIndices;
                fragment.selectionListener = new IndexSelectionCallback()
                {
                    @Override
                    public void onIndicesSelected(int[] indices)
                    {
                        // Keeps the same buffer frame selected if it is still in the new set, at
                        // its new gallery position, and otherwise falls back to position 0.
                        // Example: old [0,2,5] at position 1 (frame 2). New [2,5] selects position
                        // 0, frame 2. New [0,5] falls back to frame 0. If the old position was out
                        // of range, nothing is reselected.
                        boolean selected = false;
                        int selectedItemPosition = frameGallery.getSelectedItemPosition();
                        int[] lastIndices = filterAdapter.frameIndices;
                        filterAdapter.setFrameIndices(indices);
                        if (lastIndices != null && selectedItemPosition >= 0 && selectedItemPosition < lastIndices.length)
                        {
                            selected = false;
                            int selectedFrame = lastIndices[selectedItemPosition];
                            for (int i = 0; i < indices.length; ++i)
                            {
                                if (selectedFrame == indices[i])
                                {
                                    frameGallery.setSelection(i);
                                    selectFrame(selectedFrame);
                                    selected = true;
                                    break;
                                }
                            }
                            if (!selected)
                            {
                                frameGallery.setSelection(0);
                                selectFrame(filterAdapter.frameIndices[0]);
                            }
                        }
                        StatLogger.logEvent(getUrl(), "edit", "name", "filter");
                    }
                };
                fragment.show(activity.getSupportFragmentManager(), "filter");
                StatLogger.logEvent(activity.getUrl(), "filter");
            }
        });

        tabViews = Arrays.asList(textTab, decorationTab, pencilTab, filterTab);

        textPanel = findViewById(R.id.g3);
        bubbleList = (HorizontalListView) findViewById(R.id.g4);
        bubbleList.setAdapter(new BubbleAdapter(this));
        //noinspection ConstantConditions
        bubbleList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Clicks on an item whose icon view is disabled do nothing, not even logging.
                View iconView = view.findViewById(R.id.qn);
                //noinspection ConstantConditions
                if (iconView.isEnabled())
                {
                    TextBubbleConfig config = bubbleConfigs.get(position);
                    // The banner_cp entry offers the element menu for every TextElement on the
                    // current frame instead of adding a bubble.
                    if (config.imageResId == R.drawable.ic_text_collab_label)
                    {
                        // Passes only the TextElements of the current frame's snapshot to the
                        // menu, so copying applies to text alone.
                        List<EditorElement> elements = frameElements[currentFrame].elements;
                        List<EditorElement> copy = new ArrayList<>();
                        for (EditorElement element : elements)
                        {
                            if (element instanceof TextElement)
                            {
                                copy.add(element);
                            }
                        }
                        showElementMenu(copy.toArray(new EditorElement[copy.size()]));
                    }
                    else if (config.imageResId == R.drawable.xz)
                    {
                        // The banner_more entry removes index 4, which is itself, then marks the
                        // adapter expanded and refreshes the list.
                        BubbleAdapter adapter = (BubbleAdapter) bubbleList.getAdapter();
                        adapter.activity.bubbleConfigs.remove(4);
                        adapter.expanded = true;
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // On frame 0 only, the text of the first TextElement is carried into
                        // the new bubble and the old text elements are removed. Picking a new
                        // bubble there swaps the style and keeps the text. Elsewhere, or with no
                        // sticker, the new bubble starts with an empty string.
                        String usDate = "";
                        if (currentFrame == 0 && frameElements[0].elements.size() > 0)
                        {
                            for (int index = 0; index < frameElements[0].elements.size(); index++)
                            {
                                if (frameElements[0].elements.get(index) instanceof TextElement)
                                {
                                    usDate = ((TextElement) frameElements[0].elements.get(index)).text;
                                    break;
                                }
                            }
                            editor.removeTextElements();
                        }
                        // Removing before inserting keeps each name once while moving it to the
                        // front of the order that onDestroy saves.
                        bubbleOrder.remove(config.imageName);
                        bubbleOrder.add(0, config.imageName);
                        editor.addTextElement(usDate, config, true, true);
                    }
                    // Logging separates the five banner_ entries from ordinary bubbles.
                    if (config.imageName.startsWith("banner_"))
                    {
                        StatLogger.logEvent(getUrl(), "banner", "name", config.imageName);
                    }
                    else
                    {
                        StatLogger.logEvent(getUrl(), "edit", "name", "text");
                    }
                }
            }
        });

        decorationPanel = findViewById(R.id.g5);
        stickerList = (RecyclerView) findViewById(R.id.g6);
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        StickerAdapter stickerAdapter = new StickerAdapter(this);
        stickerList.setAdapter(stickerAdapter);

        pencilPanel = findViewById(R.id.g7);
        pencilList = (RecyclerView) findViewById(R.id.ge);
        pencilList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pencilList.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state)
            {
                // With 10 dp on both sides of every item, neighbours sit 20 dp apart and the end
                // items 10 dp from the list edge.
                rect.left = itemSpacing;
                rect.right = itemSpacing;
            }
        });
        pencilAdapter = new PencilAdapter(new ItemClickListener<RecyclerView.ViewHolder>()
        {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder holder)
            {
                PencilOption option = pencilAdapter.getItem(position);
                // A null option is neither applied nor selected, but the event is still logged.
                if (option != null)
                {
                    applyPencilOption(option);
                    pencilAdapter.selectItem(position);
                }
                StatLogger.logEvent(getUrl(), "edit", "name", "pencil");
            }
        });
        pencilList.setAdapter(pencilAdapter);

        panels = Arrays.asList(textPanel, decorationPanel, pencilPanel);

        strokePreview = (ImageView) findViewById(R.id.gd);
        strokeSeekBar = (SeekBar) findViewById(R.id.gc);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Maps progress to 2 to 22 dp, e.g. max 100 and progress 30 give 2 + 30 * 20 / 100
                // = 8 dp. The preview then scales by 8 / 22, about 0.36.
                strokeWidth = 2 + progress * 20f / seekBar.getMax();
                Paint paint = editor.getPaint();
                // The paint is checked for null here; enterPencilMode uses editor.getPaint()
                // without a check.
                if (paint != null)
                {
                    paint.setStrokeWidth(DisplayUtils.dpToPx(strokeWidth));
                }
                float scale = strokeWidth / 22;
                strokePreview.setScaleX(scale);
                strokePreview.setScaleY(scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        editor = (ImageEditor) findViewById(R.id.g0);
        editor.setOnCopyListener(new ImageEditor.OnCopyListener()
        {
            @Override
            public void onElementCopy(EditorElement element)
            {
                // Copying a single element offers the same frame-copy menu used for the banner_cp
                // entry.
                showElementMenu(element);
            }
        });
        editor.setOnContentChangeListener(new ImageEditor.OnContentChangeListener()
        {
            @Override
            public void onContentChanged()
            {
                // The snapshot is stored before the thumbnail is refreshed, so the adapter can
                // draw the frame's new elements.
                frameElements[currentFrame] = editor.createSnapshot();
                int filteredIndex = filterAdapter.positionOf(currentFrame);
                int first = frameGallery.getFirstVisiblePosition();
                int last = frameGallery.getLastVisiblePosition();
                // Only a visible gallery child can be redrawn; its child index is relative to the
                // first visible one, e.g. first 3 and filteredIndex 5 give child 2.
                if (filteredIndex >= first && filteredIndex <= last)
                {
                    View view = frameGallery.getChildAt(filteredIndex - first);
                    ImageView image = (ImageView) view.findViewById(R.id.qs);
                    //noinspection ConstantConditions
                    BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
                    filterAdapter.updateThumbnail(filteredIndex, drawable.getBitmap());
                    image.invalidate();
                }
                ((BubbleAdapter) bubbleList.getAdapter()).notifyDataSetChanged();
            }
        });
        // The editor is sized to the buffer's frame dimensions, which selectFrame also uses for
        // each frame bitmap.
        editor.setPreferWidth(buffer.getWidth());
        editor.setPreferHeight(buffer.getHeight());
        bottomBar = findViewById(R.id.g2);

        // selectFrame(0) uses buffer frame 0 directly, not frameIndices[0]. It must come after
        // editor, pencilPanel and the stroke views are assigned, because selectFrame uses them,
        // and it moves currentFrame off -1.
        frameGallery.setSelection(0);
        selectFrame(0);
        // Subscribes to keyboard height events handled by onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Posted so it runs after layout, when editor.getWidth() is known. Nine-patch bubbles get
        // a border width of the editor width plus 1 dp.
        editor.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (TextBubbleConfig config : bubbleConfigs)
                {
                    if (config.usesNinePatch)
                    {
                        config.borderWidth = editor.getWidth() + DisplayUtils.dpToPxSize(1);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        editTimer.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        editTimer.resume();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.kg)
        {
            // Cancels with the foreground editing time; the kh branch below snapshots the current
            // frame before the writer task reads frameElements.
            setResult(RESULT_CANCELED, new Intent().putExtra("adv_editor_time", editTimer.elapsed()));
            finish();
        }
        else if (id == R.id.kh)
        {
            frameElements[currentFrame] = editor.createSnapshot();
            new AdvPhotoWriterTask(this).execute();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back reports the same elapsed time as the cancel button before the default back handling
        // finishes the activity.
        setResult(RESULT_CANCELED, new Intent().putExtra("adv_editor_time", editTimer.elapsed()));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        // The buffer stays open for the activity's life because selectFrame reads frames from it
        // on every selection.
        IOUtils.closeQuietly(frameBuffer);
        AppPreferences.setTextBubbleSequence(bubbleOrder);
        AppPreferences.setStickerSequence(stickerOrder);
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        super.finish();
        // The custom transition also applies to the early finish in onCreate when the buffer could
        // not be used.
        overridePendingTransition(R.anim.p, R.anim.w);
    }

    /**
     * Shows three items and matches the callback's which against string resource ids. es copies
     * the elements into the next gallery frame. et copies them into up to five following frames.
     * eq copies them into every listed frame except the current one. Each target gets
     * element.copy() results, and a frame without a snapshot gets an empty one sized to the
     * editor.
     */
    final void showElementMenu(final EditorElement... elements)
    {
        DialogHelper.createItemsDialog(new int[]{R.string.es, R.string.et, R.string.eq}, this, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                int selectedIndex = frameGallery.getSelectedItemPosition();
                int itemCount = frameGallery.getCount();
                switch (which)
                {
                case R.string.rm:
                    for (EditorElement element : elements)
                    {
                        editor.bringToFront(element);
                    }
                    break;
                case R.string.es:
                    if (selectedIndex + 1 < itemCount)
                    {
                        int nextIndex = filterAdapter.frameIndices[selectedIndex + 1];
                        ImageEditor.Snapshot state = frameElements[nextIndex];
                        if (state == null)
                        {
                            state = new ImageEditor.Snapshot(new ArrayList<EditorElement>(), null, editor.getWidth(), editor.getHeight());
                            frameElements[nextIndex] = state;
                        }
                        for (EditorElement element : elements)
                        {
                            state.elements.add(element.copy());
                        }
                        filterAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.string.et:
                    // The upper bound is capped at the gallery count, e.g. selectedIndex 2 and 5
                    // items visit positions 3 and 4 only.
                    for (int i = selectedIndex + 1; i < Math.min(selectedIndex + 6, itemCount); ++i)
                    {
                        int nextIndex = filterAdapter.frameIndices[i];
                        ImageEditor.Snapshot state = frameElements[nextIndex];
                        if (state == null)
                        {
                            state = new ImageEditor.Snapshot(new ArrayList<EditorElement>(), null, editor.getWidth(), editor.getHeight());
                            frameElements[nextIndex] = state;
                        }
                        for (EditorElement element : elements)
                        {
                            state.elements.add(element.copy());
                        }
                    }
                    filterAdapter.notifyDataSetChanged();
                    break;
                case R.string.eq:
                    // Gallery position 0 is skipped when buffer frame 0's snapshot already has
                    // elements.
                    int firstIndex = frameElements[0].elements.size() > 0 ? 1 : 0;
                    for (int i = firstIndex; i < itemCount; ++i)
                    {
                        int frameIndex = filterAdapter.frameIndices[i];
                        if (frameIndex != currentFrame)
                        {
                            ImageEditor.Snapshot state = frameElements[frameIndex];
                            if (state == null)
                            {
                                state = new ImageEditor.Snapshot(new ArrayList<EditorElement>(), null, editor.getWidth(), editor.getHeight());
                                frameElements[frameIndex] = state;
                            }
                            for (EditorElement element : elements)
                            {
                                state.elements.add(element.copy());
                            }
                        }
                    }
                    filterAdapter.notifyDataSetChanged();
                    break;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextInputFragment.KeyboardHeightEvent event)
    {
        // A non-negative height means the keyboard is shown. The editor's bottom on screen is its
        // top y plus its height, e.g. 200 + 1500 = 1700, and adjustTranslation gets 1700 minus the
        // event height.
        if (event.height >= 0)
        {
            int location[] = new int[2];
            editor.getLocationOnScreen(location);
            // Keep content above the keyboard.
            int contentHeight = editor.getHeight() + location[1];
            editor.adjustTranslation(contentHeight - event.height);
        }
        else
        {
            // A negative height resets the shift and removes the selected text element if its text
            // is empty, so a bubble left blank when the keyboard closes is discarded. The selected
            // element is cast to TextElement.
            editor.setTranslationY(0);
            TextElement currentTextElement = (TextElement) editor.getSelectedElement();
            String content = currentTextElement.text;
            if (StringUtils.isEmpty(content))
            {
                editor.removeElement(editor.getSelectedElement());
            }
        }
    }

    /**
     * The index is a buffer frame index. Elements are restored or cleared before the new frame
     * bitmap is set, and a fresh ARGB_8888 bitmap of frame size is allocated on each call.
     */
    final void selectFrame(int index)
    {
        currentFrame = index;
        if (frameElements[currentFrame] == null)
        {
            editor.clearAll();
        }
        else
        {
            editor.restoreState(frameElements[currentFrame]);
        }
        Bitmap bitmap = Bitmap.createBitmap(frameBuffer.getWidth(), frameBuffer.getHeight(), Bitmap.Config.ARGB_8888);
        frameBuffer.readFrameInto(index, bitmap);
        editor.setEditingBitmap(bitmap);
        // While the pencil panel is showing, pencil mode and the selected pencil option are
        // reapplied after switching frames.
        if (pencilPanel.getVisibility() == View.VISIBLE)
        {
            enterPencilMode();
        }
    }

    final void enterPencilMode()
    {
        editor.setEditorMode(ImageEditor.EditorMode.PENCIL);
        float scale = strokeWidth / 22;
        strokePreview.setScaleX(scale);
        strokePreview.setScaleY(scale);
        // This is the inverse of the seek bar mapping, e.g. 8 dp with max 100 gives (8 - 2) * 100
        // / 20 = 30.
        strokeSeekBar.setProgress((int) ((strokeWidth - 2) * strokeSeekBar.getMax() / 20));
        editor.getPaint().setStrokeWidth(DisplayUtils.dpToPx(strokeWidth));
        // Reapplies the adapter's selected option, so entering pencil mode restores the last
        // colour or eraser choice.
        applyPencilOption(pencilAdapter.getSelectedItem());
        StatLogger.logEvent(getUrl(), "pencil");
    }

    final void applyPencilOption(PencilOption option)
    {
        Paint paint = editor.getPaint();
        if (option != null)
        {
            // ERASER turns the eraser on. COLOR turns it off and sets both the paint and the
            // preview colour. UNDO calls editor.undo(). Other types change nothing.
            switch (option.type)
            {
            case ERASER:
                editor.setEraser(true);
                break;
            case COLOR:
                editor.setEraser(false);
                paint.setColor(option.color);
                strokePreview.setImageDrawable(new ColorDrawable(option.color));
                break;
            case UNDO:
                editor.undo();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Keeps exactly one tab in tabViews selected.
     */
    final void selectTab(View tab)
    {
        tab.setSelected(true);
        for (View v : tabViews)
        {
            if (v != tab)
            {
                v.setSelected(false);
            }
        }
    }

    /**
     * Shows the given panel and hides the others in panels. The filter tab opens a dialog instead
     * and has no panel here.
     */
    final void showPanel(View panel)
    {
        panel.setVisibility(View.VISIBLE);
        for (View v : panels)
        {
            if (v != panel)
            {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only if the list holds at least one TextElement. A null or empty list gives
     * false.
     */
    static boolean hasElements(List<EditorElement> elements)
    {
        if (elements != null && !elements.isEmpty())
        {
            for (EditorElement element : elements)
            {
                if (!(element instanceof TextElement))
                {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Pixel spacing for the pencil list items, 10 dp converted once when the class is initialised.
     */
    static final int itemSpacing;
    static
    {
        App.getInstance();
        itemSpacing = DisplayUtils.dpToPx(10);
    }
}
