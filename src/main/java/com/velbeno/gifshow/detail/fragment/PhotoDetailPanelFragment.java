/*
 * Shows the photo detail items panel. A PhotoDetailItemsPresenter created in onCreate is attached
 * to the inflated view in onViewCreated and bound to photoParams and the shared holder
 * panelContext. The holder's activity is set from the host in three callbacks. Its detailFragment
 * is set in onAttach when the parent is a PhotoDetailFragment.
 */
package com.velbeno.gifshow.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.presenter.PhotoDetailItemsPresenter;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

public final class PhotoDetailPanelFragment extends Fragment {

	BaseDetailFragment.DetailHolder panelContext = new BaseDetailFragment.DetailHolder();
	/**
	 * Never assigned in this class; bind receives whatever value it holds when onViewCreated runs.
	 */
	PhotoDetailActivity.DetailArgs photoParams;
	private PhotoDetailItemsPresenter commentPresenter;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the view exists so onViewCreated can create and bind it on the new view.
		commentPresenter = new PhotoDetailItemsPresenter(false, false);
	}

	@Override
    public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            panelContext.activity = (GifshowActivity) getActivity();
        }
	}

	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.fragment_photo_detail_2, container, false);
        if (getActivity() != null) {
            panelContext.activity = (GifshowActivity) getActivity();
        }
		return parent;
	}

	@Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            panelContext.activity = (GifshowActivity) getActivity();
        }
		commentPresenter.create(view);
		commentPresenter.bind(photoParams, panelContext);
	}

	@Override
    public final void onAttach(Context context) {
		super.onAttach(context);
		// Any other parent type leaves detailFragment unset in the holder.
		if (getParentFragment() instanceof PhotoDetailFragment) {
			panelContext.detailFragment = (PhotoDetailFragment) getParentFragment();
		}
	}

}
