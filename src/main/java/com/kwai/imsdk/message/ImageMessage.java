/*
 * Represents an image message whose payload is a serialized MessageProto.Image. Received messages
 * fill imageInfo through parseContent. Locally created ones call refresh, which re-encodes the
 * source file as a JPEG in the login cache directory, reads its pixel size, and serializes a new
 * Image pointing at the cache file's URI. Getters return null, 0 or the inherited path until
 * imageInfo is filled.
 */
package com.kwai.imsdk.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.im.proto.MessageProto;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.imsdk.internal.ResourceEntry;
import com.kwai.imsdk.internal.parser.MentionParser;
import com.kwai.imsdk.internal.util.BitmapUtil;
import com.kwai.imsdk.internal.util.ImageFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 图片消息
 */
public final class ImageMessage extends ResourceEntry {

    public int pictureFlags;

    private MessageProto.Image imageInfo;

    public ImageMessage(KwaiMessage msg) {
        super(msg);
    }

    public ImageMessage(Conversation.MessageRecordBase record) {
        super(record);
    }

    /**
     * @param category 会话类型
     * @param targetId 会话对象Id
     */
    public ImageMessage(int category, String targetId, String title, String path) {
        super(category, targetId, title, path);
        // Fixes subType to 1 for locally built image messages; the other constructors keep
        // whatever the source held.
        this.subType = 1;
    }

    @Override
    public String getSummary() {
        return IMClient.getInstance().resolveDisplayText(this);
    }

    /**
     * 解析本地的originContent,存到imageInfo
     */
    @Override
    public void parseContent(byte[] originContent) {
        try {
            imageInfo = MessageNano.mergeFrom(new MessageProto.Image(), originContent);

        } catch (InvalidProtocolBufferNanoException e) {
        }
    }

    /**
     * 设置图片的URL
     */
    @Override
    public void setPath(String path) {
        if (imageInfo != null) {
            imageInfo.url = path;
            setPayload(MessageNano.toByteArray(imageInfo));
        }
    }

    /**
     * 获取图片的URL
     */
    @Override
    public String getTitle() {
        return imageInfo != null ? imageInfo.url : null;
    }

    @Override
    public String getPath() {
        // Prefers the path stored in the proto and falls back to the inherited path before
        // imageInfo exists.
        return imageInfo != null ? imageInfo.path : super.getPath();
    }

    /**
     * 获取Mention IDs
     *
     * @return Mention IDs
     */
    public List<String> getMentions() {

        // Uses the image URL from getTitle as the text to parse. With no parsed or built imageInfo
        // that URL is null, so the result is an empty list.
        final String content = getTitle();

        if (TextUtils.isEmpty(content)) {
            return Collections.emptyList();
        }
        return IMClient.getInstance().config.getUrls(new MentionParser(content));
    }

    /**
     * Both dimensions read 0 until parseContent or refresh fills imageInfo.
     */
    public int getWidth() {
        return imageInfo != null ? imageInfo.width : 0;
    }

    public int getHeight() {
        return imageInfo != null ? imageInfo.height : 0;
    }

    /**
     * 刷新path或者title 后调用以下，使其生效
     */
    @Override
    public void refresh() {
        final File file = cacheImage(title);
        setPath(file.getAbsolutePath());
        // Width and height are read from the cached file, so they describe the cached copy rather
        // than the source file.
        final BitmapFactory.Options options = ImageFileUtil.decodeBounds(file);
        imageInfo = new MessageProto.Image();
        imageInfo.url = Uri.fromFile(file).toString();
        imageInfo.width = options.outWidth;
        imageInfo.height = options.outHeight;
        imageInfo.path = path;

        setPayload(MessageNano.toByteArray(imageInfo));
    }

    /**
     * 将图片写入缓存目录，失败时返回null
     */
    private static File cacheImage(String filePath) {
        File result = null;
        String cacheDir = IMClient.getInstance().loginInfo.cacheDir;
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The cache file name combines a hash of the source path with the source's file name, so
        // sources with the same name in different folders map to different cache files.
        String name = Integer.toHexString(filePath.hashCode()) + "_" + new File(filePath).getName();
        // Integer.toHexString prints a negative hash as eight unsigned digits, so a hash of -1
        // gives ffffffff_a.png, never a minus sign.
        File cacheFile = new File(cacheDir, name);
        try {
            // The bitmap is written as JPEG data even when the name keeps the source extension, so
            // a.png ends up as JPEG bytes under a name ending _a.png.
            Bitmap bitmap = BitmapUtil.decodeScaledBitmap(filePath);
            if (bitmap != null) {
                BitmapUtil.saveJpeg(bitmap, cacheFile.getAbsolutePath());
                result = cacheFile;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 返回扩展的文件类型
     */
    @Override
    public String getMessageType() {
        return "image_msg";
    }
}
