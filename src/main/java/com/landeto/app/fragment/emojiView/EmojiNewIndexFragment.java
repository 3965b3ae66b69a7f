/*
 * Builds the emoji screen from a category tree fetched from the server. When bound without a
 * CoupleAvatarMenuFragment child, it requests the types and, on a 200 reply, loads an
 * EmojiPicMenuFragment into fl_list_container and the first category's children as an
 * EmojiPicSecondMenuFragment into fl_content_container. Menu clicks come back through
 * switchContentFragment, which hands the new second-level menu to the one already loaded. A back
 * press resets a guide flag in preferences.
 */
package com.landeto.app.fragment.emojiView;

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
import com.landeto.app.fragment.CPPicView.CoupleAvatarMenuFragment;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.utils.SPUtils;

public class EmojiNewIndexFragment extends RainBowDelagate {

    private LinearLayout lt_guide_four_step,lt_avatar_mid,lt_avatar_top;

    public static EmojiNewIndexFragment newInstance() {
        Bundle args = new Bundle();
        EmojiNewIndexFragment fragment = new EmojiNewIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_emoji_index;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "表情包");
        // The request is skipped when a CoupleAvatarMenuFragment child is already present.
        CoupleAvatarMenuFragment menuFragment = findChildFragment(CoupleAvatarMenuFragment.class);
        if (menuFragment == null) {
            getTypes();
        }
    }
    public void getTypes(){
        // GET with the banner version number as a parameter. Network errors are dropped silently
        // and both containers stay empty.
        RestClient.builder().setUrl("couplesPic/wallpaper/type/new").setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
               TabClassifyModel types = new GSONUtil<TabClassifyModel>().JsonStrToObject(response,TabClassifyModel.class);
                // Only code 200 builds the menus. A reply that parses with another code shows its
                // message as a toast. A reply that does not parse does nothing.
                if(types!= null && types.code == 200){
                    EmojiPicMenuFragment emojiPicMenuFragment = EmojiPicMenuFragment.newInstance(types);
                    loadRootFragment(R.id.fl_list_container, emojiPicMenuFragment);
                    // The first category's children are shown by default. With an empty category
                    // list, the content container stays empty.
                    if(types.data.size()>0){
                        loadRootFragment(R.id.fl_content_container, EmojiPicSecondMenuFragment.newInstance(types.data.get(0).childs),false,false);
                    }
                }else if(types != null){
                    ToastUtil.showShort(_mActivity,types.message);
                }
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
            }
        }).build().get();
    }
    /**
     * Does nothing until a second-level fragment has been loaded by getTypes. For example, clicks
     * before the reply arrives or after an empty reply are ignored.
     */
    public void switchContentFragment(EmojiPicSecondMenuFragment emojiPicSecondMenuFragment) {
        EmojiPicSecondMenuFragment currentFragment = findChildFragment(EmojiPicSecondMenuFragment.class);
        if (currentFragment != null) {
            currentFragment.replaceFragment(emojiPicSecondMenuFragment, false);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Each back press sets IS_GUIDE_FIRST to false. It returns false so normal back handling
        // still runs.
        SPUtils.put(getActivity(), CST_APPINFO.IS_GUIDE_FIRST,false);
        return false;
    }
}
