/*
 * Shows one remote picture full screen. onCreateView picks one of two layouts from the no_sidle
 * flag, gives the pic_url image to Fresco with a callback bound to the ImageView, and finishes the
 * host activity in three cases: the arguments are missing, the URL is empty, or the image is
 * tapped.
 */
package com.velbeno.gifshow.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.image.FrescoImages;
import com.velbeno.image.ImageViewCallback;
import com.velbeno.utility.UiUtils;

/**
 * (pic_url) in {@link Bundle} arguments stores the URL of the picture.
 */
public final class ImagePreviewFragment extends BaseFragment {

	private ImageView imageView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments no view is built, and the fragment returns null while its activity
		// closes.
		if (getArguments() == null) {
			getActivity().finish();
			return null;
		}
		View view;
		if (!getArguments().getBoolean("no_sidle", false)) {
			view = UiUtils.inflateView(container, R.layout.picture_preview_pagers);
		} else {
			view = UiUtils.inflateView(container, R.layout.picture_preview_pagers_without_side);
		}
		imageView = (ImageView) view.findViewById(R.id.PicImageView);
		final String picUrl = getArguments().getString("pic_url");
		if (TextUtils.isEmpty(picUrl)) {
			// An empty or null URL finishes the activity but still returns the inflated view, so
			// the click listener below is attached anyway.
			getActivity().finish();
		} else {
			FrescoImages
					.fetchDrawable(ImageRequestBuilder.newBuilderWithSource(Uri.parse(picUrl)).build(),
							new ImageViewCallback(null, imageView));
		}
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View arg0) {
				// Tapping the image closes the host screen while the fragment is attached.
				if (isAdded()) {
					getActivity().finish();
				}
			}
		});

		return view;
	}
}
