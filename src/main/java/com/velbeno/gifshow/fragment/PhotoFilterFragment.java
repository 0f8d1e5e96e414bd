/*
 * Shows a horizontal strip of photo filters, keeps track of which ones are selected and reports
 * each filter's strength to a listener and a preview callback. onCreateView builds the filter list
 * from the static FILTERS order, creates the adapter once, sets the first selection and registers
 * a broadcast receiver that refreshes the strip when filter downloads finish. selectFilter is the
 * single path for changing the selection; the beauty entry may stay selected alongside one other
 * filter, while all other filters replace each other. Tapping a filter that is already selected
 * (other than filter_none) opens a bottom dialog whose seek bar previews, confirms or reverts its
 * strength. FilterBaseInfo is the catalogue of filters with their default strength and lookup
 * files.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.adapter.PhotoFilterAdapter;
import com.velbeno.gifshow.media.player.BufferPlayerView;
import com.velbeno.gifshow.model.MultiplePhotosProject.ProjectConfig;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.resource.ResourceIntent;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;
import com.velbeno.utility.ArrayUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Positions used throughout are indexes into filterInfos, not into FILTERS, because the atlas
 * variant drops one entry and shifts every index after it.
 */
public class PhotoFilterFragment extends CreatorFragment implements BufferPlayerView.PlaybackStepListener {

    public static String atlasPhotosKey = "isAtlasPhotos";
    /**
     * On-screen order of the strip: beauty first, then filter_none, then 30 further filters (32
     * entries in all). Not every FilterBaseInfo constant is listed, and the enum constants not
     * added here are never shown.
     */
    private static final List<FilterBaseInfo> FILTERS = new ArrayList<>();

    static {
        //美颜
        FILTERS.add(FilterBaseInfo.filter_beauty);

        //无滤镜
        FILTERS.add(FilterBaseInfo.filter_none);
        FILTERS.add(FilterBaseInfo.filter_bqingxi);
        FILTERS.add(FilterBaseInfo.filter_bfeiyan);
        FILTERS.add(FilterBaseInfo.filter_shaonv2);
        FILTERS.add(FilterBaseInfo.filter_huarui3);
        FILTERS.add(FilterBaseInfo.filter_shuiguang4);
        FILTERS.add(FilterBaseInfo.filter_xiyan5);
        FILTERS.add(FilterBaseInfo.filter_bweiguang);

        FILTERS.add(FilterBaseInfo.filter_tianmei1);
        FILTERS.add(FilterBaseInfo.filter_senxi6);
        FILTERS.add(FilterBaseInfo.filter_qingning7);
        FILTERS.add(FilterBaseInfo.filter_qiaokeli8);
        FILTERS.add(FilterBaseInfo.filter_wenyi9);
        FILTERS.add(FilterBaseInfo.filter_chuxue10);

        FILTERS.add(FilterBaseInfo.filter_colorowsuc01);

        FILTERS.add(FilterBaseInfo.filter_byinghua);
        FILTERS.add(FilterBaseInfo.filter_PARI_01);
        FILTERS.add(FilterBaseInfo.filter_PARI_02);
        FILTERS.add(FilterBaseInfo.filter_PARI_03);
        FILTERS.add(FilterBaseInfo.filter_PARI_07);
        FILTERS.add(FilterBaseInfo.filter_PARI_08);

        FILTERS.add(FilterBaseInfo.filter_byum1);
        FILTERS.add(FilterBaseInfo.filter_byum2);

        FILTERS.add(FilterBaseInfo.filter_vuef1);
        FILTERS.add(FilterBaseInfo.filter_vuel3);
        FILTERS.add(FilterBaseInfo.filter_vues1);
        FILTERS.add(FilterBaseInfo.filter_interphoto_stillness);
        FILTERS.add(FilterBaseInfo.filter_yishan_luoji);
        FILTERS.add(FilterBaseInfo.filter_yishan_tanxiangshan);
        FILTERS.add(FilterBaseInfo.filter_time);

        FILTERS.add(FilterBaseInfo.filter_vueb2);
    }

    /**
     * Holds at most two positions after selectFilter runs: the exclusive filter first, then
     * beautyPosition if beauty was selected. selectNextFilter and selectPreviousFilter rely on the
     * non-beauty position being present.
     */
    List<Integer> selectedPositions = new ArrayList<>();// 选中的效果才有

    RecyclerView recyclerView;
    PhotoFilterAdapter adapter;
    FilterChangeListener listener;
    /** The preview screen's listener: each filter by its name and old filter id, value 0..100. */
    public ValueListener filterCallback;
    /**
     * Last position passed to selectFilter. The dialog listeners read this field when they fire,
     * so they act on whatever filter is selected at that moment.
     */
    int selectedPosition;//选中的滤镜
    ProjectConfig projectConfig;
    List<FilterBaseInfo> filterInfos = new ArrayList<>();
    /**
     * Index of filter_beauty in filterInfos: 0 for the full list, and -1 in the atlas list, where
     * beauty is removed.
     */
    private int beautyPosition;
    /**
     * Not assigned anywhere in this class, so it keeps its default of false unless set elsewhere.
     */
    private boolean beautyEnabled;
    private boolean atlasPhotos;
    /**
     * Registered with the application context rather than the fragment, so it outlives the view
     * until unregisterFilterReceiver runs.
     */
    private BroadcastReceiver resourceReceiver;
    /** Set once the view is gone; a late dialog cancel then tells the listener nothing. */
    boolean released;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so this fragment has to be created with an
        // arguments bundle, even an empty one.
        super.onCreate(savedInstanceState);
        needsRefresh = false;
        atlasPhotos = getArguments().getBoolean(atlasPhotosKey, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every new view so that dialog cancels reach the listeners again after a view is
        // recreated.
        released = false;
        recyclerView = (RecyclerView) inflater.inflate(R.layout.yw_fragment_photo_filter, container, false);
        // The adapter, its stored strength values and selectedPositions survive view recreation;
        // only the first view builds them and sets the initial selection.
        if (adapter == null) {
            // Atlas photos get the same list minus filter_beauty. The loop removes an entry only
            // when it is identical to a member of the one-element filters array, so filter_none
            // moves to index 0.
            if (atlasPhotos) {
                filterInfos = new ArrayList<>(FILTERS);
                Iterator<FilterBaseInfo> iterator = filterInfos.iterator();
                FilterBaseInfo[] filters = new FilterBaseInfo[]{FilterBaseInfo.filter_beauty};
                while (iterator.hasNext()) {
                    FilterBaseInfo next = iterator.next();
                    for (FilterBaseInfo filter : filters) {
                        if (next == filter) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            } else {
                filterInfos = new ArrayList<>(FILTERS);
            }
            adapter = new PhotoFilterAdapter(this, filterInfos);
            // Looked up after filterInfos is final, so the value matches the list the adapter
            // shows (0 for the full list, -1 for atlas).
            beautyPosition = indexOfFilter(FilterBaseInfo.filter_beauty);
            selectedPositions.clear();

            // With beauty enabled, beauty starts selected at strength 50 and the listener receives
            // 0.5. Otherwise filter_none is selected and no strength is reported.
            if (beautyEnabled) {
                selectedPosition = indexOfFilter(FilterBaseInfo.filter_beauty);
                adapter.setFilterValue(selectedPosition, 50);
                if (listener != null) {
                    listener.onFilterStrengthChanged(FilterBaseInfo.filter_beauty, 0.5f);
                }
            } else {
                selectedPosition = indexOfFilter(FilterBaseInfo.filter_none);
            }

            // selectedPositions starts with exactly one entry, which the adapter uses to highlight
            // the starting item.
            selectedPositions.add(selectedPosition);
            adapter.setSelectedIndexes(selectedPositions);
        }
        // The layout manager and item spacing are set on each newly inflated RecyclerView, while
        // the adapter instance is reused.
        recyclerView.setAdapter(adapter);
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.filter_item_width)));
        recyclerView.setLayoutManager(layoutManager);

        // Drops a receiver left from an earlier view before creating a new one, so at most one
        // receiver of this fragment is registered.
        unregisterFilterReceiver();
        resourceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only download-status broadcasts in the FILTER category with SUCCESS status
                // redraw the strip. Other categories return early, and other statuses are ignored.
                if (intent != null) {
                    ResourceManager.Category category = (ResourceManager.Category)
                            intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
                    ResourceIntent.Status status = (ResourceIntent.Status)
                            intent.getSerializableExtra("resource.intent.action.EXTRA_STATUS");
                    if (category != ResourceManager.Category.FILTER) {
                        return;
                    }
                    // 滤镜资源下载成功后刷新列表
                    if (status == ResourceIntent.Status.SUCCESS) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        // Listens only for the download-status action, and the receiver filters further by the
        // category and status extras.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("resource.intent.action.DOWNLOAD_STATUS");
        GifshowApplication.getInstance().registerReceiver(resourceReceiver, intentFilter);
        return recyclerView;
    }

    /**
     * The field is not cleared after unregistering, so a later call passes the same receiver
     * again.
     */
    private void unregisterFilterReceiver() {
        if (resourceReceiver != null) {
            // Android throws IllegalArgumentException for a receiver that is not registered. The
            // catch only prints the stack trace, so a repeated call never fails.
            try {
                GifshowApplication.getInstance().unregisterReceiver(resourceReceiver);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view as gone before unregistering; a dialog cancelled after this point skips
        // both callbacks.
        released = true;
        unregisterFilterReceiver();
    }

    /**
     * @param autoScroll 为 true 时同时回调滤镜名称
     */
    public void selectFilter(int position, boolean autoScroll) {
        // Handles a tap or a step from the player. It updates selectedPositions, redraws the
        // adapter, reports the strength (0..100 to filterCallback, 0..1 to the listener), and on a
        // repeated tap opens the strength dialog. Returns without effect when the fragment is not
        // attached.
        if (!isAdded()) {
            return;
        }
        // position must be a valid index into filterInfos; no bounds check is made before get.
        FilterBaseInfo info = filterInfos.get(position);
        // Read before the selection changes, so it is true only when this filter was already
        // selected, meaning a second tap.
        boolean selected = selectedPositions.contains(position);
        adapter.mCanAutoScroll = autoScroll;
        // The default strength is scaled to 0..100 and truncated as the second argument; for
        // example 0.75f gives 75, and beauty's 0.5f gives 50.
        int value = adapter.getFilterValue(position, (int) (info.mFilterItemInfo.strength * 100));

        // Beauty is only ever added here, never removed, so once selected it stays selected
        // through later non-beauty selections.
        if (info == FilterBaseInfo.filter_beauty) {//美颜是特殊的一项,和其它需要互斥的滤镜可以同时选择,其它都是互斥的
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position);
            }
            adapter.setSelectedIndexes(selectedPositions).notifyDataSetChanged();
        } else {
            if (info == FilterBaseInfo.filter_none) {// 和其它点击处理不同,需要记住美颜的值
                // Choosing filter_none wipes every stored strength except beauty's. For example,
                // with beauty at 40 and another filter at 80, only the 40 is written back after
                // the clear.
                int beauty = adapter.getFilterValue(beautyPosition, -1);
                // 清空所有选项
                adapter.mFilterValues.clear();
                if (beauty != -1) {
                    adapter.setFilterValue(beautyPosition, beauty);
                }
            }
            // Checked before clearing, so the exclusive pick replaces the previous filter while
            // beauty keeps its place as the second entry.
            boolean beautySelected = selectedPositions.contains(beautyPosition);
            selectedPositions.clear();
            selectedPositions.add(position);
            if (beautySelected) {
                selectedPositions.add(beautyPosition);
            }
            adapter.setSelectedIndexes(selectedPositions).notifyDataSetChanged();
        }

        // Both receivers get the value read before the selection changed, which is the stored
        // strength or the scaled default.
        notifyFilterCallback(info, value);
        if (listener != null) {
            listener.onFilterStrengthChanged(info, value / 100f);
            // The display name is sent only for stepped selections (autoScroll true), not for
            // plain taps.
            if (autoScroll) {
                listener.onFilterPathChanged(getString(info.mFilterItemInfo.nameResId));
            }
        }
        this.selectedPosition = position;
        // filter_none has no strength to edit, so it never opens the dialog and never gets a
        // default value stored.
        if (info != FilterBaseInfo.filter_none) {
            // The dialog is built fresh on every second tap and is not reused.
            if (selected) {
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.yw_filter_edit_dialog, null);
                final Dialog dialog = new Dialog(getContext(), R.style.FullScreenDialog);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                final SeekBar bar = (SeekBar) view.findViewById(R.id.seekbar);
                // The bar covers the same 0..100 range as the stored values and starts at the
                // stored value of the filter now selected.
                bar.setMax(100);
                int value1 = adapter.getFilterValue(selectedPosition, (int) (filterInfos.get(selectedPosition).mFilterItemInfo.strength * 100));
                bar.setProgress(value1);
                bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Sliding previews the new strength without storing it. Only the confirm
                        // button writes it into the adapter, so the preview and the stored value
                        // can differ until then.
                        notifyFilterCallback(filterInfos.get(selectedPosition), seekBar.getProgress());
                        if (listener != null && isAdded()) {
                            listener.onFilterStrengthChanged(filterInfos.get(selectedPosition), seekBar.getProgress() / 100f);
                        }
                    }
                });
                view.findViewById(R.id.btn_move_to).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming stores the bar value and closes with dismiss, which does not
                        // fire the cancel listener, so the previewed value stays in effect.
                        adapter.setFilterValue(selectedPosition, bar.getProgress()).notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs for the cancel button, the back key and touches outside the dialog.
                        // It restores the preview to the stored value; if no value is stored, 0 is
                        // used for both the comparison and the restore.
                        int progress = bar.getProgress();
                        int filterValue = adapter.getFilterValue(selectedPosition, 0);
                        // Re-sends only when the bar moved away from the stored value. For
                        // example, stored 60 with the bar at 85 sends 60 again (0.6f to the
                        // listener), while stored 60 with the bar at 60 sends nothing.
                        if (progress != filterValue) {//修改了
                            if (!released) notifyFilterCallback(filterInfos.get(selectedPosition), filterValue);
                            FilterChangeListener listener = PhotoFilterFragment.this.listener;
                            if (listener != null && !released) {
                                listener.onFilterStrengthChanged(filterInfos.get(selectedPosition), filterValue / 100f);
                            }
                        }
                    }
                });

                // Makes the dialog span the full width and sit on the bottom edge; the window may
                // be null, in which case these settings are skipped.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.DialogAnimation);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.horizontalMargin = 0f;
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
                dialog.show();
                ((GifshowActivity) getActivity()).addDialog(dialog);
            }
            // On the first tap of a filter, stores its scaled default so that a later dialog
            // cancel compares against a real value instead of the fallback 0.
            int value1 = adapter.getFilterValue(position, -1);
            if (value1 < 0) {
                adapter.setFilterValue(position, (int) (info.mFilterItemInfo.strength * 100));
            }
        }
        // Runs for every selection, including filter_none, so the chosen item is brought into
        // view.
        recyclerView.scrollToPosition(position);
    }

    /**
     * Converts a filter into the name and getOldFilterId pair that the preview callback takes,
     * passing the value through unchanged; it does nothing when no callback is set.
     */
    void notifyFilterCallback(FilterBaseInfo info, float value) {
        if (filterCallback != null) {
            filterCallback.onValueChanged(info.mFilterName, info.getOldFilterId(), value);
        }
    }

    /**
     * Has no effect before the first onCreateView, because the adapter does not exist yet.
     */
    public void setLutFile(File f) {
        if (adapter != null) {
            adapter.imageFile = f;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectNextFilter() {
        // Steps from the first non-beauty selected position to the next index, stopping at the
        // last item. If beauty is the only selected entry, nothing happens.
        for (int position : selectedPositions) {
            if (position != beautyPosition && position + 1 < adapter.getItemCount()) {
                selectFilter(position + 1, true);
                break;
            }
        }
    }

    @Override
    public void selectPreviousFilter() {
        for (int position : selectedPositions) {
            // The target must be above both beautyPosition and index 0. In the full list, position
            // 2 steps to filter_none at 1, and position 1 stays put. In the atlas list
            // (beautyPosition -1), position 1 stays put because target 0 fails the check.
            if (position != beautyPosition && position - 1 > beautyPosition && position - 1 > 0) {
                selectFilter(position - 1, true);
                break;
            }
        }
    }

    /**
     * Compares by identity, which is exact for enum constants. Returns -1 when the filter is
     * absent, as beauty is in the atlas list.
     */
    int indexOfFilter(FilterBaseInfo info) {
        for (int i = 0; i < filterInfos.size(); i++) {
            if (filterInfos.get(i) == info) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each constant pairs a name used by fromFilterName with a FilterItemInfo holding its default
     * strength (0..1) and lookup file names. Constants with an empty file list, such as
     * filter_none, count as always available.
     */
    public enum FilterBaseInfo {
        //无滤镜
        filter_none("filter_none", new FilterItemInfo(R.string.yw_filter_name_normal, R.drawable.yw_filter_filter_thumb_normal,
                0.0f, "filter_none", -1, new String[0])),

        filter_beauty("filter_beauty", new FilterItemInfo(R.string.filter_name_beauty, R.drawable.yw_filter_fc_mj_beauty,
                0.5f, "beauty_filter", -1, new String[]{"lookup_fc.png"})),//美颜
        filter_enhance("filter_enhance", new FilterItemInfo(R.string.filter_name_darken, R.drawable.yw_filter_fc_mj_darken,
                0.0f, "filter_enhance", -1, new String[]{"gray1_lut.png", "gray2_lut.png", "gray3_1_lut.png", "gray3_2_lut.png", "gray3_3_lut.png"})),

        filter_V_Jucilang("filter_V_Jucilang", new FilterItemInfo(R.string.filter_name_crash_todies, R.drawable.yw_filter_fc_mj_crash_todies,
                1f, "filter_V_Jucilang", 2, new String[]{"lookup_V_Jucilangdexiatian.jpg"})),
        filter_F_Meiwei("filter_F_Meiwei", new FilterItemInfo(R.string.yw_filter_name_meiwei, R.drawable.yw_filter_fc_mj_meiwei,
                1f, "filter_F_Meiwei", 2, new String[]{"lookup_F_Meiwei.png"})),
        filter_B_Qingxi("filter_B_Qingxi", new FilterItemInfo(R.string.yw_filter_name_qingxi, R.drawable.yw_filter_fc_mj_qingxi,
                0.75f, "filter_B_Qingxi", 2, new String[]{"lookup_B_Qingxi.png"})),
        filter_B_Weiguang("filter_B_Weiguang", new FilterItemInfo(R.string.yw_filter_name_weiguang, R.drawable.yw_filter_fc_mj_weiguang,
                1f, "filter_B_Weiguang", 2, new String[]{"lookup_B_Weiguang.png"})),
        filter_V_Yaoyuandeshouwangzhe("filter_V_Yaoyuandeshouwangzhe", new FilterItemInfo(R.string.filter_name_landofelf, R.drawable.yw_filter_fc_mj_landofelf,
                1f, "filter_V_Yaoyuandeshouwangzhe", 2, new String[]{"lookup_V_Yaoyuandeshouwangzhe.png"})),
        filter_1943("filter_1943", new FilterItemInfo(R.string.yw_filter_name_1943, R.drawable.yw_filter_filter_thumb_1943,
                0.75f, "filter_1943", 1, new String[]{"backRes1.png", "mapFilter3.png"})),
        filter_V_Yangguangchanlanderizi("filter_V_Yangguangchanlanderizi", new FilterItemInfo(R.string.filter_name_flower_lady, R.drawable.yw_filter_fc_mj_flower_lady,
                1f, "filter_V_Yangguangchanlanderizi", 2, new String[]{"lookup_V_Yangguangchanlanderizi.png"})),
        filter_lomo("filter_lomo", new FilterItemInfo(R.string.filter_name_night, R.drawable.yw_filter_filter_thumb_night,
                0.75f, "filter_lomo", 1, new String[]{"mapWhite.png", "mapFilter13.png"})),
        filter_Kelvin("filter_Kelvin", new FilterItemInfo(R.string.filter_name_city, R.drawable.yw_filter_filter_thumb_city,
                0.75f, "filter_Kelvin", 1, new String[]{"mapWhite.png", "mapFilter11.png"})),
        filter_V_Lanbaoshi("filter_V_Lanbaoshi", new FilterItemInfo(R.string.filter_name_sapphire, R.drawable.yw_filter_fc_mj_sapphire,
                1f, "filter_V_Lanbaoshi", 2, new String[]{"lookup_V_Lanbaoshi.jpg"})),
        filter_B_Hongchun("filter_B_Hongchun", new FilterItemInfo(R.string.yw_filter_fc_mj_hongchun, R.drawable.yw_filter_fc_mj_hongchun,
                1f, "filter_B_Hongchun", 2, new String[]{"lookup_B_Hongchun.jpg"})),
        filter_xiyan("filter_xiyan", new FilterItemInfo(R.string.yw_filter_name_xiyan, R.drawable.yw_filter_filter_thumb_xiyan,
                0.75f, "filter_xiyan", 1, new String[]{"backRes2.png", "mapFilter2.png"})),
        filter_Clarendon("filter_Clarendon", new FilterItemInfo(R.string.yw_filter_fc_mj_clarendon, R.drawable.yw_filter_fc_mj_clarendon,
                0.75f, "filter_Clarendon", 2, new String[]{"clarendon_lookup.png"})),
        filter_qiangwei("filter_qiangwei", new FilterItemInfo(R.string.yw_filter_name_qiangwei, R.drawable.yw_filter_filter_thumb_qiangwei,
                0.75f, "filter_qiangwei", 1, new String[]{"mapWhite.png", "mapFilter1.png"})),
        filter_Gingham("filter_Gingham", new FilterItemInfo(R.string.yw_filter_fc_mj_gingham, R.drawable.yw_filter_fc_mj_gingham,
                0.75f, "filter_Gingham", 2, new String[]{"gingham_lookup.png"})),

        filter_bqingxi("filter_bqingxi", new FilterItemInfo(R.string.yw_filter_name_bqingxi, R.drawable.yw_filter_fc_mj_bqingxi,
                0.8f, "filter_bqingxi", 2, new String[]{"bqingxi.png"})),
        filter_bfeiyan("filter_bfeiyan", new FilterItemInfo(R.string.yw_filter_name_bfeiyan, R.drawable.yw_filter_fc_mj_bfeiyan,
                1f, "filter_bfeiyan", 2, new String[]{"bfeiyan.png"})),
        filter_shaonv2("filter_shaonv2", new FilterItemInfo(R.string.yw_filter_name_shaonv2, R.drawable.yw_filter_fc_mj_shaonv2,
                1f, "filter_shaonv2", 7, new String[]{"shaonv2.png"})),
        filter_huarui3("filter_huarui3", new FilterItemInfo(R.string.yw_filter_name_huarui3, R.drawable.yw_filter_fc_mj_huarui3,
                1f, "filter_huarui3", 7, new String[]{"huarui3.png"})),
        filter_shuiguang4("filter_shuiguang4", new FilterItemInfo(R.string.yw_filter_name_shuiguang4, R.drawable.yw_filter_fc_mj_shuiguang4,
                1f, "filter_shuiguang4", 7, new String[]{"shuiguang4.png"})),
        filter_xiyan5("filter_xiyan5", new FilterItemInfo(R.string.yw_filter_name_xiyan5, R.drawable.yw_filter_fc_mj_xiyan5,
                1f, "filter_xiyan5", 7, new String[]{"xiyan5.png"})),
        filter_bweiguang("filter_bweiguang", new FilterItemInfo(R.string.yw_filter_name_bweiguang, R.drawable.yw_filter_fc_mj_bweiguang,
                1f, "filter_bweiguang", 2, new String[]{"bweiguang.png"})),
        filter_tianmei1("filter_tianmei1", new FilterItemInfo(R.string.yw_filter_name_tianmei1, R.drawable.yw_filter_fc_mj_tianmei1,
                0.9f, "filter_tianmei1", 7, new String[]{"tianmei1.png"})),
        filter_senxi6("filter_senxi6", new FilterItemInfo(R.string.yw_filter_name_senxi6, R.drawable.yw_filter_fc_mj_senxi6,
                1f, "filter_senxi6", 7, new String[]{"senxi6.png"})),
        filter_qingning7("filter_qingning7", new FilterItemInfo(R.string.yw_filter_name_qingning7, R.drawable.yw_filter_fc_mj_qingning7,
                1f, "filter_qingning7", 7, new String[]{"qingning7.png"})),
        filter_qiaokeli8("filter_qiaokeli8", new FilterItemInfo(R.string.yw_filter_name_qiaokeli8, R.drawable.yw_filter_fc_mj_qiaokeli8,
                1f, "filter_qiaokeli8", 7, new String[]{"qiaokeli8.png"})),
        filter_wenyi9("filter_wenyi9", new FilterItemInfo(R.string.yw_filter_name_wenyi9, R.drawable.yw_filter_fc_mj_wenyi9,
                0.75f, "filter_wenyi9", 7, new String[]{"wenyi9.png"})),
        filter_chuxue10("filter_chuxue10", new FilterItemInfo(R.string.yw_filter_name_chuxue10, R.drawable.yw_filter_fc_mj_chuxue10,
                0.75f, "filter_chuxue10", 7, new String[]{"chuxue10.png"})),
        filter_colorowsuc01("filter_colorowsuc01", new FilterItemInfo(R.string.yw_filter_name_colorowsuc01, R.drawable.yw_filter_fc_mj_colorowsuc01,
                0.8f, "filter_colorowsuc01", 2, new String[]{"colorowsuc01.png"})),
        filter_byinghua("filter_byinghua", new FilterItemInfo(R.string.yw_filter_name_byinghua, R.drawable.yw_filter_fc_mj_byinghua,
                0.75f, "filter_byinghua", 2, new String[]{"byinghua.png"})),
        filter_PARI_01("filter_PARI_01", new FilterItemInfo(R.string.yw_filter_name_pari_01, R.drawable.yw_filter_fc_mj_pari_01,
                0.8f, "filter_PARI_01", 8, new String[]{"PARI_01.jpg"})),
        filter_PARI_02("filter_PARI_02", new FilterItemInfo(R.string.yw_filter_name_pari_02, R.drawable.yw_filter_fc_mj_pari_02,
                0.95f, "filter_PARI_02", 8, new String[]{"PARI_02.jpg"})),
        filter_PARI_03("filter_PARI_03", new FilterItemInfo(R.string.yw_filter_name_pari_03, R.drawable.yw_filter_fc_mj_pari_03,
                0.85f, "filter_PARI_03", 8, new String[]{"PARI_03.jpg"})),
        filter_PARI_07("filter_PARI_07", new FilterItemInfo(R.string.yw_filter_name_pari_07, R.drawable.yw_filter_fc_mj_pari_07,
                1f, "filter_PARI_07", 8, new String[]{"PARI_07.jpg"})),
        filter_PARI_08("filter_PARI_08", new FilterItemInfo(R.string.yw_filter_name_pari_08, R.drawable.yw_filter_fc_mj_pari_08,
                0.8f, "filter_PARI_08", 8, new String[]{"PARI_08.jpg"})),
        filter_byum1("filter_byum1", new FilterItemInfo(R.string.yw_filter_name_byum1, R.drawable.yw_filter_fc_mj_byum1,
                1f, "filter_byum1", 2, new String[]{"byum1.png"})),
        filter_byum2("filter_byum2", new FilterItemInfo(R.string.yw_filter_name_byum2, R.drawable.yw_filter_fc_mj_byum2,
                1f, "filter_byum2", 2, new String[]{"byum2.png"})),
        filter_vuef1("filter_vuef1", new FilterItemInfo(R.string.yw_filter_name_vuef1, R.drawable.yw_filter_fc_mj_vuef1,
                1f, "filter_vuef1", 2, new String[]{"vuef1.png"})),
        filter_vuel3("filter_vuel3", new FilterItemInfo(R.string.yw_filter_name_vuel3, R.drawable.yw_filter_fc_mj_vuel3,
                1f, "filter_vuel3", 2, new String[]{"vuel3.png"})),
        filter_vues1("filter_vues1", new FilterItemInfo(R.string.yw_filter_name_vues1, R.drawable.yw_filter_fc_mj_vues1,
                1f, "filter_vues1", 2, new String[]{"vues1.png"})),
        filter_interphoto_stillness("filter_interphoto_stillness", new FilterItemInfo(R.string.yw_filter_name_interphoto_stillness, R.drawable.yw_filter_fc_mj_interphoto_stillness,
                1f, "filter_interphoto_stillness", 7, new String[]{"interphoto_stillness.png"})),
        filter_yishan_luoji("filter_yishan_luoji", new FilterItemInfo(R.string.yw_filter_name_yishan_luoji, R.drawable.yw_filter_fc_mj_yishan_luoji,
                1f, "filter_yishan_luoji", 9, new String[]{"yishan_luoji.png"})),
        filter_yishan_tanxiangshan("filter_yishan_tanxiangshan", new FilterItemInfo(R.string.yw_filter_name_yishan_tanxiangshan, R.drawable.yw_filter_fc_mj_yishan_tanxiangshan,
                1f, "filter_yishan_tanxiangshan", 9, new String[]{"yishan_tanxiangshan.png"})),

        filter_vueb2("filter_vueb2", new FilterItemInfo(R.string.yw_filter_name_vueb2, R.drawable.yw_filter_fc_mj_vueb2,
                1f, "filter_vueb2", 2, new String[]{"vueb2.jpg"})),

        filter_map_lut("filter_map_lut", new FilterItemInfo(R.string.yw_filter_name_yishan_tanxiangshan, R.drawable.yw_filter_filter_thumb_dcmx,
                1f, "filter_map_lut", 2, new String[]{"oneday.png"})),
        /**
         * Its mFilterName is "filter_old_time", not the constant's name, so fromFilterName finds
         * it only under that string; it shares its lookup file with filter_map_lut.
         */
        filter_time("filter_old_time", new FilterItemInfo(R.string.yw_sticker_name_oldtime, R.drawable.yw_filter_fc_mj_time,
                0.8f, "filter_old_time", 2, new String[]{"oneday.png"}));

        /**
         * 滤镜名字
         */
        public String mFilterName;
        /**
         * 滤镜信息
         */
        public FilterItemInfo mFilterItemInfo;

        /**
         * Entries never pass a null FilterItemInfo, so the members that read mFilterItemInfo can
         * rely on it.
         */
        FilterBaseInfo(String filterName, FilterItemInfo filterItemInfo) {
            mFilterName = filterName;
            mFilterItemInfo = filterItemInfo;
        }

        /**
         * Resolves the name through the application instance, so it works without a fragment or
         * activity context.
         */
        public final String getNameString() {
            return GifshowApplication.getInstance().getString(mFilterItemInfo.nameResId);
        }

        /**
         * Returns the value FilterItemInfo's constructor stores as oldFilterId, which is its
         * second argument, the drawable resource passed by each enum entry.
         */
        public final int getOldFilterId() {
            return mFilterItemInfo.oldFilterId;
        }

        /**
         * 滤镜所需的资源文件是否都已存在
         */
        public final boolean isFilterResourcesExist() {
            // A missing info object or an empty file list counts as available, so filter_none
            // returns true.
            if (mFilterItemInfo == null || ArrayUtils.isEmpty(mFilterItemInfo.lutFiles)) {
                return true;
            }
            // All files of a filter are looked for in one directory. Blank names are skipped, and
            // the first missing file returns false.
            String dir = AdvEditUtil.getFilterDir();
            for (String s : mFilterItemInfo.lutFiles) {
                if (StringUtils.isEmpty(s)) {
                    continue;
                }
                File file = new File(dir, s);
                if (!file.exists()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * 根据滤镜名称，返回滤镜信息
         */
        public static FilterBaseInfo fromFilterName(String filterName) {
            // Matches the stored mFilterName by equals in declaration order. An unknown or null
            // name falls back to filter_none rather than null.
            FilterBaseInfo[] values = FilterBaseInfo.values();
            for (FilterBaseInfo value : values) {
                if (value.mFilterName.equals(filterName)) {
                    return value;
                }
            }
            return FilterBaseInfo.filter_none;

        }

        /**
         * Returns the first constant in declaration order whose stored oldFilterId matches, and
         * filter_none when none does.
         */
        public static FilterBaseInfo fromOldFilterId(int oldFilterId) {
            FilterBaseInfo[] values = FilterBaseInfo.values();
            for (FilterBaseInfo value : values) {
                if (value.mFilterItemInfo.oldFilterId == oldFilterId) {
                    return value;
                }
            }
            return FilterBaseInfo.filter_none;
        }

        /**
         * Immutable per-filter data. Strength is the default level between 0 and 1, which the
         * fragment scales by 100 for the adapter and the seek bar.
         */
        public static final class FilterItemInfo {

            public final float strength; //0-1之间，默认滤镜等级
            public final String[] lutFiles;
            public final int nameResId;
            public final int oldFilterId;//适配老数据的filter_id
            public final String resName;
            public final int group;

            /**
             * The parameter order differs from the order of values in the enum entries: the second
             * argument lands in oldFilterId and the fifth in group.
             */
            public FilterItemInfo(int nameResId, int oldFilterId, float strength, String resName, int group, String[] lutFiles) {
                this.nameResId = nameResId;
                this.oldFilterId = oldFilterId;
                this.strength = strength;
                this.resName = resName;
                this.group = group;
                this.lutFiles = lutFiles;
            }
        }
    }

    /**
     * Receives strengths as 0..1 floats, obtained by dividing the 0..100 values by 100.
     * onFilterPathChanged receives the filter's display name from its string resource.
     */
    public interface FilterChangeListener {
        void onFilterStrengthChanged(FilterBaseInfo filterInfo, float value);

        void onFilterPathChanged(String path);
    }
}
