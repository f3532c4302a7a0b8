/*
 * Shows an anchor's name and a live's description, both taken from the fragment's arguments. The
 * arguments must be set, because getArguments is read without a null check. A missing key gives
 * null, which TextView shows as empty text.
 */
package com.lantavan.calldragon.Activity.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantavan.calldragon.BaseUI.BaseUIFragment;
import com.lantavan.calldragon.R;

/**
 * 节目介绍: the anchor's name and the live's description, from the arguments "name" and "description".
 */
public class LiveDetail_IntroductionFragment extends BaseUIFragment {

    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_description)
    TextView tv_description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_detail_introduction_fragment, container, false);
        }
        // Injection and the text setting run on every call, including when rootView is reused, so
        // the views always show the current arguments.
        ViewUtils.inject(this, rootView);
        tv_name.setText(getArguments().getString("name"));
        tv_description.setText(getArguments().getString("description"));
        return rootView;
    }
}
