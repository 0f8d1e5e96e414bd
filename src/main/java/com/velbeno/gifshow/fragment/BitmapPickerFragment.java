/*
 * Shows the frames of a FrameBuffer in a full-screen grid dialog and lets the user toggle them.
 * selectedIndices lists the frames that start unmarked, and the adapter's selected array holds the
 * live state. Confirming collects the unmarked positions and reports them to selectionListener
 * only when they differ from what was passed in. Cancelling dismisses without reporting.
 * onDestroyView releases the images of the cells on screen.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.FrameGridAdapter;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.util.text.MediaReleaser;
import com.velbeno.gifshow.widget.KwaiActionBar;

import java.util.Arrays;

public class BitmapPickerFragment extends DialogFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Must be set before the view is created; if it is null, the host activity is finished.
     */
    public FrameBuffer mediaList;
    private FrameGridAdapter adapter;
    private GridView gridView;
    public CharSequence title;
    /**
     * Positions shown unmarked at the start. Confirm also compares its result against this array.
     */
    public int[] selectedIndices;
    /**
     * Receives the unmarked positions on confirm, but only if they changed.
     */
    public IndexSelectionCallback selectionListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        setStyle(1, R.style.gv);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // Both -1 values stretch the window to full width and height.
        if ((dialog != null) && (window != null)) {
            window.setWindowAnimations(R.style.hr);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.width = -1;
                params.height = -1;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.aq, container, false);
        KwaiActionBar actionBar = (KwaiActionBar) contentView.findViewById(R.id.bm);
        actionBar.setBarResources(R.drawable.q5, R.drawable.q7, R.string.r_);
        // Without frames, the host activity is closed and the bare view is returned. gridView
        // stays null, which onDestroyView checks.
        if ((this.mediaList == null) && (this.getActivity() != null)) {
            this.getActivity().finish();
            return contentView;
        }

        this.adapter = new FrameGridAdapter(this.mediaList);
        FrameGridAdapter adapter = this.adapter;
        int[] selectedIndices = this.selectedIndices;
        // Every frame starts selected; the given indices are deselected
        Arrays.fill(adapter.selected, true);
        if (selectedIndices != null) {
            for (int index : selectedIndices) {
                // Out-of-range indices are ignored, so {1, 9} on five frames unmarks only frame 1.
                // Confirming without changes then yields {1}, which differs from {1, 9}, so it is
                // still reported.
                if (index >= 0 && index < adapter.selected.length) {
                    adapter.selected[index] = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
        this.gridView = (GridView) contentView.findViewById(R.id.hp);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setAdapter(this.adapter);
        // kg dismisses and kh confirms, as handled in onClick.
        contentView.findViewById(R.id.kg).setOnClickListener(this);
        contentView.findViewById(R.id.kh).setOnClickListener(this);
        // Without a title, the layout's own text stays.
        if (this.title != null) {
            ((TextView) contentView.findViewById(R.id.hj)).setText(this.title);
        }

        return contentView;
    }

    @Override
    public final void onDestroyView() {
        if (this.gridView == null) {
            super.onDestroyView();
            return;
        }
        // Walks only the cells now attached to the grid. Each cell loses its image, and any
        // drawable that is a MediaReleaser is released.
        for (int i = 0; i < this.gridView.getChildCount(); ++i) {
            ImageView imageView = (ImageView) this.gridView.getChildAt(i).findViewById(R.id.qs);
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                imageView.setImageDrawable(null);
                if ((drawable instanceof MediaReleaser)) {
                    ((MediaReleaser) drawable).release();
                }
            }
        }

        this.gridView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Ignoring clicks once removal has begun keeps a second tap from reporting or dismissing
        // again.
        if (isRemoving()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.kg) {
            this.dismiss();
            return;
        }

        if (id == R.id.kh) {
            FrameGridAdapter adapter = this.adapter;
            // Collects, in order, the positions whose flag is false; flags [T, F, T, F, T] give
            // {1, 3}.
            int[] indices = new int[adapter.selected.length];
            int count = 0;
            for (int i = 0; i < adapter.selected.length; i++) {
                if (!adapter.selected[i]) {
                    indices[count] = i;
                    count++;
                }
            }
            int[] invertedIndices = Arrays.copyOf(indices, count);
            // If every frame is marked, nothing is reported and the dialog stays open.
            if (invertedIndices.length == 0) {
                return;
            }

            // Arrays.equals treats a null selectedIndices as different from any array, so with no
            // starting indices every confirm reports.
            if (!Arrays.equals(this.selectedIndices, invertedIndices)) {
                if (this.selectionListener != null) {
                    this.selectionListener.onIndicesSelected(invertedIndices);
                }
            }

            this.dismiss();
        }

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (isRemoving()) {
            return;
        }

        // Flips the tapped position's flag and lets the adapter update just that cell's view.
        FrameGridAdapter adapter = this.adapter;
        boolean[] value = adapter.selected;
        boolean toggled = !adapter.selected[position];
        value[position] = toggled;
        adapter.updateItemState(position, view);
    }

}
