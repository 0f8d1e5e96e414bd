/*
 * Backs a RecyclerView of sticker icons taken once from AdvEditorHost for the given context. A
 * click reads the holder's current position and passes that sticker to addSticker. addSticker
 * renders the sticker's drawable into a new bitmap and adds it as an element at the centre of the
 * editor that AdvEditorHost returns for the same context. The context must be a BaseActivity, or
 * the cast for the event log throws ClassCastException.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.StickerElement;
import com.velbeno.gifshow.widget.adv.model.StickerConfig;

import java.util.List;

/**
 * The sticker panel of the adv editors: a tap puts the sticker in the middle of the editor and
 * moves it to the front of the saved sticker order.
 */
public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    /**
     * Fetched only in the constructor and never reloaded, so getItemCount and binding follow this
     * one list.
     */
    final List<StickerConfig> stickers;

    public StickerAdapter(Context context) {
        this.context = context;
        this.stickers = AdvEditorHost.stickers(context);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // 56dp square cells with 6dp padding on every side leave 44dp for the icon.
        int size = DisplayUtils.dip2px(56.0F);
        int padding = DisplayUtils.dip2px(6.0F);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(stickers.get(position).resId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so the click
                // goes to the sticker now in that cell. NO_POSITION means the holder is not laid
                // out at a position, and the click is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    addSticker(stickers.get(pos));
                }
            }
        });
    }

    final void addSticker(StickerConfig sticker) {
        List<String> order = AdvEditorHost.stickerOrder(context);
        // Removing before inserting at 0 keeps the name in the list once. A name that is absent is
        // simply inserted at the front. The list is changed in place.
        order.remove(sticker.name);
        order.add(0, sticker.name);
        ImageEditor editor = AdvEditorHost.editor(context);
        Drawable drawable = context.getResources().getDrawable(sticker.resId);
        int size = DisplayUtils.dip2px(96.0F);
        // A drawable with no intrinsic size reports a value of 0 or less and falls back to a 96dp
        // square.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Without bounds, draw paints into an empty rectangle and the bitmap stays blank.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        // The centre is in the editor's own pixels. An editor that is not laid out yet has width
        // and height 0, so the sticker lands at (0, 0).
        editor.addElement(new StickerElement(bitmap, sticker.name, editor.getWidth() / 2.0F, editor.getHeight() / 2.0F));
        StatLogger.logEvent(((BaseActivity) context).getUrl(), "edit", "name", "sticker");
    }
}
