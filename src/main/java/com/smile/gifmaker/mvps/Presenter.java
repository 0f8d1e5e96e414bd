package com.smile.gifmaker.mvps;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a model to a view. create(view) runs once per view, bind(model, callerContext) once per
 * model shown in it, destroy() at the end. Child presenters added with add(viewId, child) are
 * created on the descendant with that id (0: the same view) and bound with the same model and
 * caller context, after this one.
 *
 * The presenters of the app's versions name the same hooks and fields differently; each name is
 * kept here: the view is also rootView, itemView, mView, mRootView, presenterView and targetView,
 * the model also mModel. onCreate, registerBus, initViews, bindViews, onInit, onViewCreated and
 * onInitViews run at create; onBind(model, callerContext), onBind(), onBindItem, bindItem and
 * bindData at bind; onUnbind at unbind; unregisterBus and onDestroy at destroy.
 */
public class Presenter<T> {
    /** Each child with the id of the view it is created on. */
    public final List<Pair<Presenter, Integer>> mChildPresenters = new ArrayList<>();
    protected View view;
    protected View rootView;
    protected View itemView;
    protected View mView;
    protected View mRootView;
    protected View presenterView;
    protected View targetView;
    protected T model;
    protected T mModel;
    protected Object callerContext;
    private Presenter parent;
    private boolean created;
    private boolean bound;

    public Presenter<T> add(int viewId, Presenter child) {
        child.parent = this;
        mChildPresenters.add(new Pair<>(child, viewId));
        if (created) {
            createChild(child, viewId);
        }
        return this;
    }

    public Presenter<T> addPresenter(int viewId, Presenter child) {
        return add(viewId, child);
    }

    public final Presenter<T> addChildPresenter(int viewId, Presenter child) {
        return add(viewId, child);
    }

    public final void create(View view) {
        this.view = view;
        rootView = view;
        itemView = view;
        mView = view;
        mRootView = view;
        presenterView = view;
        targetView = view;
        onCreate();
        registerBus();
        initViews();
        bindViews();
        onInit();
        onViewCreated();
        onInitViews();
        created = true;
        for (Pair<Presenter, Integer> child : mChildPresenters) {
            createChild(child.first, child.second);
        }
    }

    private void createChild(Presenter child, int viewId) {
        child.create(viewId == 0 ? view : view.findViewById(viewId));
    }

    /** Binds this presenter, then its children, to the model; a bound presenter is unbound first. */
    @SuppressWarnings("unchecked")
    public void bind(T model, Object callerContext) {
        if (bound) {
            unbind();
        }
        this.model = model;
        mModel = model;
        this.callerContext = callerContext;
        bound = true;
        onBind(model, callerContext);
        onBindItem(model, callerContext);
        bindItem(model, callerContext);
        bindData(model, callerContext);
        for (Pair<Presenter, Integer> child : mChildPresenters) {
            child.first.bind(model, callerContext);
        }
    }

    protected void unbind() {
        for (Pair<Presenter, Integer> child : mChildPresenters) {
            if (child.first.bound) {
                child.first.unbind();
            }
        }
        bound = false;
        onUnbind();
    }

    public final void destroy() {
        if (bound) {
            unbind();
        }
        for (Pair<Presenter, Integer> child : mChildPresenters) {
            child.first.destroy();
        }
        if (created) {
            created = false;
            unregisterBus();
            onDestroy();
        }
    }

    /** Tells the tree that its page pauses; children first. */
    public final void pause() {
        for (Pair<Presenter, Integer> child : mChildPresenters) {
            child.first.pause();
        }
        onPause();
    }

    /** Tells the tree that its page resumes; this one first. */
    public final void resume() {
        onResume();
        for (Pair<Presenter, Integer> child : mChildPresenters) {
            child.first.resume();
        }
    }

    protected void onCreate() {
    }

    protected void registerBus() {
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void onInit() {
    }

    protected void onViewCreated() {
    }

    protected void onInitViews() {
    }

    protected void onBind(T model, Object callerContext) {
        onBind();
    }

    protected void onBind() {
    }

    protected void onBindItem(T model, Object callerContext) {
    }

    protected void bindItem(T model, Object callerContext) {
    }

    protected void bindData(T model, Object callerContext) {
    }

    protected void onUnbind() {
    }

    protected void unregisterBus() {
    }

    protected void onDestroy() {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    /** True when the press is consumed; the host asks its bound children first, then the root. */
    public boolean onBackPressed() {
        return false;
    }

    public final boolean isBound() {
        return bound;
    }

    /** True while the view hangs in a window, e.g. while a list item is on screen. */
    protected boolean isAttached() {
        return view != null && view.isAttachedToWindow();
    }

    public Presenter getParent() {
        return parent;
    }

    public final Presenter getParentPresenter() {
        return getParent();
    }

    protected Object getCallerContext() {
        return callerContext;
    }

    protected final Object getExtra() {
        return callerContext;
    }

    /** The view with the id under this presenter's view, else the parent's lookup: a child also finds its view's siblings. */
    public final View findViewById(int id) {
        View found = view.findViewById(id);
        return found != null || parent == null ? found : parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    public final Context getContext() {
        return view.getContext();
    }

    /** The activity the view lives in, or null when its context wraps none. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public final Resources getResources() {
        return getContext().getResources();
    }

    public final String getString(int resId) {
        return getContext().getString(resId);
    }
}
