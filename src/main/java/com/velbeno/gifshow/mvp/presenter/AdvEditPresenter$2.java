/*
 * Delegate that connects the editor widget to the presenter's player controller and action
 * manager. Time, duration, project and preview calls pass straight to playerController. Touch
 * handling runs through findContentAt, onContentSelected, onContentChanged and onContentReleased.
 * Selecting lifts an action out of the viewport's content list and hides its sub-asset in the
 * preview. Releasing puts the action back and merges its sub-asset into the project by assetOrder.
 * Each content method returns null or does nothing while actionManager is null.
 */
package com.velbeno.gifshow.mvp.presenter;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.ActionContent;
import com.velbeno.gifshow.widget.adv.AdvActionManager;
import com.velbeno.gifshow.widget.adv.AdvEditorDelegate;
import com.velbeno.gifshow.widget.adv.model.ActionRangeItem;

public final class AdvEditPresenter$2 extends AdvEditorDelegate {
    final AdvEditPresenter this$0;

    public AdvEditPresenter$2(AdvEditPresenter advEditPresenter) {
        this.this$0 = advEditPresenter;
    }

    @Override
    public final double getCurrentTime() {
        return this.this$0.playerController.getCurrentPosition();
    }

    @Override
    public final double getDuration() {
        return this.this$0.playerController.getDuration();
    }

    @Override
    public final EditorSdk2.VideoEditorProject getProject() {
        return this.this$0.playerController.getProject();
    }

    @Override
    public final void updatePreview() {
        this.this$0.playerController.updatePreview();
    }

    @Override
    public final ActionContent findContentAt(float x, float y) {
        ActionContent content;
        if (this.this$0.playerController.actionManager == null) {
            content = null;
        } else {
            AdvActionManager manager = this.this$0.playerController.actionManager;
            if (manager.viewport.contentActions != null) {
                // 从最上层开始查找当前时间可见且命中的内容
                for (int i = manager.viewport.contentActions.size() - 1; i >= 0; i--) {
                    Action action = manager.viewport.contentActions.get(i);
                    // Only actions that are active at the preview's current time and visible are
                    // hit-tested, so a hidden or inactive item never blocks one underneath.
                    if (action != null && action.isActiveAt(manager.preview.getCurrentTime()) && action.isVisible()) {
                        content = action.content;
                        if (content.contains(x, y)) {
                            return content;
                        }
                    }
                }
            }
            // Reached when no active, visible content contains the point, and also when
            // contentActions is null.
            content = null;
        }
        return content;
    }

    @Override
    public final void onContentChanged(ActionContent c) {
        if (this.this$0.playerController.actionManager != null) {
            AdvActionManager manager = this.this$0.playerController.actionManager;
            // Content is stored only when its id matches the selected action; changes to any other
            // content are ignored.
            if (c != null && manager.selectedAction != null && c.id == manager.selectedAction.id) {
                manager.selectedAction.content = c;
                manager.updateSelection();
                manager.selectedIndex = -1;
            }
        }
    }

    @Override
    public final void onContentSelected(ActionContent c) {
        if (this.this$0.playerController.actionManager != null) {
            AdvActionManager manager = this.this$0.playerController.actionManager;
            if (c != null) {
                Action action = manager.findAction(c.id);
                if (action != null) {
                    manager.selectedIndex = manager.viewport.contentActions.indexOf(action);
                    EditorSdk2.SubAsset asset = manager.findSubAsset(action.id);
                    if (asset != null) {
                        // The sub-asset is hidden both by the id lookup and by the one the action
                        // resolves from the current project, and updateProject then pushes the
                        // change.
                        asset.hiddenInPreview = true;
                    }
                    action.getSubAsset(manager.preview.getProject()).hiddenInPreview = true;
                    manager.updateProject();
                    manager.selectedAction = action;
                    manager.selectedActions.put(action.type, action);
                    if (manager.selectionListener != null) {
                        // The listener gets the timeline item's data, looked up in viewport.items
                        // by the selected action's itemId and cast to ActionRangeItem.
                        manager.selectionListener.onSelected(
                                (ActionRangeItem) manager.viewport.items.get(Long.valueOf(manager.selectedAction.itemId)).data);
                    }
                    // Removing the action keeps findContentAt from returning it until
                    // onContentReleased adds it back.
                    manager.viewport.contentActions.remove(action);
                }
            }
        }
    }

    @Override
    public final void onContentReleased(ActionContent c) {
        if (this.this$0.playerController.actionManager != null) {
            AdvActionManager manager = this.this$0.playerController.actionManager;
            if (c != null) {
                manager.selectedIndex = -1;
                if (manager.selectedAction != null && c.id == manager.selectedAction.id) {
                    EditorSdk2.SubAsset asset = manager.findSubAsset(manager.selectedAction.id);
                    manager.preview.getProject().subAssets = AdvEditUtil.mergeSubAsset(
                            manager.preview.getProject().subAssets, asset, manager.viewport.assetOrder);
                }
                Action action = manager.findAction(c.id);
                if (action != null) {
                    EditorSdk2.SubAsset asset = manager.findSubAsset(action.getSubAsset(manager.preview.getProject()).assetId);
                    // The contains check keeps the action from being listed twice when it was
                    // never removed on selection.
                    if (!manager.viewport.contentActions.contains(action)) {
                        manager.viewport.contentActions.add(action);
                    }
                    manager.preview.getProject().subAssets = AdvEditUtil.mergeSubAsset(
                            manager.preview.getProject().subAssets, asset, manager.viewport.assetOrder);
                }
                manager.selectedAction = null;
                manager.updateProject();
            }
        }
    }

    @Override
    public final void setActionEnabled(boolean enable) {
        this.this$0.cutPresenter.view.getActionButton().setEnabled(enable);
    }

    @Override
    public final float getDefaultDuration() {
        // Photo inputs get a default of 2.0; every other type gives 0.
        return "photo".equals(this.this$0.videoModel.type) ? 2.0f : 0.0f;
    }
}
