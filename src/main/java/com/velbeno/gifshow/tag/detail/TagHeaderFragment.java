/*
 * Shows the name of the tag passed in the arguments under "tag" as the header title. When the
 * arguments, the tag response or its tag is missing, it finishes the host activity and returns the
 * bare inflated layout.
 */
package com.velbeno.gifshow.tag.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.utility.UiUtils;

public final class TagHeaderFragment extends BaseFragment {

  private TagResponse tagInfo;
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = UiUtils.inflateView(container, R.layout.fragment_tag_header);

    if (getArguments() != null) {
      tagInfo = getArguments().getParcelable("tag");
      if (tagInfo == null || tagInfo.tag == null) {
        getActivity().finish();
        return view;
      }
    } else {
      getActivity().finish();
      return view;
    }

    // Execution reaches this point only with a non-null tag, so tagName can be read directly.
    TextView headerTitle = ((TextView)view.findViewById(R.id.title_tv));
    headerTitle.setText(tagInfo.tag.tagName);
    return view;
  }

  @Override
  public final int getPageId() {
    return 27;
  }
}
