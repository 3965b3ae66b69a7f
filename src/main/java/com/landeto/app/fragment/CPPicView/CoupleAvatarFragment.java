/*
 * Hosts a page made of a type menu and a content grid, both loaded as child fragments, plus a
 * guide overlay that is shown until dismissed. On first bind it requests the available types from
 * couplesPic/type. A successful, non-empty reply places a CoupleAvatarMenuFragment in one
 * container and a CoupleAvatarContentFragment for the first type in the other. The menu then calls
 * switchContentFragment to put a new content fragment in place of the current one. A
 * shared-preferences flag decides whether the guide appears, and the flag is cleared when the
 * guide is tapped or back is pressed.
 */
package com.landeto.app.fragment.CPPicView;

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

public class CoupleAvatarFragment extends RainBowDelagate {

    private LinearLayout lt_avatar_top,lt_avatar_mid,lt_guide_four_step;

    public static CoupleAvatarFragment newInstance() {
        Bundle args = new Bundle();
        CoupleAvatarFragment fragment = new CoupleAvatarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_couple_avatar;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        lt_avatar_top  = rootView.findViewById(R.id.lt_avatar_top);
        lt_avatar_mid  = rootView.findViewById(R.id.lt_avatar_mid);
        lt_guide_four_step = rootView.findViewById(R.id.lt_guide_four_step);

        setTopbar(rootView,"情侣头像");
        // Types are fetched only when no menu child exists yet, so child fragments that are
        // already attached, such as after re-creation, are not loaded a second time.
        if (findChildFragment(CoupleAvatarMenuFragment.class) == null) {
            getAvatarTypes();
        }

        // Block sizes come from the screen width. With a width of 1080, the top block is 1080 by
        // 540 and the middle block is 1080 by 236 (1080 / 5 + 20).
        int width = DensityUtil.getScreenWidth(_mActivity);
        lt_avatar_top.setLayoutParams(new LinearLayout.LayoutParams(width, width/2));
        lt_avatar_mid.setLayoutParams(new LinearLayout.LayoutParams(width, (width / 5) + 20));

        // The flag defaults to true, so the guide keeps showing until false has been stored.
        boolean isGuideFirst = (boolean) SPUtils.get(getActivity(), CST_APPINFO.IS_GUIDE_FIRST,true);
        if (isGuideFirst){
            lt_guide_four_step.setVisibility(View.VISIBLE);
            lt_guide_four_step.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag means the guide is not shown again on later visits.
                    SPUtils.put(getActivity(), CST_APPINFO.IS_GUIDE_FIRST,false);
                    lt_guide_four_step.setVisibility(View.GONE);
                }
            });
        } else {
            lt_guide_four_step.setVisibility(View.GONE);
        }
    }

    public void getAvatarTypes() {
        RestClient.builder()
                .setUrl("couplesPic/type")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyModel coupleTypeModel = new GSONUtil<TabClassifyModel>().JsonStrToObject(response,TabClassifyModel.class);
                        // Both child fragments are created only when the reply parses, has code
                        // 200 and contains at least one type.
                        if (coupleTypeModel != null && coupleTypeModel.code == 200 && coupleTypeModel.data != null && coupleTypeModel.data.size() > 0) {
                            CoupleAvatarMenuFragment coupleAvatarMenuFragment = CoupleAvatarMenuFragment.newInstance(coupleTypeModel);
                            loadRootFragment(R.id.fl_list_container,coupleAvatarMenuFragment);
                            // The first type's id is loaded by default.
                            CoupleAvatarContentFragment coupleAvatarContentFragment = CoupleAvatarContentFragment.newInstance(coupleTypeModel.data.get(0).id);
                            loadRootFragment(R.id.fl_content_container,coupleAvatarContentFragment,false,false);
                        } else if (coupleTypeModel != null) {
                            ToastUtil.showShort(_mActivity,coupleTypeModel.message);
                        }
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
     * Called by the menu fragment to swap out the content fragment that is currently shown. If no
     * content fragment has been loaded yet, the call does nothing.
     */
    public void switchContentFragment(CoupleAvatarContentFragment coupleAvatarContentFragment) {
        SupportFragment hostFragment = findChildFragment(CoupleAvatarContentFragment.class);
        if (hostFragment != null) {
            hostFragment.replaceFragment(coupleAvatarContentFragment,false);

        }
    }

    @Override
    public boolean onBackPressedSupport() {
        SPUtils.put(getActivity(), CST_APPINFO.IS_GUIDE_FIRST,false);
        return false;
    }
}
