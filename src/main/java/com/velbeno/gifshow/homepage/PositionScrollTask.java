/*
 * Deferred scroll used by the PositionEvent handler, posted to the fragment's view. When run, it
 * scrolls only if the fragment still has a view, is added, and its activity exists and is not
 * finishing.
 */
package com.velbeno.gifshow.homepage;

final class PositionScrollTask implements Runnable {
    private final AbstractHomeItemFragment parent;
    private final int position;

    @Override
    public final void run() {
        AbstractHomeItemFragment fragment = this.parent;
        int position = this.position;
        if (fragment.getView() != null && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // Targets the item after position when one exists. With 10 models, position 4 scrolls
            // to 5, while position 9 stays at 9.
            fragment.recyclerView.smoothScrollToPosition(position + 1 < fragment.pageList.getModels().size() ? position + 1 : position);
        }
    }

    PositionScrollTask(AbstractHomeItemFragment parent, int position) {
        this.parent = parent;
        this.position = position;
    }
}
