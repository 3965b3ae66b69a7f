/*
 * Hosts the main screen, where five child fragments share one container and a four-tab bottom bar
 * switches among them. The fourth tab shows either the account page or the login page, chosen by
 * whether a stored token exists. The fragment also asks for some permissions once, sets up a
 * first-run guide overlay and needs two back presses to exit. LoginSuccess, LogoutSuccess, toTab
 * and setFireHeadPicGuide let other screens switch the visible child or the guide step.
 */
package com.landeto.app.fragment.index;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.solvorio.rainbow.ui.bottombar.BottomBar;
import com.solvorio.rainbow.ui.bottombar.BottomBarTab;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.IndexFragment;
import com.landeto.app.fragment.discover.HomeDiscoverFragment;
import com.landeto.app.fragment.talkView.speech.SpeechArtHomeFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.TabMineFragment;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.utils.SPUtils;

import kr.co.namee.permissiongen.PermissionGen;

import me.yokeyword.fragmentation.SupportFragment;

public class TabMainFragment extends RainBowDelagate {

    private BottomBar bottomBar;
    private LinearLayout lt_guide_one_step, lt_guide_three_step;
    private View view_margin, view_option_margin;

    @Override
    public Object setLayout() {
        return R.layout.fragment_main;
    }

    /**
     * Index order is home, speech, discover, mine, login; no tab maps to index 4, so it is reached
     * only through tab 3 or logout.
     */
    private SupportFragment[] mFragments = new SupportFragment[5];

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        bottomBar = view.findViewById(R.id.bottom_bar);
        view_margin = view.findViewById(R.id.view_margin);
        view_option_margin = view.findViewById(R.id.view_option_margin);
        lt_guide_one_step = view.findViewById(R.id.lt_guide_one_step);
        lt_guide_three_step = view.findViewById(R.id.lt_guide_three_step);

        // On first creation all five children are built and registered with index 0 shown; on
        // restore they already exist, so they are looked up instead of being added twice.
        if (savedInstanceState == null) {
            mFragments[0] = IndexFragment.newInstance();
            mFragments[1] = SpeechArtHomeFragment.newInstance();
            mFragments[2] = HomeDiscoverFragment.newInstance();
            mFragments[3] = TabMineFragment.newInstance();
            mFragments[4] = LoginFragment.newInstance();
            getSupportDelegate().loadMultipleRootFragment(R.id.fl_tab_container, 0,
                    mFragments[0],
                    mFragments[1],
                    mFragments[2],
                    mFragments[3],
                    mFragments[4]);
        } else {
            // 恢复时取回已有的子Fragment
            mFragments[0] = findChildFragment(IndexFragment.class);
            mFragments[1] = findChildFragment(SpeechArtHomeFragment.class);
            mFragments[2] = findChildFragment(HomeDiscoverFragment.class);
            mFragments[3] = findChildFragment(TabMineFragment.class);
            mFragments[4] = findChildFragment(LoginFragment.class);
        }

        // Tabs must be added in mFragments order, because onTabSelected uses the tab position
        // directly as the array index.
        BottomBarTab index = new BottomBarTab(_mActivity, R.drawable.ic_tab_home, R.drawable.ic_tab_home_no, "首页", Gravity.CENTER);
        bottomBar.addItem(index);
        BottomBarTab speech = new BottomBarTab(_mActivity, R.drawable.ic_tab_circle, R.drawable.ic_tab_circle_no, "话术", Gravity.CENTER);
        bottomBar.addItem(speech);
        BottomBarTab discover = new BottomBarTab(_mActivity, R.drawable.ic_tab_discover, R.drawable.ic_tab_discover_no, "发现", Gravity.CENTER);
        bottomBar.addItem(discover);
        BottomBarTab my = new BottomBarTab(_mActivity, R.drawable.icon_bottom_my, R.drawable.icon_bottom_my_no, "我的", Gravity.CENTER);
        bottomBar.addItem(my);
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // On tab 3 an empty stored token shows index 4 (login) instead of index 3 (mine).
                if (position == 3) {
                    String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
                    if (TextUtils.isEmpty(token)) {
                        getSupportDelegate().showHideFragment(mFragments[position + 1]);
                    } else {
                        getSupportDelegate().showHideFragment(mFragments[position]);
                    }
                } else {
                    getSupportDelegate().showHideFragment(mFragments[position]);
                }
            }

            @Override
            public void onTabUnselected(int position) {
                Log.e("position1-->", position + "");
            }

            @Override
            public void onTabReselected(int position) {
                Log.e("position2-->", position + "");
            }
        });
        getPermission();


        /****************************************新手引导****************************************/
        SPUtils.put(getActivity(), CST_APPINFO.IS_GUIDE_FIRST, false);
        boolean isFirst = (boolean) SPUtils.get(getActivity(), CST_APPINFO.IS_GUIDE_FIRST, true);
        isGuide(isFirst);
    }

    /*新手引导*/
    private void isGuide(boolean isFirst) {
        if (isFirst) {
            lt_guide_one_step.setVisibility(View.VISIBLE);
            lt_guide_three_step.setVisibility(View.GONE);
            int screenWidth = DensityUtil.getScreenWidth(getActivity());
            // Spacer heights come from two fifths of the screen width plus dp margins; on a 1080
            // px wide screen the base is 432 px. The first LayoutParams argument is the width, set
            // to 0, and the second is the computed height.
            screenWidth = 2 * screenWidth / 5;

            int margin = DensityUtil.dip2px(getActivity(), 110);
            int margin_title = DensityUtil.dip2px(getActivity(), 18);
            int margin_text = DensityUtil.dip2px(getActivity(), 12);

            // view_option_margin gets base plus 12 dp, and view_margin gets base plus 18 dp plus
            // 110 dp.
            view_option_margin.setLayoutParams(new LinearLayout.LayoutParams(0, screenWidth + margin_text));
            view_margin.setLayoutParams(new LinearLayout.LayoutParams(0, screenWidth + margin_title + margin));
            lt_guide_one_step.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    // Tapping hides the overlay and calls startVerbalTrickSearchFragment on the
                    // home child.
                    findChildFragment(IndexFragment.class).startVerbalTrickSearchFragment();
                }
            });
        } else {
            lt_guide_one_step.setVisibility(View.GONE);
        }
    }

    private void getPermission() {
        // The flag is stored before the request, so the prompt runs only once even if the user
        // denies; 100 is the request code.
        boolean isShowPermission = (boolean) SPUtils.get(_mActivity, CST_APPINFO.IS_SHOW_PERMISSION, false);
        if (!isShowPermission) {
            SPUtils.put(_mActivity, CST_APPINFO.IS_SHOW_PERMISSION, true);
            PermissionGen.with(this)
                    .addRequestCode(100)
                    .permissions(
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.WRITE_SETTINGS,
                            Manifest.permission.WRITE_APN_SETTINGS
                    ).request();
        }
    }


    public void LoginSuccess() {
        // The bar selection and the shown child are set separately, so after login tab 3 shows the
        // account fragment rather than login.
        bottomBar.setCurrentItem(3);
        getSupportDelegate().showHideFragment(mFragments[3]);
        IndexFragment homeFragment = findChildFragment(IndexFragment.class);
    }

    public void LogoutSuccess() {
        // Clearing the token makes later tab 3 selections route to the login fragment.
        SPUtils.remove(_mActivity, CST_APPINFO.TOKEN);
        SPUtils.remove(_mActivity, CST_APPINFO.USER_HEAD_IMG);
        SPUtils.remove(_mActivity, CST_APPINFO.USER_NAME);
        SPUtils.remove(_mActivity, CST_APPINFO.ISVIP);
        // Pops any screens above this one while keeping this fragment, then shows login under tab
        // 3.
        getSupportDelegate().popTo(TabMainFragment.class, false);
        bottomBar.setCurrentItem(3);
        getSupportDelegate().showHideFragment(mFragments[4]);
    }

    /**
     * position indexes mFragments and selectItem picks the bar tab, so toTab(4, 3) shows login
     * with the mine tab highlighted.
     */
    public void toTab(int position, int selectItem) {
        getSupportDelegate().popTo(TabMainFragment.class, false);
        bottomBar.setCurrentItem(selectItem);
        getSupportDelegate().showHideFragment(mFragments[position]);
    }

    private long exitTime = 0;

    @Override
    public boolean onBackPressedSupport() {
        boolean isFirst = (boolean) SPUtils.get(getActivity(), CST_APPINFO.IS_GUIDE_FIRST, true);
        if (!isFirst) {
            // A first press, or one more than 2000 ms after the last, shows a "press again to
            // exit" toast and records the time. A second press within that window pops and ends
            // the process. While the guide flag is true, back presses are ignored. Returning true
            // always consumes the event.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShort(_mActivity, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                pop();
                System.exit(0);
            }
        }
        return true;
    }

    /**
     * Shows the third guide step in place of the first; tapping it hides the overlay and calls
     * startCoupleAvatarFragment on the home child.
     */
    public void setFireHeadPicGuide() {
        lt_guide_one_step.setVisibility(View.GONE);
        lt_guide_three_step.setVisibility(View.VISIBLE);
        lt_guide_three_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                findChildFragment(IndexFragment.class).startCoupleAvatarFragment();
            }
        });
    }
}
