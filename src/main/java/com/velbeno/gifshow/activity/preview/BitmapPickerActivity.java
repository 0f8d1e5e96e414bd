/*
 * Shows the frames of a stored frame buffer in a grid and lets the user choose which to keep,
 * returning the indexes left out. onCreate opens the buffer named by the buffer_file extra. It
 * then marks every frame selected except those in the incoming filter extra, and installs the grid
 * adapter. Item clicks toggle one frame, and the done button compares the new exclusions with the
 * old ones before setting a result. The adapter's selected array is the state that all the
 * handlers read and write.
 */
package com.velbeno.gifshow.activity.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.adapter.FrameGridAdapter;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.graphics.RecyclableBitmapDrawable;

import java.util.Arrays;

public class BitmapPickerActivity extends GifshowActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridView;
    private FrameBuffer frameBuffer;
    private FrameGridAdapter frameAdapter;
    /**
     * Exclusion indexes received at launch, possibly null. They are kept so that done can detect
     * an unchanged choice.
     */
    private int[] filterIndexes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bitmap_picker_activity);
        KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        actionBar.setBarResources(2131297343, R.drawable.bitmap_picker_done, R.string.bitmap_picker_title);
        actionBar.setLeftClickListener(this);
        actionBar.rightClickListener = this;
        gridView = (GridView) findViewById(R.id.media_selector_grid);
        gridView.setOnItemClickListener(this);
        Intent intent = getIntent();
        try {
            frameBuffer = FrameBuffer.open(intent.getStringExtra("buffer_file"));
        } catch (Exception e) {
            finish();
            return;
        }
        if (frameBuffer == null) {
            finish();
        } else {
            frameAdapter = new FrameGridAdapter(frameBuffer);
            filterIndexes = intent.getIntArrayExtra("filter");
            // Select every frame except the ones listed in the filter
            FrameGridAdapter adapter = frameAdapter;
            int[] filter = filterIndexes;
            Arrays.fill(adapter.selected, true);
            if (filter != null) {
                for (int index : filter) {
                    // Out-of-range indexes are ignored. With five frames, a filter of {2, 7}
                    // clears only frame 2.
                    if (index >= 0 && index < adapter.selected.length) {
                        adapter.selected[index] = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            gridView.setAdapter(frameAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the grid children that currently exist are visited. Each image is detached before
        // its bitmap is recycled, so the view never draws a recycled bitmap.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            ImageView imageView = (ImageView) gridView.getChildAt(i).findViewById(2131495117);
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                imageView.setImageDrawable(null);
                if (drawable instanceof RecyclableBitmapDrawable) ((RecyclableBitmapDrawable) drawable).recycle();
            }
        }
        gridView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every close, including the early ones in onCreate, plays the same exit animation.
        super.finish();
        overridePendingTransition(R.anim.photo_pick_stay, R.anim.activity_out_short);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id just finishes, with no result set.
            case 2131494552: {
                break;
            }
            case 2131494553: {
                FrameGridAdapter adapter = frameAdapter;
                int[] excluded = new int[adapter.selected.length];
                int count = 0;
                // Collects the unselected positions into a full-length array and then trims it.
                // For example, selected {true, false, true, false} gives {1, 3}.
                for (int i = 0; i < adapter.selected.length; i++) {
                    if (!adapter.selected[i]) {
                        excluded[count] = i;
                        count++;
                    }
                }
                excluded = Arrays.copyOf(excluded, count);
                // No result is set when nothing is excluded, or when the exclusions equal the
                // launch filter, such as {1, 3} both times. The screen still finishes in both
                // cases.
                if (excluded.length == 0 || Arrays.equals(filterIndexes, excluded)) break;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("filter", excluded);
                this.setResult(Activity.RESULT_OK, resultIntent);
                break;
            }
            default:
                // Clicks from other views neither set a result nor close the screen.
                return;
        }
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int location, long id) {
        FrameGridAdapter adapter = frameAdapter;
        // Number of selected frames once the clicked one flips
        int selected = 0;
        for (int i = 0; i < adapter.selected.length; i++) {
            if ((adapter.selected[i] && location != i) || (location == i && !adapter.selected[i])) selected++;
        }
        // If the count after the flip equals the adapter's count, an alert is shown and nothing is
        // toggled. Otherwise only the clicked item is flipped and redrawn.
        if (selected == frameAdapter.getCount()) ToastUtil.alert(StringUtils.format(this, R.string.bitmap_picker_keep_one, 1));
        else {
            frameAdapter.selected[location] = !frameAdapter.selected[location];
            frameAdapter.updateItemState(location, v);
        }
    }

    @Override
    public final String getUrl() {
        // Fixed route string that identifies this screen.
        return "ks://bitmap_picker";
    }
}
