/*
 * Shows the description of the TagResponse passed as the "tag" serializable argument, and finishes
 * the host activity when that argument or its tag is missing.
 */
package com.velbeno.gifshow.tag.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.util.DisplayUtils;

public class TagDescriptionFragment extends BaseFragment {

  private TagResponse tagItem;

  @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = DisplayUtils.inflate(container, R.layout.i3);

    if (getArguments() != null) {
      tagItem = (TagResponse) getArguments().getSerializable("tag");
      if (tagItem == null || tagItem.tag == null) {
        // finish() does not end this method, so the view is still inflated and returned. The guard
        // below then skips setting the text.
        getActivity().finish();
      }
    } else {
      getActivity().finish();
    }

    if (tagItem != null && tagItem.tag != null) {
      ((TextView) view.findViewById(R.id.yt)).setText(tagItem.tag.description);
    }

    return view;
  }

  @Override public int getPageId() {
    return 12;
  }
}
