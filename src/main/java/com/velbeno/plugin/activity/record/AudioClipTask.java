/*
 * Cuts the source video down to the range chosen in VideoClipActivity on a background task.
 * Cropped frames go into a frame buffer file and the matching audio into a separate mp4, and both
 * paths are then handed to VideoClipActivity.mergeAudio. onPreExecute snapshots the range and
 * stops playback. clipAudio does the work and reports progress on a scale of frameCount + 10,
 * where the last ten units belong to audio. onPostExecute then merges the files, or onCancelled
 * deletes them, reading the two paths that clipAudio set.
 */
package com.velbeno.plugin.activity.record;

import android.graphics.Bitmap;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.media.FrameBufferFactory;
import com.velbeno.gifshow.media.MediaDecoder;
import com.velbeno.gifshow.media.ProgressListener;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.builder.AudioProcessor;
import com.velbeno.gifshow.util.EncodeSizeUtils;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.IdGenerator;

import java.io.File;
import java.io.IOException;

final class AudioClipTask extends ProgressTask {

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.clipAudio();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is always a Boolean from clipAudio, and merging also requires that no cancel
		// arrived after the background work ended.
		final Boolean isOK = (Boolean) result;
		super.onPostExecute(isOK);
		if (isOK && !this.cancelled.get()) {
			// save file
			VideoClipActivity.mergeAudio(activity16,clipVideoPath, clipAudioPath);
		}
	}

	final VideoClipActivity activity16;

	private String clipVideoPath, clipAudioPath;

	/**
	 * 剪切到的目标起点和终点
	 */
	private int clipStart = 0, clipEnd = 0;

	AudioClipTask(final VideoClipActivity activity) {
		super(activity);
		this.activity16 = activity;

		this.cancelable = true;
		this.setMessage(R.string.ec).setProgress(0, 100);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// 初始化正确的默认播放时间位置（开始和结束）
		this.clipStart = this.activity16.startOffset;
		this.clipEnd = this.activity16.adjustedEnd;

		// Queued handler work is dropped and the animator and player are paused so preview
		// playback stops during the clip.
		this.activity16.handler.removeCallbacksAndMessages(null);
		this.activity16.clipController.animator.pause();
		this.activity16.mediaPlayer.pause();
	}

	private Boolean clipAudio() {
		MediaDecoder Decoder = null;
		try {
			Decoder = new MediaDecoder(new File(this.activity16.sourcePath), EncodeSizeUtils.getMaxEncodeSide(false), EncodeSizeUtils.getEncodeDelay());
		} catch (IOException e) {
			ToastUtil.alert(R.string.gn, new Object[0]);
			return false;
		}

		final int position = this.clipStart;
		Decoder.seekTo(position);
		this.activity16.delayMs = Decoder.getFrameDuration();

		// Caps the clip length at clipDurationLimit: start 2000, limit 10000 and end 15000 give
		// clipEnd 12000.
		this.clipEnd = Math.min(position + this.activity16.clipDurationLimit, this.clipEnd);

		// Frames are counted inclusively: start 2000, end 5000 and a 100 ms frame duration give 1
		// + 30 = 31 frames.
		final int frameCount = 1 + (this.clipEnd - position) / Decoder.getFrameDuration(); // 剪切完成的视频总帧数

		// 计算视频剪切
		final int width = Decoder.getWidth(), height = Decoder.getHeight();
		final int video_width, video_rotation, video_height;
		video_rotation = Decoder.getRotation();
		// Rotations of 90 and 270 swap width and height so the sizes describe the upright picture;
		// 0 and 180 keep them.
		if (video_rotation == 0|| (video_rotation / 90 & 1) != 1) {
			video_width = width;
			video_height = height;
		} else {
			video_width = height;
			video_height = width;
		}

		// rows to cut off so the frame fits the screen ratio
		final int cut_y;
		final int current_video_height;
		current_video_height = (int) (video_width * VideoClipActivity.screenRatio);
		// Only surplus height is trimmed: width 720, ratio 1.0 and height 1280 give a target of
		// 720 rows, cut_y 560 and a 720 by 720 buffer; a shorter frame keeps every row.
		cut_y = (video_height - current_video_height) > 0 ? (video_height - current_video_height) : 0;
		final int buffWidth = video_width;
		final int buffHeight = video_height - cut_y;

		FrameBuffer frameBuffer = null;
		int appendFrameCount = 0;
		try {
			// If creation throws, frameBuffer stays null, no frames are written, and the task ends
			// with the failure toast and a false result.
			frameBuffer = FrameBufferFactory.createBuffer(28, buffWidth, buffHeight, frameCount);
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (frameBuffer != null) {
			final long currentTimeStamp = IdGenerator.nextId();
			this.clipVideoPath = frameBuffer.getFile().getAbsolutePath();
			this.clipAudioPath = new File(App.filesDir, "video-clip-audio-" + currentTimeStamp + ".mp4").getAbsolutePath();
			Bitmap bitmap;
			// The decode bitmap takes the upright size, so the crop below works in the same
			// coordinates as video_width and video_height.
			if (video_rotation % 180 == 90) {
				bitmap = Bitmap.createBitmap(Decoder.getHeight(),
						Decoder.getWidth(), Bitmap.Config.ARGB_8888);
			} else {
				bitmap = Bitmap.createBitmap(Decoder.getWidth(),
						Decoder.getHeight(), Bitmap.Config.ARGB_8888);
			}

			// Decodes and discards frames until the decoder time reaches the start, since the seek
			// may stop short of it.
			while (!this.cancelled.get()
					&& Decoder.getCurrentTime() < position
					&& Decoder.decodeFrame(bitmap, false)) {
			}
			int frameIndex = 0;
			while (!this.cancelled.get() && Decoder.decodeFrame(bitmap, false)
					&& frameIndex < frameCount) {
				// Without surplus rows the decoded bitmap is appended as is; otherwise a copy
				// starting at cut_y / 2 is appended and recycled at once. A failed append is only
				// logged.
				if (cut_y == 0) {
					if (!frameBuffer.appendFrame(bitmap)) {
						Log.logError();
					}
				} else {

					// cut the same amount from top and bottom
					Bitmap newBM = Bitmap.createBitmap(bitmap,
							0, cut_y / 2, bitmap.getWidth(), bitmap.getHeight() - cut_y,
							null, true);
					if (!frameBuffer.appendFrame(newBM)) {
						Log.logError();
					}
					newBM.recycle();

				}
				this.setProgress(frameIndex++, frameCount + 10);
			}
			bitmap.recycle();

			appendFrameCount = frameBuffer.getFrameCount();
			// With at least one frame appended, progress jumps to frameCount, the start of the
			// audio share.
			if (!this.cancelled.get() && appendFrameCount > 0) {
				frameBuffer.setProgressListener(null);
				this.setProgress(frameCount, frameCount + 10);
			}
		}

		org.apache.commons.io.IOUtils.closeQuietly(Decoder);
		org.apache.commons.io.IOUtils.closeQuietly(frameBuffer);

		// 视频剪切完成

		// 音频剪切
		boolean audioFailed = false;
		// Audio is extracted only when frames exist and no cancel arrived; otherwise the failure
		// toast is shown.
		if (!this.cancelled.get() && appendFrameCount > 0) {
			try {
				final AudioProcessor processor = new AudioProcessor(
						new File(this.clipAudioPath));
				processor.setListener(new ProgressListener() {

					@Override
					public void onProgress(float progress, long ms) {
						// Maps audio progress onto the last ten units: progress 0.5 with
						// frameCount 31 reports 36 of 41.
						final int current = (int) (progress * 10); // 剩余10个单位

						AudioClipTask.this.setProgress(frameCount + current,
								frameCount + 10);
					}
				});
				processor.setSource(
						new File(this.activity16.sourcePath), position,clipEnd);
				// A cancel that arrives during setup calls cancel on the processor instead of
				// processing.
				if (this.cancelled.get()) {
					processor.cancel();
				} else {
					processor.process();
				}
			} catch (IOException e) {
				StatLogger.logError("clipaudio", e);
				audioFailed = true;
			}
			// Progress is set to full whether the audio step succeeded or failed.
			this.setProgress(frameCount + 10, frameCount + 10);
		} else {
			ToastUtil.alert(R.string.gn, new Object[0]);
		}

		// Needs at least one frame and no cancellation. An audio IOException is logged and
		// makes the result false.
		return !this.cancelled.get() && appendFrameCount > 0 && !audioFailed;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// Rewinds the player to the activity's clipStart and deletes any partial output; both
		// paths stay null if the cancel came before the frame buffer existed.
		if (this.activity16.mediaPlayer != null) {
			this.activity16.mediaPlayer.seekTo(this.activity16.clipStart);
		}

		// 清空原来生成的文件
		if (this.clipAudioPath != null) {
			new File(this.clipAudioPath).delete();
		}
		if (this.clipVideoPath != null) {
			new File(this.clipVideoPath).delete();
		}
		ToastUtil.info(R.string.dr, new Object[0]);
	}
}
