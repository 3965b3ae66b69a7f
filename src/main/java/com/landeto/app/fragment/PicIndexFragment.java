/*
 * Shows the emoji picture page. On bind it sets the topbar title and, unless an
 * `EmojiPicMenuFragment` child already exists, sends a GET for the category list. A usable reply
 * loads a menu fragment holding every category into the list container and a picture list for the
 * first category into the content container. Later content swaps go through
 * `switchContentFragment`, which needs that list child to be in place.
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
import com.landeto.app.fragment.emojiView.EmojiPicListFragment;
import com.landeto.app.fragment.emojiView.EmojiPicMenuFragment;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.utils.SPUtils;

public class PicIndexFragment extends RainBowDelagate {

    private LinearLayout lt_avatar_top;
    private LinearLayout lt_avatar_mid;
    private LinearLayout lt_guide_four_step;

    /**
     * The arguments `Bundle` is empty; the fragment needs no input to start.
     */
    public static PicIndexFragment newInstance() {

        Bundle args = new Bundle();
        PicIndexFragment fragment = new PicIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_pic_index;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "表情包");

        // If an EmojiPicMenuFragment child is already present, the categories are not fetched
        // again, so no second set of child fragments is loaded.
        if (findChildFragment(EmojiPicMenuFragment.class) == null) {

            getTypes();
        }
    }

    /**
     * The request carries no parameters. The error callback below is empty, so an HTTP error
     * leaves both containers empty and shows no message.
     */
    public void getTypes() {
        RestClient.builder()
                .setUrl("couplesPic/allType")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel tabClassifyModel = (TabClassifyModel) new GSONUtil().JsonStrToObject(response, TabClassifyModel.class);
                        // Any reply that fails to parse, whose code is not 200 or that has no
                        // category stops here; only a parsed reply has a server message to show.
                        if (tabClassifyModel == null || tabClassifyModel.code != 200 || tabClassifyModel.data == null || tabClassifyModel.data.size() == 0) {
                            if (tabClassifyModel != null) {
                                ToastUtil.showShort(_mActivity, tabClassifyModel.message);
                            }
                            return;
                        }

                        // The menu is handed the whole parsed model, so it gets every category
                        // rather than one id.
                        EmojiPicMenuFragment emojiPicMenuFragment = EmojiPicMenuFragment.newInstance(tabClassifyModel);
                        loadRootFragment(R.id.fl_list_container, emojiPicMenuFragment);
                        // The content pane starts on the first category's id.
                        loadRootFragment(R.id.fl_content_container, EmojiPicListFragment.newInstance(tabClassifyModel.data.get(0).id), false, false);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }

                })
                .build()
                .get();
    }

    /**
     * Works through the list fragment already loaded in the content container. If no categories
     * ever loaded, no such child exists and the call does nothing.
     */
    public void switchContentFragment(EmojiPicListFragment fragment) {
        EmojiPicListFragment childFragment = findChildFragment(EmojiPicListFragment.class);
        if (childFragment != null) {
            childFragment.replaceFragment(fragment, false);
        }
    }

    /**
     * Each back press stores false under `IS_GUIDE_FIRST`. Returning false leaves the press
     * unconsumed here, so normal back handling goes on.
     */
    @Override
    public boolean onBackPressedSupport() {
        SPUtils.put(getActivity(), CST_APPINFO.IS_GUIDE_FIRST, false);
        return false;
    }
}
