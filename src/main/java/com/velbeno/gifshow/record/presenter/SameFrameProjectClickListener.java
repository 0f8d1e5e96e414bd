/*
 * Click handler tied to one capture project at construction. Each click passes that same project
 * to the presenter's toggleRecordEnabled, and the clicked view is ignored.
 */
package com.velbeno.gifshow.record.presenter;

import android.view.View;

import com.velbeno.gifshow.record.model.CaptureProject;

final class SameFrameProjectClickListener implements View.OnClickListener {
    private final CaptureProject project;
    private final CameraSameFramePresenter presenter;

    SameFrameProjectClickListener(CameraSameFramePresenter presenter, CaptureProject project) {
        this.presenter = presenter;
        this.project = project;
    }

    @Override
    public final void onClick(View view) {
        presenter.toggleRecordEnabled(project);
    }
}
