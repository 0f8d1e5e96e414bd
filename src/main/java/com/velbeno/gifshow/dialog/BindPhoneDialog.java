/*
 * Non-cancelable dialog that prompts the user to bind a phone number, with its texts and layout
 * variant taken from a BindPhoneTipsModel. onCreate binds the views through ButterKnife, hides
 * controls according to the model's type and fills in the texts. When the background view is still
 * shown, it decodes the given image file and rounds its top corners. The bind button opens the
 * login plugin's bind-phone screen and dismisses; the tip, close and ignore views only dismiss.
 */
package com.velbeno.gifshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.annotations.SerializedName;
import com.kwai.mercury.R;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;

import java.io.File;
import java.io.Serializable;

public class BindPhoneDialog extends Dialog {

    @Bind(R.id.hj)
    TextView mTitleTv;

    @Bind(R.id.hk)
    TextView mContentTv;

    @Bind(R.id.hl)
    TextView mTipTv;

    @Bind(R.id.hb)
    ImageView mCloseBtn;

    @Bind(R.id.hi)
    ImageView mBackgroundImageView;

    @Bind(R.id.ho)
    Button mBindBtn;

    @Bind(R.id.hm)
    Button mIgnoreBtn;

    @Bind(R.id.hn)
    View mIgnoreDividerView;
    /**
     * Required: onCreate reads its fields without a null check.
     */
    private BindPhoneTipsModel model;
    /**
     * Optional background image; it is skipped when null, missing, or when the type hides the
     * background view.
     */
    private File imageFile;

    public BindPhoneDialog(Context context, BindPhoneTipsModel model, File imageFile) {
        super(context, R.style.gv);

        this.model = model;
        this.imageFile = imageFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        ButterKnife.bind(this);

        // Type 1 shows the title, content and both buttons, with no image, close icon or tip. Type
        // 2 shows the close icon and image but no ignore button or tip. Any other type keeps the
        // image and shows the ignore text in the tip view instead of an ignore button.
        switch(model.mUIType){
            case 1: {
                mCloseBtn.setVisibility(View.GONE);
                mBackgroundImageView.setVisibility(View.GONE);
                mTipTv.setVisibility(View.GONE);
                break;
            }
            case 2: {
                mTipTv.setVisibility(View.GONE);
                mIgnoreBtn.setVisibility(View.GONE);
                mIgnoreDividerView.setVisibility(View.GONE);
                break;
            }
            default: {
                mCloseBtn.setVisibility(View.GONE);
                mIgnoreBtn.setVisibility(View.GONE);
                mIgnoreDividerView.setVisibility(View.GONE);
                mTipTv.setText(model.mIgnoreText);
            }
        }
        mTitleTv.setText(model.mTitle);
        mContentTv.setText(model.mContent);
        mBindBtn.setText(model.mBindText);
        // Set for every type, even when the ignore button is hidden.
        mIgnoreBtn.setText(model.mIgnoreText);

        if (mBackgroundImageView.getVisibility() != View.GONE && imageFile != null && imageFile.exists()) {
            ImageView imageView = mBackgroundImageView;
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            // The radius is the dimension minus 2, capped at half the shorter bitmap side, and 0
            // when decoding fails. For example, a 20px dimension on a 300x200 bitmap gives min(18,
            // 100) = 18. With a zero radius the decoded bitmap, or null, is shown as is.
            int cornerRadius = bitmap == null ? 0 : Math.min(getContext().getResources().getDimensionPixelSize(R.dimen.cm) - 2, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
            if (cornerRadius > 0) {
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(output);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // Draws the mask: a rounded rectangle over the top 2r pixels plus a plain
                // rectangle from r down to the bottom, so only the two top corners end up rounded.
                canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), Math.min(cornerRadius * 2, bitmap.getHeight())), cornerRadius, cornerRadius, paint);
                canvas.drawRect(new RectF(0, cornerRadius, bitmap.getWidth(), bitmap.getHeight()), paint);
                // SRC_IN keeps the image only where the mask was drawn, which cuts the rounded
                // corners out of the copy.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, 0, 0, paint);
                bitmap = output;
            }
            imageView.setImageBitmap(bitmap);
        }

        // Back presses and outside touches do not close it; only the click handlers dismiss it.
        setCancelable(false);
    }

    @OnClick({R.id.hm,R.id.hl,R.id.hb})
    void ignore() {
        dismiss();
    }

    @OnClick(R.id.ho)
    void bindPhone() {
        getContext().startActivity(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(getContext(), true, false, null, null, 0));
        dismiss();
    }

    public static final class BindPhoneTipsModel implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("type")
        int mUIType;

        @SerializedName("title")
        String mTitle;

        @SerializedName("content")
        String mContent;

        @SerializedName("ignore_text")
        String mIgnoreText;

        @SerializedName("bind_text")
        String mBindText;

        /**
         * Exposed only through getBackgroundUrl; the dialog itself shows the File passed to its
         * constructor.
         */
        @SerializedName("background_url")
        String mBackgroundUrl;


        public final String getBackgroundUrl() {
            return mBackgroundUrl;
        }

    }
}
