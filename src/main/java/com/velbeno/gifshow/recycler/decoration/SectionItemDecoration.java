package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps the header row of a section (an item of a given view type) pinned to the top of the list
 * once it has scrolled away, until the next section's header pushes it out.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private final SparseArray<Section> sections = new SparseArray<>();

    /** One section header: the last picture of its row and where that row sits in the adapter. */
    public static class Section {
        Bitmap snapshot;
        int position = RecyclerView.NO_POSITION;
    }

    public void addSection(int viewType, Section section) {
        sections.put(viewType, section);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        Section pinned = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Section section = sections.get(adapter.getItemViewType(position));
            if (section != null && child.getWidth() > 0 && child.getHeight() > 0) {
                section.position = position;
                if (section.snapshot == null || section.snapshot.getWidth() != child.getWidth() || section.snapshot.getHeight() != child.getHeight()) {
                    section.snapshot = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
                }
                section.snapshot.eraseColor(0);
                child.draw(new Canvas(section.snapshot));
            }
        }
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.valueAt(i);
            if (section.snapshot != null && section.position != RecyclerView.NO_POSITION && section.position < firstPosition
                    && (pinned == null || section.position > pinned.position)) {
                pinned = section;
            }
        }
        if (pinned == null) {
            return;
        }
        // A later header reaching the top pushes the pinned one up.
        float top = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > pinned.position && position != RecyclerView.NO_POSITION && sections.get(adapter.getItemViewType(position)) != null) {
                top = Math.min(0, child.getTop() - pinned.snapshot.getHeight());
                break;
            }
        }
        canvas.drawBitmap(pinned.snapshot, parent.getPaddingLeft(), top, null);
    }
}
