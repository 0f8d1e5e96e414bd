/*
 * Builds the camera screen's presenter set. The constructor creates eight presenters in a fixed
 * order and registers each with the base class. It also keeps the same array so that activity
 * results can be passed on to them.
 */
package com.velbeno.gifshow.record.presenter;

import android.content.Intent;

public final class CameraPresenterGroup extends CameraBasePresenter
{
    private CameraBasePresenter[] presenters;

    public CameraPresenterGroup()
    {
        super();
        presenters = new CameraBasePresenter[] { new CameraControlPresenter(), new CameraMusicPresenter(), new CameraMagicFacePresenter(), new CameraLookupFilterPresenter(), new CameraImitationShowPresenter(), new CameraCapturePresenter(), new CameraGuidePresenter(), new CameraSameFramePresenter() };
        for (int i = 0; i < presenters.length; i++)
        {
            // View id 0: every presenter of the array is created on the fragment's own view.
            super.addPresenter(0, presenters[i]);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Each result reaches every presenter in array order, and no presenter is skipped based on
        // the request code.
        for (int i = 0; i < presenters.length; i++)
        {
            presenters[i].onActivityResult(requestCode, resultCode, data);
        }
    }
}
