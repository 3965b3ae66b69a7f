/*
 * Lays out the exhibition screen as a category menu beside a content list. getTypes fetches the
 * categories, then loads ShowGroupMenuFragment into the list container and a
 * ShowGroupContentFragment for the first category into the content container. Later menu taps come
 * back through switchContentFragment, which replaces the current content child. Pressing back
 * stores a preference flag and returns false, leaving the back press unconsumed here.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.utils.SPUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class ShowGroupIndexFragment extends RainBowDelagate {


    public static ShowGroupIndexFragment newInstance() {
        Bundle args = new Bundle();
        ShowGroupIndexFragment fragment = new ShowGroupIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_show_group_index;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "展示面");
        // After recreation the fragment manager restores the children itself. Finding the menu
        // fragment means the categories were already loaded, and fetching again would add a second
        // pair of children.
        if (findChildFragment(ShowGroupMenuFragment.class) == null) {
            getTypes();
        }

    }


    public void getTypes() {
        RestClient.builder()
                .setUrl("display/surface/type")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel tabClassifyModel = new GSONUtil<TabClassifyModel>().JsonStrToObject(response, TabClassifyModel.class);
                        // The checks on data guard the get(0) below. An empty category list loads
                        // no children and shows the server message instead.
                        if (tabClassifyModel != null && tabClassifyModel.code == 200 && tabClassifyModel.data != null && tabClassifyModel.data.size() > 0) {
                            // 菜单 Fragment
                            ShowGroupMenuFragment menuFragment = ShowGroupMenuFragment.newInstance(tabClassifyModel);
                            loadRootFragment(R.id.fl_list_container, menuFragment);

                            // 内容 Fragment
                            ShowGroupContentFragment contentFragment =
                                    ShowGroupContentFragment.newInstance(tabClassifyModel.data.get(0).id);
                            // Loaded without back stack and without animation, so back does not
                            // step through content changes.
                            loadRootFragment(R.id.fl_content_container, contentFragment, false, false);
                        } else if (tabClassifyModel != null) {
                            ToastUtil.showShort(_mActivity, tabClassifyModel.message);
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

            }
        })
                .build()
                .get();
    }

    public void switchContentFragment(ShowGroupContentFragment contentFragment) {
        SupportFragment fragment = findChildFragment(ShowGroupContentFragment.class);
        // Before the categories load there is no content child, so a switch request does nothing.
        if (fragment != null) {
            fragment.replaceFragment(contentFragment, false);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        SPUtils.put(getActivity(), CST_APPINFO.IS_GUIDE_FIRST, false);
        return false;
    }
}
