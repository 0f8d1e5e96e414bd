package com.velbeno.gifshow.tag;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.tag.model.TagDetail;

public abstract class TagPresenter extends Presenter
{

    @Override
    protected final void onBind(Object model, Object pageInfo)
    {
        // The model must be a TagDetail and pageInfo a TagPageInfo, or the casts throw
        // ClassCastException. super.onBind runs before bind(tagDetail, pageInfo).
        TagDetail tagDetail = (TagDetail)model;
        super.onBind(tagDetail, pageInfo);
        bind(tagDetail, (TagPageInfo)pageInfo);
    }

    protected abstract void bind(TagDetail tagDetail, TagPageInfo pageInfo);

    public final TagPageInfo getPageInfo() {
        return (TagPageInfo)super.getCallerContext();
    }

    @Override
    protected final Object getCallerContext() {
        return (TagPageInfo)super.getCallerContext();
    }

    /**
     * False when there is no page info, no activity, or the activity is finishing.
     */
    public final boolean isPageAlive() {
        TagPageInfo pageInfo = (TagPageInfo)super.getCallerContext();
        return pageInfo != null && pageInfo.activity != null && !pageInfo.activity.isFinishing();
    }
}
