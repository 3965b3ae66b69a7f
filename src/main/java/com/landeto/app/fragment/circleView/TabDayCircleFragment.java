/*
 * Shows circle posts one at a time from the first category. onBindView sets up the views, then
 * getClassifies fetches the categories. On a non-empty response with code 200, page 1 of posts is
 * requested. Each page response is appended to circles, and the item at position is drawn only
 * while page is 1. Three buttons copy the current text, step to the next item while fetching the
 * following page, or offer to save the current picture. currentContent and currentPic, set by
 * fillData, are the state shared between the display and these actions.
 */
package com.landeto.app.fragment.circleView;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.PracticePageAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.circleView.model.EmojiCircleContentModel;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 每日一荐：逐条展示朋友圈内容
 */
public class TabDayCircleFragment extends RainBowDelagate {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private PracticePageAdapter practicePageAdapter;
    private RelativeLayout lt_topbar;
    private ImageView img_tab_more;
    private List<ClassifyTypeBean> mTabClassify = new ArrayList<>();
    /**
     * The last page number requested; it starts at 1 and only grows.
     */
    private int page = 1;
    private List<EmojiCircleContentModel.Circle> circles = new ArrayList<>();
    /**
     * Index into circles of the item on screen.
     */
    private int position = 0;
    /**
     * Null until the category response supplies the first category's id.
     */
    private String type;
    private RequestOptions options;
    private ImageView img_pic;
    private Button btn_day_1, btn_day_2, btn_day_3;
    private TextView tv_content;
    /**
     * Both stay null until fillData first runs, so copy or save before any item is shown works on
     * null.
     */
    private String currentPic;
    private String currentContent;


    public static TabDayCircleFragment newInstance() {
        Bundle args = new Bundle();
        TabDayCircleFragment fragment = new TabDayCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_day_circle;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "每日一荐", true);
        initView(rootView);
        getClassifies();
    }

    /**
     * 初始化
     */
    private void initView(View view) {
        // Every picture gets 20‑pixel rounded corners and a transparent placeholder while it
        // loads.
        options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(R.color.transparent);
        img_pic = view.findViewById(R.id.img_pic);
        tv_content = view.findViewById(R.id.tv_content);
        btn_day_1 = view.findViewById(R.id.btn_day_1);
        btn_day_2 = view.findViewById(R.id.btn_day_2);
        btn_day_3 = view.findViewById(R.id.btn_day_3);
        // All three buttons share one listener that switches on the view id.
        btn_day_1.setOnClickListener(onClickListener);
        btn_day_2.setOnClickListener(onClickListener);
        btn_day_3.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_day_1:
                    // Copies the text of the item on screen, not that of any page still loading.
                    CommonUtils.copy(currentContent);
                    break;
                case R.id.btn_day_2:
                    // page advances on every "next" click and requests another page that is
                    // appended when it arrives. The item shown now comes from circles as it is
                    // before that response. Once position reaches circles.size() it wraps to 0.
                    // For example, with 10 loaded items, the 11th click shows item 0 again. With
                    // nothing loaded yet, nothing is shown.
                    position++;
                    page++;
                    getCircleList(page);
                    if (position < circles.size()) {
                        fillData(position);

                    } else {
                        position = 0;
                        if (!circles.isEmpty()) {
                            fillData(position);
                        }
                    }
                    break;
                case R.id.btn_day_3:
                    // currentPic is null for an item without pictures; the dialog still opens, but
                    // confirming does nothing.
                    dialogSaveImg(currentPic);
                    break;
            }
        }
    };

    private void dialogSaveImg(String url) {
        new ConfirmDialog(_mActivity, "是否保存图片", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String value) {
                // A null or empty url makes confirm a no‑op.
                if (!TextUtils.isEmpty(url)) {
                    if (ActivityCompat.checkSelfPermission(_mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The stored flag records that the system permission request was already
                        // made once. First confirm without permission: flag false, so it is set
                        // true and the request is made. Any later confirm still lacking permission
                        // only shows a toast, and the request is never repeated.
                        if ((Boolean) SPUtils.get(_mActivity, CST_APPINFO.IS_SHOW_GET_WRITE_PERMISSION, false)) {
                            ToastUtil.showShort(_mActivity, "需开启文件存储权限才能正常下载图片");
                        } else {
                            SPUtils.put(_mActivity, CST_APPINFO.IS_SHOW_GET_WRITE_PERMISSION, true);
                            // No download follows the request; once permission is granted, the
                            // user must confirm again to save.
                            PermissionGen.with(_mActivity).addRequestCode(100).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
                        }
                    } else {
                        // The download runs only when write permission is already granted.
                        CommonUtils.downLoadImg(url);
                    }

                }
            }

            @Override
            public void onCancel() {

            }
        }, "");

    }

    /**
     * 获取标签分类
     */
    private void getClassifies() {
        RestClient.builder()
                .setUrl("friendCircle/type")
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel tabClassifyModel = new GSONUtil<TabClassifyModel>().JsonStrToObject(response, TabClassifyModel.class);
                        // Missing or empty category data leaves type null, and no posts are
                        // requested.
                        if (tabClassifyModel != null && tabClassifyModel.code == 200 && tabClassifyModel.data != null && tabClassifyModel.data.size() > 0) {
                            mTabClassify.addAll(tabClassifyModel.data);
                            // The first category's id becomes the typeId for every later getCircleList
                            // call.
                            type = tabClassifyModel.data.get(0).id;
                            getCircleList(page);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }

    /**
     * 获取朋友圈内容列表
     */
    private void getCircleList(int page) {
        // Falls back to an empty token when none is stored.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("friendCircle/page")
                .setParams("page", page)
                .setParams("pageSize", CST_APPINFO.PAGE_SIZE)
                .setParams("typeId", type)
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        EmojiCircleContentModel circleContentModel = new GSONUtil<EmojiCircleContentModel>().JsonStrToObject(response, EmojiCircleContentModel.class);
                        // A non‑200 model shows the server's message; a null model is ignored
                        // silently.
                        if (circleContentModel != null && circleContentModel.code == 200) {
                            circles.addAll(circleContentModel.data);
                            // This reads the field page, not the parameter. Only the first
                            // response draws, because "next" clicks draw from what is already
                            // loaded. Example: page 1 brings 10 items and item 0 is shown; a click
                            // raises page to 2 and shows item 1; page 2's 10 items are then added
                            // as indices 10–19 without a redraw.
                            if (TabDayCircleFragment.this.page == 1) {
                                fillData(position);
                            }
                        } else if (circleContentModel != null) {
                            ToastUtil.showShort(_mActivity, circleContentModel.message);
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Needs 0 <= position < circles.size(). Only the first picture of an item is displayed and
     * saved; an item without pictures has none to save.
     */
    private void fillData(int position) {
        currentContent = circles.get(position).content;
        // currentPic becomes null when picList is null or empty.
        currentPic = circles.get(position).picList == null || circles.get(position).picList.isEmpty() ? null : circles.get(position).picList.get(0);
        // Glide.with(_mActivity) ties the image load to the activity's lifecycle.
        Glide.with(_mActivity).load(currentPic).apply(options).into(img_pic);
        tv_content.setText(currentContent);

    }

}
