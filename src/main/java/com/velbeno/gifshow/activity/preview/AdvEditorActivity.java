/*
 * Lets the user decorate each frame of a multi-frame image, opened from the intent's data path,
 * with text bubbles, stickers and pencil strokes, and choose which frames the gallery shows and in
 * what order. FilterAdapter maps gallery positions to frame indices, and selecting a position
 * calls showImage, which loads that frame's saved ImageEditor.Snapshot from layers, or clears the
 * editor, and sets the frame bitmap. Edits go back into layers[currentIndex] on every content
 * change and again before AdvPhotoWriterTask saves. Sticker and bubble orders are read from
 * AppPreferences at creation and written back in onDestroy.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdvEditorActivity extends BaseActivity
implements View.OnClickListener
{

	/**
	 * Resolved once when the class loads and used as both left and right offset of each pencil
	 * item, so neighbouring items sit twice this apart.
	 */
	static final int itemSpacing = (int)App.getInstance().getResources().getDimension(R.dimen.bo);
	private SeekBar brushSeekBar;
	private View textTab;
	private View decorationTab;
	private View pencilTab;
	private View filterTab;
	private View editorArea;
	private HorizontalListView bubbleList;
	private RecyclerView stickerList;
	private LinearLayout tabBar;
	private RecyclerView pencilList;
	private List<View> tabs;
	private List<View> panels;
	private int editorHeight;
	View pencilPanel;
	View decorationPanel;
	View textPanel;

	ImageView brushPreview;
	ImageEditor imageEditor;
	FrameBuffer bitmapBuffer;
	FilterAdapter mediaAdapter;
	Gallery filterGallery;
	View undoView;
	PencilAdapter pencilAdapter;
	List<String> bubbleOrder;
	List<TextBubbleConfig> textBubbleConfigs;
	List<String> stickerOrder;
	final List<StickerConfig> stickers = new LinkedList<StickerConfig>();
	/**
	 * One slot per frame of bitmapBuffer, indexed by frame index rather than gallery position;
	 * null means the frame has no edits, and showImage clears the editor for it.
	 */
	ImageEditor.Snapshot[] layers;
	StopWatch editTimer = new StopWatch();
	/**
	 * Stays -1 until onCreate calls showImage(0), so layers[currentIndex] must not be touched
	 * before that.
	 */
	int currentIndex = -1;
	/**
	 * Brush size in dp; the seek bar mapping keeps it between 2 and 22.
	 */
	float brushSize = 8;

	@Override
	public String getUrl() {
		return "ks://adveditor";
	}

	@Override
	protected void onCreate(Bundle save) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(save);
		// Fills stickers, stickerOrder, textBubbleConfigs and bubbleOrder before any view or
		// adapter is created.
		loadStickers();
		loadTextBubbles();
		setContentView(R.layout.aa);
		enableStatusBarTint();
		((KwaiActionBar)findViewById(R.id.bm))
		.setBarResources(R.drawable.q5, R.drawable.q7, R.string.bk)
		.rightClickListener = this;
		Uri uri = getIntent().getData();
		String file = uri == null ? null : uri.getPath();
		//尝试打开位图
		FrameBuffer buffer = null;
		// An open failure is logged and leaves buffer null, which the check below turns into
		// finishing the screen.
		if(file != null) try {
			buffer = FrameBuffer.open(file);
		} catch (IOException e) {
			StatLogger.logError("openbitmapbuffer", e);
		}
		//打开失败则结束界面
		if (buffer == null || buffer.getFrameCount() == 0) {
			finish();
			return;
		}
		//设置媒体
		bitmapBuffer = buffer;
		//画面滤镜
		mediaAdapter = new FilterAdapter(this, bitmapBuffer);
		// The optional "filter" extra preselects which frames the gallery lists and in what order.
		int[] indices = getIntent().getIntArrayExtra("filter");
		if (indices != null) {
			mediaAdapter.setFrameIndices(indices);
		}
		filterGallery = (Gallery)findViewById(R.id.g1);
		filterGallery.setAdapter(mediaAdapter);
		filterGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Gallery positions are not frame numbers; frameIndices maps each position to the
				// frame it shows.
				int index = mediaAdapter.frameIndices[position];
				showImage(index);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// With this off, a fling reports only the position it settles on, so showImage does not
		// run for every frame passed.
		filterGallery.setCallbackDuringFling(false);
		//初始化图层
		layers = new ImageEditor.Snapshot[bitmapBuffer.getFrameCount()];
		//编辑器设置
		editorArea = findViewById(R.id.fy);
		// The editor gets whatever is left of the screen after the status bar and a fixed control
		// area, e.g. 1920 - 72 - 600 = 1248 px.
		editorHeight = (int) (DisplayUtils.getScreenHeight(this)
				- DisplayUtils.getStatusBarHeight(this)
				- getResources().getDimension(R.dimen.bj));
		editorArea.getLayoutParams().height = editorHeight;
		//设置页卡
		tabBar = (LinearLayout)findViewById(R.id.fz);

		textTab = tabBar.findViewById(R.id.g8);
		textTab.setSelected(true);
		textTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(v);
				showPanel(textPanel);
				// Text and decoration tabs put the editor in MOVE mode so touches drag elements;
				// only the pencil tab switches to PENCIL.
				imageEditor.setEditorMode(ImageEditor.EditorMode.MOVE);
				StatLogger.logEvent(getUrl(), "text");
			}
		});

		decorationTab = tabBar.findViewById(R.id.g9);
		decorationTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(v);
				showPanel(decorationPanel);
				imageEditor.setEditorMode(ImageEditor.EditorMode.MOVE);
				StatLogger.logEvent(getUrl(), "decoration");
			}
		});

		pencilTab = tabBar.findViewById(R.id.g_);
		pencilTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(v);
				enterPencilMode();
				showPanel(pencilPanel);
			}
		});

		filterTab = tabBar.findViewById(R.id.ga);
		filterTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BitmapPickerFragment dialog = new BitmapPickerFragment();
				dialog.title = getString(R.string.rb);
				dialog.mediaList = mediaAdapter.buffer;
				dialog.selectedIndices = mediaAdapter.frameIndices;
				dialog.selectionListener = new IndexSelectionCallback() {
					@Override
					public void onIndicesSelected(int[] indices) {
						// Keeps the frame being viewed if it is still chosen, moving the gallery
						// to its new position; e.g. old [0,2,4] at position 1 shows frame 2, and
						// new [2,4] selects position 0 and shows frame 2 again.
						int currIndex = filterGallery.getSelectedItemPosition();
						// Captured before setFrameIndices replaces the adapter's array, so the
						// current position can still be turned into a frame index.
						int[] oldIndices = mediaAdapter.frameIndices;
						mediaAdapter.setFrameIndices(indices);
						if(oldIndices != null && currIndex >= 0 && currIndex < oldIndices.length){
							int currFrameIndex = oldIndices[currIndex];
							boolean frameMoved = false;
							for(int i = 0; i < indices.length; i++) {
								if (currFrameIndex == indices[i]) {
									filterGallery.setSelection(i);
									showImage(currFrameIndex);
									frameMoved = true;
									break;
								}
							}
							if (!frameMoved) {
								// The viewed frame was dropped from the selection, so the first
								// chosen frame is shown instead.
								filterGallery.setSelection(0);
								showImage(mediaAdapter.frameIndices[0]);
							}
						}
						StatLogger.logEvent(getUrl(), "edit", "name", "filter");
					}
				};
				dialog.show(getSupportFragmentManager(), "filter");
				StatLogger.logEvent(getUrl(), "filter");
			}
		});

		// All four tabs are listed, but only the text, decoration and pencil listeners call
		// selectTab.
		tabs = Arrays.asList(textTab, decorationTab, pencilTab, filterTab);
		//设置气泡页板风格
		textPanel = findViewById(R.id.g3);
		bubbleList = (HorizontalListView)findViewById(R.id.g4);
		bubbleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextBubbleConfig config = textBubbleConfigs.get(position);
				// Moves the clicked bubble's name to the front of bubbleOrder, which onDestroy
				// saves, so the next loadTextBubbles lists it first; the list shown now keeps its
				// order.
				bubbleOrder.remove(config.imageName);
				bubbleOrder.add(0, config.imageName);
				imageEditor.addTextElement(getString(R.string.f2), config, false, true);
				StatLogger.logEvent(getUrl(), "edit", "name", "text");
			}
		});
		BubbleAdapter bubbleAdapter = new BubbleAdapter(this);
		bubbleList.setAdapter(bubbleAdapter);

		//设置贴图页板
		decorationPanel = findViewById(R.id.g5);
		stickerList = (RecyclerView)findViewById(R.id.g6);
		stickerList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
		StickerAdapter stickerAdapter = new StickerAdapter(this);
		stickerList.setAdapter(stickerAdapter);

		//设置画笔页板
		pencilPanel = findViewById(R.id.g7);
		pencilList = (RecyclerView)findViewById(R.id.ge);
		pencilList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
		pencilList.addItemDecoration(new RecyclerView.ItemDecoration(){
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.left = outRect.right = itemSpacing;
			}
		});
		pencilAdapter = new PencilAdapter(new ItemClickListener<RecyclerView.ViewHolder>(){
			@Override
			public void onItemClick(View view, int pos, RecyclerView.ViewHolder holder) {
				PencilOption option = pencilAdapter.getItem(pos);
				if (option != null) {
					applyPencilOption(option);
					pencilAdapter.selectItem(pos);
				}
				StatLogger.logEvent(getUrl(), "edit", "name", "pencil");
			}
		});
		pencilList.setAdapter(pencilAdapter);
		// The filter tab opens a dialog and has no panel, so only three panels are switched.
		panels = Arrays.asList(textPanel, decorationPanel, pencilPanel);

		brushPreview = (ImageView)findViewById(R.id.gd);
		brushSeekBar = (SeekBar)findViewById(R.id.gc);
		brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps progress linearly onto 2..22 dp: with a max of 100, progress 30 gives 2 +
				// 30 * 20 / 100 = 8 dp.
				brushSize = 2 + progress * 20f / seekBar.getMax();
				Paint paint = imageEditor.getPaint();
				if (paint != null) {
					paint.setStrokeWidth(DisplayUtils.dpToPx(brushSize));
				}
				// The preview is scaled against the 22 dp maximum, so 8 dp scales it to about
				// 0.36.
				float ratio = brushSize / 22f;
				brushPreview.setScaleX(ratio);
				brushPreview.setScaleY(ratio);
			}
		});

		imageEditor = (ImageEditor)findViewById(R.id.g0);
		imageEditor.setOnCopyListener(new ImageEditor.OnCopyListener(){
			@Override
			public void onElementCopy(final EditorElement element) {
				// The switch below compares which against the same string ids passed in, one
				// branch per way of copying the element to other frames.
				DialogHelper.createItemsDialog(
						new int[]{R.string.es, R.string.et, R.string.eq},
						AdvEditorActivity.this,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								int currIndex = filterGallery.getSelectedItemPosition();
								int count = filterGallery.getCount();
								switch(which) {
									case R.string.eq:
										// Copies to every listed frame except the one on screen,
										// each getting its own element.copy(); frames with no
										// snapshot get an empty one sized to the editor.
										for(int i = 0; i < count; i++) {
											int index =  mediaAdapter.frameIndices[i];
											if (index != AdvEditorActivity.this.currentIndex) {
												ImageEditor.Snapshot state = layers[index];
												if (state == null) {
													state = new ImageEditor.Snapshot(new ArrayList<EditorElement>(), null, imageEditor.getWidth(), imageEditor.getHeight());
													layers[index] = state;
												}
												state.elements.add(element.copy());
											}
										}
										mediaAdapter.notifyDataSetChanged();
										break;
									case R.string.es:
										// Copies only to the next gallery position, and only if
										// there is one.
										if (currIndex + 1 < count) {
											int frameIndex = mediaAdapter.frameIndices[currIndex + 1];
											ImageEditor.Snapshot state = layers[frameIndex];
											if (state == null) {
												state = new ImageEditor.Snapshot(new ArrayList<EditorElement>(), null, imageEditor.getWidth(), imageEditor.getHeight());
												layers[frameIndex] = state;
											}
											state.elements.add(element.copy());
											mediaAdapter.notifyDataSetChanged();
										}
										break;
									case R.string.et:
										// Copies to at most the next five positions, clipped to
										// the gallery size; e.g. currIndex 2 with count 5 covers
										// positions 3 and 4.
										for(int i = currIndex + 1; i < Math.min(currIndex + 6, count); i++) {
											int index =  mediaAdapter.frameIndices[i];
											ImageEditor.Snapshot state = layers[index];
											if (state == null) {
												state = new ImageEditor.Snapshot(new ArrayList<EditorElement>(), null, imageEditor.getWidth(), imageEditor.getHeight());
												layers[index] = state;
											}
											state.elements.add(element.copy());
										}
										mediaAdapter.notifyDataSetChanged();
										break;
									case R.string.rm:
										imageEditor.bringToFront(element);
								}
							}
						});
			}
		});
		imageEditor.setOnContentChangeListener(new ImageEditor.OnContentChangeListener() {
			@Override
			public void onContentChanged() {
				// Saves the current frame's edits, then, if that frame's gallery item is on
				// screen, redraws its thumbnail in place instead of rebuilding the gallery.
				layers[currentIndex] = imageEditor.createSnapshot();
				int adapterIndex = mediaAdapter.positionOf(currentIndex);
				int firstVisible = filterGallery.getFirstVisiblePosition();
				int lastVisible = filterGallery.getLastVisiblePosition();
				if (adapterIndex >= firstVisible && adapterIndex <= lastVisible) {
					// Gallery children are numbered from the first visible position, not from
					// zero.
					View child = filterGallery.getChildAt(adapterIndex - firstVisible);
					ImageView imageView = (ImageView)child.findViewById(R.id.qs);
					BitmapDrawable drawable = (BitmapDrawable)imageView.getDrawable();
					mediaAdapter.updateThumbnail(adapterIndex, drawable.getBitmap());
					imageView.invalidate();
				}
			}
		});
		imageEditor.setPreferWidth(bitmapBuffer.getWidth());
		imageEditor.setPreferHeight(bitmapBuffer.getHeight());
		undoView = findViewById(R.id.g2);
		// Shows frame index 0 directly, not frameIndices[0].
		filterGallery.setSelection(0);
		showImage(0);
		// Registered last, so keyboard height events only arrive once imageEditor and the rest of
		// the screen are set up.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer counts only time while the screen is in the foreground; the elapsed total goes
		// back with RESULT_CANCELED.
		editTimer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		editTimer.resume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.kg) {
			setResult(RESULT_CANCELED, new Intent().putExtra("adv_editor_time", editTimer.elapsed()));
			finish();
		}
		else if(id == R.id.kh) {
			// Takes a final snapshot of the frame on screen so the writer task sees its latest
			// edits alongside the other layers.
			layers[currentIndex] = imageEditor.createSnapshot();
			new AdvPhotoWriterTask(this).execute();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent().putExtra("adv_editor_time", editTimer.elapsed()));
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// closeQuietly ignores a null buffer and any exception thrown while closing.
		IOUtils.closeQuietly(bitmapBuffer);
		AppPreferences.setTextBubbleSequence(bubbleOrder);
		AppPreferences.setStickerSequence(stickerOrder);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Applies to every finish, including the early one in onCreate when the image cannot be
		// opened.
		overridePendingTransition(R.anim.p, R.anim.w);
	}

	final void showImage(int index) {
		// Set first so any content-change callback from the editor stores into the newly shown
		// frame.
		currentIndex = index;
		//切换图像
		if (layers[currentIndex] == null) {
			imageEditor.clearAll();
		}
		else {
			imageEditor.restoreState(layers[currentIndex]);
		}
		//设置背景图
		Bitmap bitmap = Bitmap.createBitmap(bitmapBuffer.getWidth(), bitmapBuffer.getHeight(), Bitmap.Config.ARGB_8888);
		bitmapBuffer.readFrameInto(index, bitmap);
		imageEditor.setEditingBitmap(bitmap);
		// Switching frames while the pencil panel is open re-applies pencil mode, brush size and
		// default colour.
		if (pencilPanel.getVisibility() == View.VISIBLE) {
			enterPencilMode();
		}
	}

	final void enterPencilMode() {
		imageEditor.setEditorMode(ImageEditor.EditorMode.PENCIL);
		float ratio = brushSize / 22f;
		brushPreview.setScaleX(ratio);
		brushPreview.setScaleY(ratio);
		// Inverse of the seek bar mapping: 8 dp with a max of 100 gives (8 - 2) * 100 / 20 = 30;
		// setProgress then fires onProgressChanged, which recomputes brushSize from that whole
		// number.
		int progress = (int)((brushSize - 2) * brushSeekBar.getMax() / 20);
		brushSeekBar.setProgress(progress);
		imageEditor.getPaint().setStrokeWidth(DisplayUtils.dpToPx(brushSize));
		// Each entry into pencil mode resets to the adapter's default pencil.
		applyPencilOption(pencilAdapter.getDefaultPencil());
		StatLogger.logEvent(getUrl(), "pencil");
	}

	final void applyPencilOption(PencilOption option) {
		Paint paint = imageEditor.getPaint();
		if (option != null) {
			// UNDO leaves the eraser flag and paint colour as they were; null options do nothing.
			switch (option.type) {
				case ERASER:
					imageEditor.setEraser(true);
					break;
				case COLOR:
					imageEditor.setEraser(false);
					paint.setColor(option.color);
					brushPreview.setImageDrawable(new ColorDrawable(option.color));
					break;
				case UNDO:
					imageEditor.undo();
					break;
			}
		}
	}

	/**
	 * Marks tab as selected and clears selection on every other entry in tabs.
	 */
	final void selectTab(View tab) {
		tab.setSelected(true);
		for(View other : tabs) {
			if (other != tab) {
				other.setSelected(false);
			}
		}
	}

	/**
	 * Shows panel and hides every other entry in panels.
	 */
	final void showPanel(View panel) {
		panel.setVisibility(View.VISIBLE);
		for(View other : panels) {
			if (other != panel) {
				other.setVisibility(View.GONE);
			}
		}
	}

	private void loadStickers() {
		Map<String, StickerConfig> preset = new HashMap();
		List<StickerConfig> unknown = new LinkedList();
		// Probes sticker_normal_1, sticker_normal_2, ... and stops at the first name with no
		// drawable, so a gap in numbering ends the scan.
		for(int i = 1; ; i ++) {
			String assetName = "sticker_normal_" + i;
			int resId = App.getInstance().getResources().getIdentifier(assetName, "drawable", App.getInstance().getPackageName());
			if (resId != 0) {
				StickerConfig sticker = new StickerConfig(assetName, resId);
				preset.put(assetName, sticker);
				unknown.add(sticker);
			} else break;
		}
		stickerOrder = AppPreferences.getStickerSequence();
		// Walks the saved order backwards, inserting each known sticker at the front so stickers
		// ends in saved order; saved names with no drawable are dropped from stickerOrder. E.g.
		// saved [3, gone, 1] with presets 1..4 gives stickers [3,1,2,4] and stickerOrder [3,1].
		for (int i = stickerOrder.size() - 1; i >= 0; i--) {
			StickerConfig sticker = preset.get(stickerOrder.get(i));
			if (sticker != null) {
				stickers.add(0, sticker);
				unknown.remove(sticker);
			}
			else {
				stickerOrder.remove(i);
			}
		}
		// Stickers never used before follow in their numeric order.
		stickers.addAll(unknown);
	}

	private void loadTextBubbles() {
		InputStream inputStream = App.getInstance().getResources().openRawResource(R.raw.bubble_list);
		String config = null;
		try {
			config = FileUtil.read(new InputStreamReader(inputStream));
		} catch (IOException e) {
			e.printStackTrace();
		}
		TextBubbleConfigs configs = TextBubbleConfigs.parseFrom(config);
		bubbleOrder = AppPreferences.getTextBubbleSequence();
		// If no saved name has the prefix, six names are added at the front; each inserts at index
		// 0 counting down from 6, leaving _1 to _6 in order ahead of the saved names.
		boolean christmasSeasonOn = false;
		for (String item : bubbleOrder) {
			if (item.startsWith("bubble_christmas_")) {
				christmasSeasonOn = true;
				break;
			}
		}
		if(!christmasSeasonOn) {
			for (int i = 1; i <= 6; i ++) {
				String item = "bubble_christmas_" + (7 - i);
				bubbleOrder.add(0, item);
			}
		}
		List<TextBubbleConfig> preset = configs.getTextBubbleConfigs();
		Map<String, TextBubbleConfig> index = new HashMap();
		for(TextBubbleConfig tbc : preset) {
			index.put(tbc.imageName, tbc);
		}
		textBubbleConfigs = new LinkedList();
		// Saved names without a matching config are skipped here but remain in bubbleOrder.
		for(String imageName : bubbleOrder) {
			TextBubbleConfig tbc = index.get(imageName);
			if (tbc != null) {
				textBubbleConfigs.add(tbc);
				preset.remove(tbc);
			}
		}
		// Configs not named in bubbleOrder follow in the order parsed from the raw resource.
		textBubbleConfigs.addAll(preset);
		TextBubbleConfig textConfig = new TextBubbleConfig(0, "text_edit", TextBubbleConfig.ScaleMode.BOTH);
		// A plain text entry always sits at position 0, ahead of the saved order.
		textBubbleConfigs.add(0, textConfig);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(TextInputFragment.KeyboardHeightEvent event) {
		// A non-negative height means the keyboard is showing; the editor is shifted using its
		// bottom edge on screen less the keyboard height, e.g. top 200 + height 1200 - keyboard
		// 800 = 600.
		if (event.height >= 0) {
			int[] coord = new int[2];
			imageEditor.getLocationOnScreen(coord);
			imageEditor.adjustTranslation(coord[1] + imageEditor.getHeight() - event.height);
		} else {
			// Once the keyboard closes, a text element left empty is removed. This assumes the
			// selected element is a TextElement.
			imageEditor.setTranslationY(0);
			TextElement textElement = (TextElement) imageEditor.getSelectedElement();
			if (StringUtils.isEmpty(textElement.text)) {
				imageEditor.removeElement(imageEditor.getSelectedElement());
			}
		}
	}
}
