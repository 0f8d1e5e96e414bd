/*
 * Draws a user badge over the incoming frame: an avatar image, name text, id text, a gender icon
 * and clock text from the current time. Each is placed by a UserInfoConfig in coordinates relative
 * to mRelaWidth by mRelaHeight. setUserModel rebuilds the textures and vertex quads for avatar,
 * name, id and gender, and defers that GL work through runOnDraw. onInit builds the clock-text
 * objects once. onDraw draws the input frame and then blends each overlay on top in a fixed order,
 * and onDestroy deletes the textures those steps created.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;

import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.model.BadgeItem;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.filter2.FilterCreator;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

import org.wysaid.b.f;
import org.wysaid.c.b.a;
import org.wysaid.e.e;
import org.wysaid.f.d;

public final class MagicEmojiFilter extends GPUImageFilter {
    /**
     * Uses only resPath, resName and the UserInfoConfig stored under resName; the context, size
     * and effect context are ignored. Resource files are then read from resPath/resName/ and
     * gender icons from resPath/gender/.
     */
    public static final FilterCreator FACTORY = new FilterCreator() {
        @Override
        public GPUImageFilter createFilter(Context ctx, int width, int height
                , String resPath, String resName, MagicEmojiConfig config, EffectContext effectContext) {
            MagicEmojiConfig.UserInfoConfig userInfo = config.getConfig(resName, MagicEmojiConfig.UserInfoConfig.class);
            return new MagicEmojiFilter(userInfo, resPath, resName);
        }
    };

    /**
     * Placement config for every overlay; its mRelaWidth and mRelaHeight are the reference size
     * that all positions and text sizes are scaled against.
     */
    private MagicEmojiConfig.UserInfoConfig userInfo;
    private String basePath;
    private String folderName;

    /**
     * Each array holds one quad of four x,y corners per config entry, and null means that overlay
     * isn't drawn. Index i pairs with index i of the matching texture array, except that every
     * avatar quad shares avatarTexture.
     */
    private FloatBuffer[] avatarBuffers = null;
    private FloatBuffer[] nameBuffers = null;
    private FloatBuffer[] idBuffers = null;
    private FloatBuffer[] genderBuffers = null;
    /**
     * The deferred rebuild reads this field when it runs, not when it was queued.
     */
    private BadgeItem userModel;

    /**
     * -1 marks that no avatar texture is loaded.
     */
    private int avatarTexture = -1;
    private int[] nameTextures = null;
    private int[] idTextures = null;
    /**
     * genderTextures may repeat an id when several entries share an icon, so this array holds each
     * id once and every texture is deleted a single time.
     */
    private int[] genderTextures = null;
    private int[] uniqueGenderTextures = null;

    private f renderer;
    /**
     * Set only in onInit when times are configured; index i in charEffects, lastTimeTexts and
     * timeFormats all belongs to the same TimeInfo entry.
     */
    private a[] charEffects;
    private String[] lastTimeTexts;
    private SimpleDateFormat[] timeFormats;

    /**
     * With mDebug set, builds a BadgeItem from its id, name and gender plus an avatar decoded from
     * the resource folder, and applies it at once. Without mDebug, no avatar, name, id or gender
     * overlay exists until setUserModel is called.
     */
    public MagicEmojiFilter(MagicEmojiConfig.UserInfoConfig info, String path, String name) {
        userInfo = info;
        basePath = path;
        folderName = name;
        if (info.mDebug != null) {
            Bitmap bitmap = null;
            if (info.mDebug.avatar != null) {
                bitmap = BitmapFactory.decodeFile(path + "/" + folderName + "/" + info.mDebug.avatar);
            }
            setUserModel(new BadgeItem(info.mDebug.id, info.mDebug.name, bitmap, info.mDebug.gender));
        }
    }

    @Override
    public final void onInit() {
        super.onInit();

        // Clock text is set up only when at least one TimeInfo is configured; otherwise
        // charEffects stays null and onDraw skips it.
        if (userInfo.mTimes != null && userInfo.mTimes.length > 0) {
            renderer = new f(e.p(), e.q());
            charEffects = new a[userInfo.mTimes.length];
            timeFormats = new SimpleDateFormat[userInfo.mTimes.length];
            lastTimeTexts = new String[userInfo.mTimes.length];
            // Caches one upload per charRes path, so entries that share a character image decode
            // and upload it only once.
            Map<String, d> textures = new HashMap<String, d>();
            for (int i=0; i<userInfo.mTimes.length; i++) {
                MagicEmojiConfig.UserInfoConfig.TimeInfo timeInfo = userInfo.mTimes[i];
                d charTexture = textures.get(timeInfo.charRes);
                if (charTexture == null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(basePath + "/" + folderName + "/" + timeInfo.charRes);
                    // Passing false keeps the bitmap alive while its size is read, and it is
                    // recycled right after.
                    charTexture = new d(OpenGlUtils.loadTexture(bitmap, -1, false),
                            bitmap.getWidth(), bitmap.getHeight());
                    bitmap.recycle();
                    textures.put(timeInfo.charRes, charTexture);
                }
                // The float cast keeps b divided by the charMap length fractional. Example: with c
                // = 64, b = 640 and a 10-character charMap, perSize = 64 / (640 / 10) = 1, so the
                // fourth argument equals timeInfo.size.
                float perSize = charTexture.c / ((float)charTexture.b/timeInfo.charMap.length());
                charEffects[i] = new a(charTexture, timeInfo.charMap, timeInfo.size, timeInfo.size*perSize, renderer);
                charEffects[i].a(userInfo.mRelaWidth, userInfo.mRelaHeight, 1f, -1f);
                // Anchor values given in 0..1 are mapped to -1..1 (0.25 becomes -0.5), while pos
                // is passed unchanged.
                charEffects[i].b(timeInfo.anchor[0]*2f-1, timeInfo.anchor[1]*2f-1);
                charEffects[i].c(timeInfo.pos[0], timeInfo.pos[1]);
                // Uses the device's default locale, so month and day names follow the system
                // language.
                timeFormats[i] = new SimpleDateFormat(timeInfo.format, Locale.getDefault());

                // 重置 VBO 绑定
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }
        }
    }

    /**
     * Stores the model at once and queues the GL work; runOnDraw runs the Runnable on the drawing
     * thread before the next onDraw, where a GL context is current.
     */
    public final void setUserModel(final BadgeItem model) {
        userModel = model;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Releases what the previous model built so nothing of it is drawn or kept.
                GLES20.glDeleteTextures(1, new int[]{avatarTexture}, 0);
                // Each field is reset before the rebuild, so an overlay the new model lacks stays
                // null and onDraw skips it.
                avatarTexture = -1;
                avatarBuffers = null;
                if (nameTextures != null) {
                    GLES20.glDeleteTextures(nameTextures.length, nameTextures, 0);
                }
                nameTextures = null;
                nameBuffers = null;
                if (idTextures != null) {
                    GLES20.glDeleteTextures(idTextures.length, idTextures, 0);
                }
                idTextures = null;
                idBuffers = null;
                if (uniqueGenderTextures != null) {
                    GLES20.glDeleteTextures(uniqueGenderTextures.length, uniqueGenderTextures, 0);
                }
                uniqueGenderTextures = null;
                genderTextures = null;
                genderBuffers = null;
                // Avatar quads need both an icon and at least one configured avatar position.
                if (userModel.icon != null && userInfo.mAvatars != null
                        && userInfo.mAvatars.length > 0) {
                    // false leaves the model's icon bitmap unrecycled, so it stays usable for a
                    // later rebuild.
                    avatarTexture = OpenGlUtils.loadTexture(userModel.icon, -1, false);
                    avatarBuffers = new FloatBuffer[userInfo.mAvatars.length];
                    for (int i=0; i<userInfo.mAvatars.length; i++) {
                        // 32 bytes hold eight floats, which is room for four x,y corners.
                        final FloatBuffer buffer = ByteBuffer
                                .allocateDirect(32)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
                        ((Buffer) buffer).position(0);
                        buffer.put(VertexUtils.toNormalizedCoords(userInfo.mAvatars[i], userInfo.mRelaWidth, userInfo.mRelaHeight));
                        avatarBuffers[i] = buffer;
                    }
                }
                // Name text needs a non-empty label and at least one name slot; each slot renders
                // the label separately with its own color and size.
                if (!TextUtils.isEmpty(userModel.label) && userInfo.mNames != null
                        && userInfo.mNames.length > 0) {
                    nameTextures = new int[userInfo.mNames.length];
                    nameBuffers = new FloatBuffer[userInfo.mNames.length];
                    for (int i=0; i<userInfo.mNames.length; i++) {
                        MagicEmojiConfig.UserInfoConfig.StrInfo info = userInfo.mNames[i];
                        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
                        // Color.parseColor throws IllegalArgumentException on a color string it
                        // can't parse.
                        paint.setColor(Color.parseColor(info.color));
                        paint.setTextSize(info.size);
                        CharSequence label = userModel.label;

                        // 设置 DynamicDrawableSpan 的大小
                        if (label instanceof Spanned) {
                            Spanned spanned = (Spanned)label;
                            DynamicDrawableSpan[] spans = spanned.getSpans(0, label.length()
                                    , DynamicDrawableSpan.class);
                            if (spans != null && spans.length > 0) {
                                for(DynamicDrawableSpan span : spans) {
                                    // Sizing each drawable to size by size before the layout is
                                    // made lets inline images scale with the text and count in its
                                    // measured width.
                                    span.getDrawable().setBounds(0, 0, (int)info.size, (int)info.size);
                                }
                            }
                        }

                        Layout layout = null;
                        // isBoring returns metrics only for simple single-line text, which
                        // BoringLayout handles; otherwise StaticLayout takes over and wraps at
                        // mRelaWidth.
                        BoringLayout.Metrics boring = BoringLayout.isBoring(label, paint);
                        if (boring != null) {
                            layout = BoringLayout.make(label, paint, userInfo.mRelaWidth, Layout.Alignment.ALIGN_NORMAL
                                    , 1.f, 0.f, boring, true);
                        }
                        else {
                            layout = new StaticLayout(label, paint, userInfo.mRelaWidth
                                    , Layout.Alignment.ALIGN_NORMAL, 1.f, 0.f, true);
                        }
                        // Only the first line's width is used, while the height covers every line;
                        // the max with 1 keeps the bitmap at least 1x1, since createBitmap rejects
                        // zero sizes.
                        float width = Math.max(1f, layout.getLineWidth(0));
                        float height = Math.max(1, layout.getHeight());
                        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
                        layout.draw(new Canvas(bitmap));
                        // true recycles this bitmap after upload, since nothing else holds it.
                        nameTextures[i] = OpenGlUtils.loadTexture(bitmap, -1, true);

                        float[] location = VertexUtils.toNormalizedCoords(info.pos, userInfo.mRelaWidth, userInfo.mRelaHeight);
                        // The corners go in the order top-left, top-right, bottom-left,
                        // bottom-right, offset from pos by the anchor. Example: with mRelaWidth
                        // 720, mRelaHeight 1280, a 144x64 text, anchor (0.5, 0.5) and pos mapped
                        // to (0, 0), x spans -0.2 to 0.2 and y spans -0.05 to 0.05. Anchor (0, 0)
                        // would instead put pos at the top-left corner.
                        float[] vertices = new float[] {
                                location[0] - width/userInfo.mRelaWidth*2f*info.anchor[0],
                                location[1] + height/userInfo.mRelaHeight*2f*info.anchor[1],
                                location[0] + width/userInfo.mRelaWidth*2f*(1f-info.anchor[0]),
                                location[1] + height/userInfo.mRelaHeight*2f*info.anchor[1],
                                location[0] - width/userInfo.mRelaWidth*2f*info.anchor[0],
                                location[1] - height/userInfo.mRelaHeight*2f*(1f-info.anchor[1]),
                                location[0] + width/userInfo.mRelaWidth*2f*(1f-info.anchor[0]),
                                location[1] - height/userInfo.mRelaHeight*2f*(1f-info.anchor[1]),
                        };
                        // Same eight-float quad layout as the avatar buffers.
                        final FloatBuffer buffer = ByteBuffer
                                .allocateDirect(32)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
                        ((Buffer) buffer).position(0);
                        buffer.put(vertices);
                        nameBuffers[i] = buffer;
                    }
                }
                // Id text needs a non-empty key, and unlike the name it is drawn directly with a
                // Paint as one centred line.
                if (!TextUtils.isEmpty(userModel.key) && userInfo.mIds != null
                        && userInfo.mIds.length > 0) {
                    idTextures = new int[userInfo.mIds.length];
                    idBuffers = new FloatBuffer[userInfo.mIds.length];
                    for (int i=0; i<userInfo.mIds.length; i++) {
                        MagicEmojiConfig.UserInfoConfig.StrInfo info = userInfo.mIds[i];
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setColor(Color.parseColor(info.color));
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTextSize(info.size);
                        // The max with 1 keeps the bitmap at least 1x1 when the measured size is
                        // zero.
                        float width = Math.max(1, paint.measureText(userModel.key));
                        float height = Math.max(1, Math.abs(paint.ascent()-paint.descent()));
                        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // Centres the text vertically: with ascent -30 and descent 8, height is 38
                        // and the baseline sits at 19 - (-22)/2 = 30, so the glyphs span 0 to 38.
                        // x = width/2 pairs with CENTER alignment.
                        canvas.drawText(userModel.key, width/2f, height/2f - (paint.descent()+paint.ascent())/2f, paint);
                        idTextures[i] = OpenGlUtils.loadTexture(bitmap, -1, true);

                        float[] location = VertexUtils.toNormalizedCoords(info.pos, userInfo.mRelaWidth, userInfo.mRelaHeight);
                        float[] vertices = new float[] {
                                location[0] - width/userInfo.mRelaWidth*2f*info.anchor[0],
                                location[1] + height/userInfo.mRelaHeight*2f*info.anchor[1],
                                location[0] + width/userInfo.mRelaWidth*2f*(1f-info.anchor[0]),
                                location[1] + height/userInfo.mRelaHeight*2f*info.anchor[1],
                                location[0] - width/userInfo.mRelaWidth*2f*info.anchor[0],
                                location[1] - height/userInfo.mRelaHeight*2f*(1f-info.anchor[1]),
                                location[0] + width/userInfo.mRelaWidth*2f*(1f-info.anchor[0]),
                                location[1] - height/userInfo.mRelaHeight*2f*(1f-info.anchor[1]),
                        };
                        final FloatBuffer buffer = ByteBuffer
                                .allocateDirect(32)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
                        ((Buffer) buffer).position(0);
                        buffer.put(vertices);
                        idBuffers[i] = buffer;
                    }
                }
                // index 0 skips the gender icon, 1 picks maleSrc, and any other value picks
                // femaleSrc. basePath must be non-empty because icons are read from
                // basePath/gender/.
                if (userModel.index != 0 && userInfo.mGenders != null
                        && userInfo.mGenders.length > 0 && !TextUtils.isEmpty(basePath)) {
                    genderTextures = new int[userInfo.mGenders.length];
                    genderBuffers = new FloatBuffer[userInfo.mGenders.length];
                    // Maps each icon path to its uploaded id, so a repeated path reuses one
                    // texture.
                    Map<String, Integer> textures = new HashMap<String, Integer>();
                    for (int i=0; i<userInfo.mGenders.length; i++) {
                        MagicEmojiConfig.UserInfoConfig.GenderInfo info = userInfo.mGenders[i];
                        String src = userModel.index == 1 ? info.maleSrc : info.femaleSrc;
                        // Example: two entries with the same src need only one upload, giving
                        // genderTextures {7, 7} and uniqueGenderTextures {7}.
                        if (textures.get(src) != null) {
                            genderTextures[i] = textures.get(src);
                        }
                        else {
                            Bitmap bitmap = BitmapFactory.decodeFile(basePath + "/gender/" + src);
                            genderTextures[i] = OpenGlUtils.loadTexture(bitmap, -1, true);
                            textures.put(src, genderTextures[i]);
                        }
                        final FloatBuffer buffer = ByteBuffer
                                .allocateDirect(32)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
                        ((Buffer) buffer).position(0);
                        buffer.put(VertexUtils.toNormalizedCoords(info.vertex, userInfo.mRelaWidth, userInfo.mRelaHeight));
                        genderBuffers[i] = buffer;
                    }
                    // The distinct ids from the cache become uniqueGenderTextures, which is used
                    // for deletion.
                    Integer[] textureIds = textures.values().toArray(new Integer[0]);
                    uniqueGenderTextures = new int[textureIds.length];
                    for (int i=0; i<textureIds.length; i++) {
                        uniqueGenderTextures[i] = textureIds[i];
                    }
                }
            }
        });
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Draws the input frame first, so the overlays below are blended on top of it.
        super.onDraw(textureId, cubeBuffer, textureBuffer);

        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA composites colors that are already multiplied by
        // alpha, which is how Android bitmaps are stored and uploaded.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Draws in the order avatar, name, id, gender, clock, so later overlays cover earlier
        // ones; each quad reuses the incoming texture coordinates.
        if (avatarBuffers != null) {
            for (int i=0; i<avatarBuffers.length; i++) {
                super.onDraw(avatarTexture, avatarBuffers[i], textureBuffer);
            }
        }
        if (nameBuffers != null) {
            for (int i=0; i<nameBuffers.length; i++) {
                super.onDraw(nameTextures[i], nameBuffers[i], textureBuffer);
            }
        }
        if (idBuffers!= null) {
            for (int i=0; i<idBuffers.length; i++) {
                super.onDraw(idTextures[i], idBuffers[i], textureBuffer);
            }
        }
        if (genderBuffers != null) {
            for (int i=0; i<genderBuffers.length; i++) {
                super.onDraw(genderTextures[i], genderBuffers[i], textureBuffer);
            }
        }

        // After the clock loop, the array-buffer binding is reset to 0 so that later draws, which
        // pass client-side FloatBuffers as vertex pointers, aren't read as offsets into a bound
        // buffer.
        if (charEffects != null) {
            Date current = new Date(System.currentTimeMillis());
            for (int i=0; i<charEffects.length; i++) {
                // The current time is formatted on every frame, but a string is handed on only
                // when it changes, so a seconds pattern changes it about once per second.
                String timeText = timeFormats[i].format(current);
                // lastTimeTexts starts as nulls, so every entry passes its text on the first
                // frame.
                if (!timeText.equals(lastTimeTexts[i])) {
                    lastTimeTexts[i] = timeText;
                    charEffects[i].a(timeText);
                }
                charEffects[i].f();
            }

            // 重置 VBO 绑定
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }

        // Turns blending off again, so filters drawn after this one start with it disabled.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Frees the same textures that the setUserModel rebuild deletes, then the clock objects
        // created in onInit.
        GLES20.glDeleteTextures(1, new int[]{avatarTexture}, 0);
        if (nameTextures != null) {
            GLES20.glDeleteTextures(nameTextures.length, nameTextures, 0);
        }
        if (idTextures != null) {
            GLES20.glDeleteTextures(idTextures.length, idTextures, 0);
        }
        if (uniqueGenderTextures != null) {
            GLES20.glDeleteTextures(uniqueGenderTextures.length, uniqueGenderTextures, 0);
        }
        if (charEffects != null) {
            for (a effect : charEffects) {
                effect.a();
            }
        }
        // renderer exists only when onInit set up clock text.
        if (renderer != null) {
            renderer.a.a();
            renderer.b.a();
        }
    }
}
