/*
 * Implements the magic emoji plugin entry points, mostly by delegating. Face lists and files come
 * from MagicFaceCache, selected faces per key live in MagicFaceRegistry, and filter chains come
 * from FilterChainFactory. create also loads saved paint strokes into every MorphFilter of the new
 * chain from getMagicEmojiPaintPath. downloadMagicFace wraps the callback-based
 * MagicFaceDownloadHelper in an Observable.
 */
package com.velbeno.plugin.magicemoji;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.magicemoji.ResourceIncompleteException;
import com.velbeno.gifshow.magicemoji.model.BeautifyStrategy;
import com.velbeno.gifshow.model.response.MagicEmojiResponse;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiCallback;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.plugin.magicemoji.filter.FilterChainFactory;
import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;
import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;
import com.velbeno.plugin.magicemoji.filter.morph.MorphFilter;
import com.velbeno.plugin.tag.magicface.TagMagicFaceActivity;
import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import java.io.File;

/**
 * This entry point delegates to MagicFaceManager, MagicFaceRegistry and
 * FilterChainFactory.
 */
public class MagicEmojiPluginImpl implements MagicEmojiPlugin {

	private static final String TAG = "MagicEmojiPluginImpl";
	private static final int VF_RESOURCE_VERSION = 3;

	@Override
	public boolean isAvailable() {
		// Available only on API 18 (Jelly Bean MR2) or newer.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	@Override
	public Observable<MagicEmojiResponse> refreshCategories() {
		return MagicFaceCache.fetchResponseByKey("magic_face_cache_key");
	}

	@Override
	public void requestMagicEmojiUnionData() {
		// The result is discarded and the error consumer swallows failures, so a failed request is
		// not routed to RxJava's global error handler.
		MagicFaceCache.fetchUnionResponse()
			.subscribeOn(RxSchedulers.ioScheduler)
			.subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					// 忽略请求失败
				}
			});
	}

    @Override
	public void setSelectedMagicFace(String key, MagicEmoji.MagicFace magicFace) {
        // Stores the face under key so that getSelectedMagicFace with the same key returns it.
        MagicFaceRegistry.getInstance().put(key, magicFace);
	}

	@Override
	public int getSupportVersion() {
		return 171;
	}

	@Override
	public int getTrackDataVersion() {
		return 3;
	}

	@Override
	public String getTrackDataMD5() {
		return "7f429027da5d3ffa4b3681f2af2397d9";
	}

	@Override
	public MagicEmoji.MagicFace getSelectedMagicFace(String key) {
		return MagicFaceRegistry.getInstance().get(key);
	}

	@Override
	public void startTagMagicFaceActivity(Context context, MagicEmoji.MagicFace magicFace) {
		TagMagicFaceActivity.start(context, magicFace);
	}

	@Override
	public File getMagicFaceFile(MagicEmoji.MagicFace magicFace) {
		return MagicFaceCache.getMagicFaceFile(magicFace);
	}

	@Override
	public Fragment newMagicEmojiFragment(MagicEmojiCallback magicEmojiCallback, boolean hasMusic) {
		MagicEmojiFragment fragment = MagicEmojiFragment.newInstance(hasMusic);
		// The first true flag wins in this order: with both cameraNoMusic and live set, the source
		// is CAMERA_NO_MUSIC; with none set, source keeps whatever newInstance gave it.
		if (magicEmojiCallback.cameraNoMusic) {
			fragment.source = MagicEmojiFragment.Source.CAMERA_NO_MUSIC;
		} else if (magicEmojiCallback.cameraPhotoFullscreen) {
			fragment.source = MagicEmojiFragment.Source.CAMERAPHOTO_FULLSCREEN;
		} else if (magicEmojiCallback.cameraFullscreen) {
			fragment.source = MagicEmojiFragment.Source.CAMERA_FULLSCREEN;
		} else if (magicEmojiCallback.live) {
			fragment.source = MagicEmojiFragment.Source.LIVE;
		}
		// The callback object itself is kept as the fragment's parameters.
		fragment.emojiParams = magicEmojiCallback;
		return fragment;
	}

  /**
   * 构造一个magicEmoji滤镜，并导入画笔信息
   */
  @Override public MagicEmojiFilter2 create(String path, Context context, int width,
                                           int height) throws ResourceIncompleteException {
    // Chains are always built with ARC_BEAUTIFY and a fresh RenderState; a null chain is returned
    // as null without loading strokes.
    MagicEmojiFilter2 emojiFilter = FilterChainFactory.createFilterChain(path, context, width, height, BeautifyStrategy.ARC_BEAUTIFY, new RenderState(), true);
    if (emojiFilter != null) {
      // Every MorphFilter in the chain, not just the first, loads strokes from the same paint
      // path.
      for (GPUImageFilter filter : emojiFilter.getFilters()) {
        if (filter instanceof MorphFilter) {
          ((MorphFilter) filter).load(getMagicEmojiPaintPath()); // 导入画笔信息
        }
      }
    }
    return emojiFilter;
  }

  /**
   * 获取画笔保存地址
   */
  @Override
  public String getMagicEmojiPaintPath() {
    // Resolves to magic_emoji_paint_path inside the app cache dir, giving the same string on every
    // call.
    File magicEmojiDir = new File(GifshowApplication.getInstance().getCacheDir(), "magic_emoji_paint_path");
    return magicEmojiDir.getAbsolutePath();
  }

  @Override
  public Observable<MagicEmoji.MagicFace> downloadMagicFace(final MagicEmoji.MagicFace magicFace) {
    // Each subscription starts its own download request; progress is ignored, an error ends the
    // stream, and success emits the face once and then completes.
    return Observable.create(new ObservableOnSubscribe<MagicEmoji.MagicFace>() {
      @Override
      public void subscribe(final ObservableEmitter<MagicEmoji.MagicFace> emitter) {
        MagicFaceCache.getDownloadHelper().startDownload(magicFace, new MagicFaceDownloadHelper.MagicFaceDownloadCallback() {
          @Override
          public void onProgress(MagicEmoji.MagicFace magicEmoji, int current, int total) {
          }

          @Override
          public void onError(MagicEmoji.MagicFace magicEmoji, Throwable t) {
            emitter.onError(t);
          }

          @Override
          public void onComplete(MagicEmoji.MagicFace magicEmoji) {
            emitter.onNext(magicEmoji);
            emitter.onComplete();
          }
        });
      }
    });
  }

  @Override
  public void clearCache() {
    MagicFaceCache.clearCache();
  }

}
