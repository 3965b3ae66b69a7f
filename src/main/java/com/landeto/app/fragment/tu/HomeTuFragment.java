/*
 * Fetches one short text from a remote endpoint when bound and shows it in tv_content, with a back
 * row that pops the fragment. onBindView binds the views first, then starts the request, then
 * builds a GestureDetector whose fling handler sorts swipes by direction. The request callback
 * writes tv_content, so initView has to run before getData. The fling handler only logs and
 * returns; the detector is kept in mDetector.
 */
package com.landeto.app.fragment.tu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.fragment.poetry.PoetryBean;

public class HomeTuFragment extends RainBowDelagate {
    private LinearLayout lt_back;

    private TextView tv_content;

    public static HomeTuFragment newInstance() {

        Bundle args = new Bundle();

        HomeTuFragment fragment = new HomeTuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_tuwei;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        initView(rootView);
        // getData's success callback writes tv_content, which initView has just assigned.
        getData();
        // Of the detector's callbacks, only onFling can return true; the others return false and
        // do nothing.
        mDetector = new GestureDetector(_mActivity,new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                // The checks run in a fixed order: left, right, up, down, and the first difference
                // above FLIP_DISTANCE wins. Example: a fling from (200,300) to (120,200) has an x
                // drop of 80, which is more than 50, so it counts as left even though y also
                // dropped by 100.
                if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                    Log.i("MYTAG", "向左滑...");
                    return true;

                } else if(e2.getX() - e1.getX() > FLIP_DISTANCE){
                    Log.i("MYTAG", "向右滑...");
                    return true;

                }else if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    Log.i("MYTAG", "向上滑...");
                    return true;

                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    Log.i("MYTAG", "向下滑...");

                    return true;

                } else {
                    // Neither axis moved more than 50 pixels, so the gesture is not counted as a
                    // swipe and false is returned.
                    Log.d("TAG", e2.getX() + " " + e2.getY());
                    return false;
                }
            }
        });


    }

    /**
     * Threshold in pixels, compared with the raw differences between the MotionEvent coordinates
     * of the fling's start and end.
     */
    private static final float FLIP_DISTANCE = 50;
    GestureDetector mDetector;

    private void initView(View rootView) {
        tv_content = rootView.findViewById(R.id.tv_content);
        lt_back = rootView.findViewById(R.id.lt_back);
        lt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
    }

    /**
     * Takes the content of the first newslist entry; a reply without one, or a failed request,
     * leaves the text unchanged.
     */
    private void getData() {
        RestClient.builder()
                .setUrl("http://api.tianapi.com/saylove/index")
                .setParams("key", "YOUR_TIANAPI_KEY")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The reply is parsed into PoetryBean, whose newslist entries carry the
                        // content string shown here.
                        PoetryBean bean = new GSONUtil<PoetryBean>().JsonStrToObject(response, PoetryBean.class);
                        if (bean != null && bean.newslist != null && bean.newslist.size() > 0) {
                            tv_content.setText(bean.newslist.get(0).content);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .get();
    }



}
