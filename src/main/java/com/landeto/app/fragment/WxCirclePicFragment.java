/*
 * Screen that loads display-surface categories from the server and shows them as two child
 * fragments: a category menu and a picture list. getTypes builds both children from one reply,
 * with the list starting on the first category. Afterwards the menu calls switchContentFragment to
 * replace the list for another category. onBindView also sizes the two header panels from the
 * screen width.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.utils.SPUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class WxCirclePicFragment extends RainBowDelagate {

    private LinearLayout lt_avatar_top;
    private LinearLayout lt_avatar_mid;
    private LinearLayout lt_guide_four_step;
    public static WxCirclePicFragment newInstance() {

        Bundle args = new Bundle();
        WxCirclePicFragment fragment = new WxCirclePicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_couple_avatar;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        lt_avatar_top = rootView.findViewById(R.id.lt_avatar_top);
        lt_avatar_mid = rootView.findViewById(R.id.lt_avatar_mid);
        lt_guide_four_step = rootView.findViewById(R.id.lt_guide_four_step);
        setTopbar(rootView, "朋友圈展示面");
        //从服务器获取分类页面
        if(findChildFragment(WxCirclePicMenuFragment.class) == null) {
            // Fetching only when no menu child exists keeps a restored view from loading the
            // children a second time.
            getTypes();
        }


        //设置宽高
        int width = DensityUtil.getScreenWidth(_mActivity);
        // The top panel is half the screen width tall: a 1080 px wide screen gives 540.
        lt_avatar_top.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        // The middle panel is a fifth of the width plus 20 px tall: 1080 gives 236.
        lt_avatar_mid.setLayoutParams(new LinearLayout.LayoutParams(width, width / 5 + 20));
    }

    public void getTypes() {
        RestClient.builder()
                .setUrl("display/surface/type")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel bean = new GSONUtil<TabClassifyModel>().JsonStrToObject(response, TabClassifyModel.class);
                        // Only code 200 with categories builds the children; any other reply just
                        // shows the server message, and a null parse shows nothing.
                        if (bean != null && bean.code == 200 && bean.data != null && bean.data.size() > 0) {
                            //设置分类菜单数据
                            WxCirclePicMenuFragment wxCirclePicMenuFragment = WxCirclePicMenuFragment.newInstance(bean);
                            loadRootFragment(R.id.fl_list_container, wxCirclePicMenuFragment);

                            //设置内容列表数据
                            WxCirclePicListFragment wxCirclePicListFragment = WxCirclePicListFragment.newInstance(bean.data.get(0).id);
                            // The list starts on the first category's id. The two false flags load
                            // it without a back-stack entry or animation.
                            loadRootFragment(R.id.fl_content_container, wxCirclePicListFragment, false, false);
                        } else if (bean != null) {
                            ToastUtil.showShort(_mActivity, bean.message);
                        }
                    }
                })
                .error(new IError() {
                    // A network error shows nothing and leaves both containers empty.
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .get();
    }

    /**
     * Called by the menu child. It replaces the current list child with the new one without adding
     * to the back stack, and does nothing if no list child has been loaded yet.
     */
    public void switchContentFragment(WxCirclePicListFragment contentFragment) {
        SupportFragment listFragment = findChildFragment(WxCirclePicListFragment.class);
        if (listFragment != null) {
            listFragment.replaceFragment(contentFragment, false);
        }
    }

    /**
     * 返回键被按下
     * @return
     */
    @Override
    public boolean onBackPressedSupport() {
        // Clears IS_GUIDE_FIRST on back; returning false lets the normal back handling continue.
        SPUtils.put(getActivity(), CST_APPINFO.IS_GUIDE_FIRST, false);
        return false;
    }
}
