/*
 * Runnable that sizes a bottom panel to the space left under the camera view and shrinks the
 * square buttons inside it when that space is short. It reads measured heights, so it needs the
 * views to have been laid out already; a child still measured at zero skips the shrink step.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.DisplayUtils;

final class CameraFragment$21
  implements Runnable
{
  final CameraFragment fragment;
  final View view;

  CameraFragment$21(CameraFragment paramCameraFragment, View paramView)
  {
    fragment = paramCameraFragment;
    view = paramView;
  }
  
  @Override
  public final void run()
  {
    // The panel height is the root height minus the camera height, kept to at least 70 dp and
    // then, by the check below, to at least 120 dp. For example, a 120 px gap on a density-3
    // screen becomes 360 px.
    int j = Math.max(fragment.rootView.getMeasuredHeight() - fragment.cameraView.getMeasuredHeight(), DisplayUtils.dpToPx(70.0F));
    int i = j;
    if (j < DisplayUtils.dpToPx(120.0F)) {
      i = DisplayUtils.dpToPx(120.0F);
    }
    ViewGroup.LayoutParams localLayoutParams = view.getLayoutParams();
    localLayoutParams.height = i;
    view.setLayoutParams(localLayoutParams);
    View localView = view.findViewById(R.id.ic);
    View localView1 = view.findViewById(R.id.ii);
    View localView2 = view.findViewById(R.id.ie);
    View localView3 = view.findViewById(R.id.ig);
    View localView4 = view.findViewById(R.id.ib);
    // Scale the square buttons down when the panel is shorter than the largest one
    if (i < localView3.getMeasuredHeight())
    {
      j = localView3.getMeasuredHeight();
      // j holds the old measured height of the largest view, and k is the panel height minus the
      // measured height of ib. With a panel of 360 and ib at 80, k is 280 and the largest view
      // becomes 280 by 280.
      int k = i - localView4.getMeasuredHeight();
      localView3.getLayoutParams().height = k;
      localView3.getLayoutParams().width = localView3.getLayoutParams().height;
      // The other views keep their ratio to j. A 200 px view with j at 400 and k at 280 becomes a
      // 140 px square.
      localView2.getLayoutParams().height = ((int)((float)localView2.getLayoutParams().height / j * k));
      localView2.getLayoutParams().width = localView2.getLayoutParams().height;
      localView1.getLayoutParams().height = ((int)((float)localView1.getLayoutParams().height / j * k));
      localView1.getLayoutParams().width = localView1.getLayoutParams().height;
      localView.getLayoutParams().height = ((int)(k * ((float)localView.getLayoutParams().height / j)));
      localView.getLayoutParams().width = localView.getLayoutParams().height;
      view.requestLayout();
    }
  }
}
