/*
 * Shows a home-page strip of volume papers fetched from the network, plus a more link that opens
 * the full paper list. After the layout's children are found, loadVolumes requests the data, and
 * the success callback decides whether the content area is shown. The area stays hidden until at
 * least one volume is parsed, and it is hidden again on failure. refresh repeats the same request,
 * and each call fills its own list, so entries from different requests are not merged.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.widget.ImproveStudyHorizontalScrollView;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnhanceVolumeView extends LinearLayout implements View.OnClickListener {

    private ImproveStudyHorizontalScrollView scrollView;
    private LinearLayout  contentLayout;

    public EnhanceVolumeView(Context context) {
        this(context, null);
    }

    public EnhanceVolumeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the layout into this view; the child lookups in onFinishInflate depend on the
        // ids it provides.
        inflate(context, R.layout.home_enhance_volume_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.enhance_more_layout).setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.enhance_content_layout);
        // The content area starts hidden so an empty strip is not shown before the first response
        // arrives.
        contentLayout.setVisibility(GONE);
        scrollView = (ImproveStudyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
        loadVolumes();
    }

    private void loadVolumes() {
        // Filled only by the success callback below; it stays empty when the response cannot be
        // parsed or has no list.
        final List<VolumeInfo> volumes = new ArrayList<>();
        AppEngine.getInstance().getNetworkManager().requestVolumeInfos(getContext(),
                null, 1, 3, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        VolumeInfos volumeInfos = parseVolumeInfos(o);
                        if (volumeInfos != null && volumeInfos.getSecretPapers() != null) {
                            List<VolumeInfo> list = volumeInfos.getSecretPapers().getList();
                            if (list != null) {
                                volumes.clear();
                                volumes.addAll(list);

                            }
                        }
                        // An empty result hides the content area rather than showing an empty
                        // scroll strip; otherwise the volumes are handed to the scroll view with
                        // the "home" argument.
                        if (contentLayout != null && scrollView != null) {
                            if (volumes.size() == 0) {
                                contentLayout.setVisibility(GONE);
                            } else {
                                contentLayout.setVisibility(VISIBLE);
                                scrollView.showVolumes("home", volumes);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        // On failure the area is hidden even if an earlier load had shown volumes.
                        if (contentLayout != null) {
                            contentLayout.setVisibility(GONE);
                        }
                    }
        });
    }

    private VolumeInfos parseVolumeInfos(Object o) {
        VolumeInfos items = null;
        // Only String responses are parsed. Any other type, or a body Gson rejects, yields null,
        // which leaves the strip hidden.
        if (o != null && o instanceof String) {
            try {
                // Gson is set to skip final, transient and static fields, so such fields in
                // VolumeInfos are never filled from the response.
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(
                                Modifier.FINAL,
                                Modifier.TRANSIENT,
                                Modifier.STATIC).serializeNulls()
                        .create();
                items = gson.fromJson(o.toString(),
                        VolumeInfos.class);

            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return items;
    }

    public void refresh() {
        loadVolumes();
    }

    @Override
    public void onClick(View view) {
        // Reports the more tap to the analytics client under the home module before opening the
        // paper list.
        Map<String, String> map = new HashMap<>();
        map.put("more", "more");
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1017", map);
        NewSecretPaperActivity.start(getContext());
    }
}
