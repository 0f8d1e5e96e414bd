package com.velbeno.gifshow.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.TemplateAdapter;
import com.velbeno.gifshow.adapter.TemplateData;
import com.velbeno.gifshow.util.resource.ResourceDownloadDialog;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;

import java.io.File;

public class TemplateFragment extends CreatorFragment implements AdapterView.OnItemClickListener {

    /**
     * When null, a tap still moves the highlight but nothing is reported.
     */
    public SelectionResultCallback listener;
    /**
     * At most one dialog is kept; an older one is dismissed before a new one opens, and
     * onDestroyView dismisses it.
     */
    private ResourceDownloadDialog downloadDialog;

    private TemplateAdapter filterAdapter;

    public TemplateFragment() {
        this.filterAdapter = new TemplateAdapter(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.h8, container, false);
        rv.setAdapter(this.filterAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // 0 is LinearLayoutManager.HORIZONTAL.
        llm.setOrientation(0);
        rv.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.ej)));
        rv.setLayoutManager(llm);
        return rv;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        VdsAgent.onItemClick(this, adapterView, view, index, id);
        // Taps that arrive while the fragment is being removed are ignored.
        if (isRemoving()) {
            return;
        }

        // The previous index is read before setSelectedIndex changes it. For example, tapping 0
        // when preIndex is -1 or 0 only redraws, while tapping 0 after index 3 goes on to report
        // index 0.
        int preIndex = filterAdapter.selectedIndex;
        filterAdapter.setSelectedIndex(index).notifyDataSetChanged();
        if (index == 0 && preIndex <= 0) {
            return;
        }

        SelectionResultCallback selectionResultListener = listener;
        if (selectionResultListener != null) {
            TemplateData nameInfo = filterAdapter.getTemplate(index);
            // labelRes is a string resource id that is resolved to the name passed to the
            // callback.
            String filterName = getString(nameInfo == null ? 0 : nameInfo.labelRes);

            TemplateData filterInfo = filterAdapter.getTemplate(index);
            // null when the template has no asset path or when its ks asset file has not been
            // downloaded.
            String filterPath = resolveAssetPath(filterInfo == null ? null : filterInfo.assetPath);

            TemplateAdapter filterAdapter = this.filterAdapter;
            String paramsPath;
            TemplateData filterInfo2 = filterAdapter.getTemplate(index);
            // Zero paths give null and a single path is used as is; with more than one, a random
            // pick is made below.
            if (filterInfo2 == null || (filterInfo2.paths == null) || filterInfo2.paths.length == 0) {
                paramsPath = null;
            } else if (filterInfo2.paths.length == 1) {
                paramsPath = filterInfo2.paths[0];
            } else {
                // pick a random path that differs from the one last used for this selection
                String previousPath = filterAdapter.extraLabels.get(filterAdapter.selectedIndex);
                int rand = filterAdapter.random.nextInt(filterInfo2.paths.length);
                // Draws again while the pick equals the previous one. With paths [a, b] and
                // previous a, draws repeat until b comes up; a null entry also ends the loop.
                while (filterInfo2.paths[rand] != null && filterInfo2.paths[rand].equals(previousPath)) {
                    rand = filterAdapter.random.nextInt(filterInfo2.paths.length);
                }
                paramsPath = filterInfo2.paths[rand];
                // Stored before resolution, so the raw URI is what the next tap compares against.
                filterAdapter.extraLabels.put(filterAdapter.selectedIndex, paramsPath);
            }
            paramsPath = resolveAssetPath(paramsPath);
            // Index 0 never opens the download dialog; any other index needs both the asset path
            // and the params path non-empty. For example, a template whose params file has not
            // been downloaded resolves paramsPath to null and opens the dialog.
            if (index != 0 && (StringUtils.isEmpty(filterPath) || StringUtils.isEmpty(paramsPath))) {
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                downloadDialog = new ResourceDownloadDialog(getActivity(), ResourceManager.Category.FILTER);
                downloadDialog.show();
                // The highlight falls back to index 0 and the callback is not called.
                filterAdapter.setSelectedIndex(0).notifyDataSetChanged();
            } else {
                // When the template is missing, the type stays 0 and the indices become an empty
                // array.
                int paramsType = 0;
                int[] assetIndex = null;
                TemplateData data = filterAdapter.getTemplate(index);
                if (data != null) {
                    paramsType = data.type;
                }
                TemplateData data2 = filterAdapter.getTemplate(index);
                if (data2 != null) {
                    assetIndex = data2.indices;
                } else {
                    assetIndex = new int[0];
                }
                selectionResultListener
                        .onInfoSelected(filterName,
                                filterPath,
                                paramsPath
                                , paramsType, assetIndex);
            }
        }
    }

    /**
     * 从uri中解析资源路径
     */
    private static String resolveAssetPath(String uri) {
        // null in gives null out.
        if (uri == null) {
            return null;
        }

        Uri fitlerUri = Uri.parse(uri);

        String assetPath = uri;
        if ("ks".equalsIgnoreCase(fitlerUri.getScheme()) &&
                "asset".equalsIgnoreCase(fitlerUri.getHost())) {
            String assetName = fitlerUri.getLastPathSegment();
            File assetFile = ResourceManager.getFile(ResourceManager.Category.FILTER, assetName);
            if (assetFile.exists()) {
                assetPath = assetFile.getAbsolutePath();
            } else {
                assetPath = null;
            }
        }
        return assetPath;
    }

    @Override
    public final void onDestroyView() {
        // The dialog is dismissed and dropped before the view is destroyed.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        super.onDestroyView();
    }
}
