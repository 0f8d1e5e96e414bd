/*
 * Represents a video message whose payload is a serialized MessageProto.Video. refresh rebuilds
 * that proto from the parsed videoInfo when one exists, otherwise from this object's own fields.
 * It also records each local video or cover file in the inherited files map under videoKey or
 * coverKey. setFile and setPath replace a URL by key and re-serialize, but only once videoInfo
 * exists.
 */
package com.kwai.imsdk.message;

import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.im.proto.MessageProto;
import com.kwai.chat.components.mylogger.Logger;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.internal.FileBackedResource;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.imsdk.internal.ResourceUrlResolver;

import java.io.File;

/**
 * 视频
 */

public final class VideoMessage extends FileBackedResource {

    /**
     * Public and non-final; the same values key the files map in refresh and select the branch in
     * setFile, so the two stay in agreement.
     */
    public static String videoKey = "_video";
    public static String coverKey = "_cover";

    private String videoPath;
    private String coverPath;

    private int duration;
    private int width;
    private int height;

    private MessageProto.Video videoInfo;

    public VideoMessage(KwaiMessage msg) {
        super(msg);
    }

    public VideoMessage(Conversation.MessageRecordBase record) {
        super(record);
    }

    /**
     * 设置视频的url
     */
    @Override
    public void setPath(String path) {
        if (videoInfo != null) {
            videoInfo.url = path;
            setPayload(MessageNano.toByteArray(videoInfo));
        }
    }

    /**
     * 获取视频的URL
     */
    @Override
    public String getTitle() {
        // Before any proto exists this falls back to the inherited title field, which refresh then
        // uses as the video source.
        return videoInfo != null ? videoInfo.url : title;
    }

    /**
     * 刷新path或者title 后调用以下，使其生效
     */
    @Override
    public void refresh() {
        final MessageProto.Video info = new MessageProto.Video();
        // Clearing first leaves the map holding only the files found local during this refresh.
        files.clear();

        info.url = resolveFileUri(videoKey, getTitle());
        info.coverUrl = resolveFileUri(coverKey, videoInfo != null ? videoInfo.coverUrl : coverPath);

        info.height = videoInfo != null ? videoInfo.height : height;
        info.width = videoInfo != null ? videoInfo.width : width;
        info.duration = videoInfo != null ? videoInfo.duration : duration;

        // Unlike the other values, the file name ignores videoInfo: it is videoPath if set,
        // otherwise a name derived from title.
        info.fileName = TextUtils.isEmpty(videoPath) ? FileUtils.getFileName(title) : videoPath;
        info.path = path;

        videoInfo = info;
        setPayload(MessageNano.toByteArray(videoInfo));
    }

    private String resolveFileUri(String key, String path) {
        if (ResourceUrlResolver.isLocalPath(path)) {
            File file = new File(path);
            files.put(key, file);
            return Uri.fromFile(file).toString();
        }
        return path;
    }

    @Override
    public String getSummary() {
        return IMClient.getInstance().resolveDisplayText(this);
    }

    /**
     * 解析本地的originContent,存到videoInfo
     */
    @Override
    public void parseContent(byte[] originContent) {
        try {
            videoInfo = MessageNano.mergeFrom(new MessageProto.Video(), originContent);

        } catch (InvalidProtocolBufferNanoException e) {
            Logger.logException(e);
        }
    }

    @Override
    public void setFile(String sKey, String sPath) {
        if (TextUtils.equals(sKey, coverKey)) {
            if (videoInfo != null) {
                videoInfo.coverUrl = sPath;
                setPayload(MessageNano.toByteArray(videoInfo));
            }

        } else if (TextUtils.equals(sKey, videoKey)) {
            setPath(sPath);

        } else {
            // Keys other than videoKey and coverKey change nothing and are only logged.
            Logger.e("path key not support.");
        }
    }

    /**
     * 返回扩展的文件类型
     */
    @Override
    public String getMessageType() {
        return "video_msg";
    }
}
