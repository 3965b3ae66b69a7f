/*
 * Hosts HomeTuFragment in a content container under a titled top bar, and uses the same
 * fragment_tuwei layout as the child. onBindView sets the top bar and then loads the child into
 * fl_content_container, where the child fetches and shows its text.
 */
package com.landeto.app.fragment.tu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;

public class HomeTuIndexFragment extends RainBowDelagate {
    private LinearLayout lt_back;

    private TextView tv_content;

    public static HomeTuIndexFragment newInstance() {

        Bundle args = new Bundle();

        HomeTuIndexFragment fragment = new HomeTuIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_tuwei;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
         setTopbar(rootView,"土味情话",true);
        initView(rootView);



    }

    private static final float FLIP_DISTANCE = 50;
    GestureDetector mDetector;

    private void initView(View rootView) {
        // Each bind loads a freshly built HomeTuFragment into fl_content_container through
        // loadRootFragment.
        loadRootFragment(R.id.fl_content_container, HomeTuFragment.newInstance());
    }
}
