/*
 * Lets the user pick the chat avatar's sex and then opens the chat screen with that choice. One
 * click listener handles both choices. It restyles the two panels and buttons so the chosen side
 * looks selected, shows that side's check image, and stores sex as 1 for man or 0 for woman.
 * Pressing enter records that the choice was shown and starts AITalkListFragment with the current
 * sex.
 */
package com.landeto.app.fragment.AITalk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.utils.SPUtils;

public class HomeAITalkFragment extends RainBowDelagate {
    private LinearLayout lt_man;
    private LinearLayout lt_woman;
    private Button btn_man;
    private Button btn_woman;
    private ImageView img_ai_man_choose;
    private ImageView img_ai_woman_choose;
    private Button btn_enter;
    /**
     * Each selection case restyles both sides, not just the chosen one, so switching back and
     * forth never leaves two sides highlighted.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lt_man:
                case R.id.btn_man:
                    lt_man.setBackground(_mActivity.getResources().getDrawable(R.drawable.bg_blue_coner_line));
                    lt_woman.setBackground(_mActivity.getResources().getDrawable(R.drawable.bg_grey_coner_line));

                    btn_man.setBackground(_mActivity.getResources().getDrawable(R.drawable.bg_blue_round_bt));
                    // The unchosen button gets a transparent color rather than a drawable, which
                    // drops its rounded blue background.
                    btn_woman.setBackgroundColor(_mActivity.getResources().getColor(R.color.transparent));

                    btn_man.setTextColor(_mActivity.getResources().getColor(R.color.white));
                    btn_woman.setTextColor(_mActivity.getResources().getColor(R.color.text_default));
                    img_ai_man_choose.setVisibility(View.VISIBLE);
                    img_ai_woman_choose.setVisibility(View.GONE);
                    // 1 matches the default both in the sex field and in AITalkListFragment, where
                    // it puts the man icon on the user's side.
                    sex = 1;
                    break;
                case R.id.lt_woman:
                case R.id.btn_woman:
                    lt_man.setBackground(_mActivity.getResources().getDrawable(R.drawable.bg_grey_coner_line));
                    lt_woman.setBackground(_mActivity.getResources().getDrawable(R.drawable.bg_blue_coner_line));
                    btn_woman.setBackground(_mActivity.getResources().getDrawable(R.drawable.bg_blue_round_bt));
                    btn_man.setBackgroundColor(_mActivity.getResources().getColor(R.color.transparent));

                    btn_woman.setTextColor(_mActivity.getResources().getColor(R.color.white));
                    btn_man.setTextColor(_mActivity.getResources().getColor(R.color.text_default));
                    img_ai_man_choose.setVisibility(View.GONE);
                    img_ai_woman_choose.setVisibility(View.VISIBLE);
                    // Any value other than 1 makes the chat adapter swap the avatars.
                    sex = 0;
                    break;
                case R.id.btn_enter:
                    // Stores the flag before starting the chat. sex is copied into the new
                    // fragment's arguments, so later changes here do not reach that fragment.
                    SPUtils.put(_mActivity, CST_APPINFO.IS_SHOW_SEX, true);
                    _mActivity.start(AITalkListFragment.newInstance(sex));
                    break;
            }
        }
    };
    /**
     * Defaults to 1, so pressing enter without choosing opens the chat as if man were picked.
     */
    private int sex = 1;

    public static HomeAITalkFragment newInstance() {

        Bundle args = new Bundle();
        HomeAITalkFragment fragment = new HomeAITalkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_home_ai;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "", true);
        initView(rootView);
    }

    /**
     * 初始化组件
     *
     * @param rootView
     */
    private void initView(View rootView) {
        lt_man = rootView.findViewById(R.id.lt_man);
        lt_woman = rootView.findViewById(R.id.lt_woman);
        btn_man = rootView.findViewById(R.id.btn_man);
        btn_woman = rootView.findViewById(R.id.btn_woman);
        img_ai_man_choose = rootView.findViewById(R.id.img_ai_man_choose);
        img_ai_woman_choose = rootView.findViewById(R.id.img_ai_woman_choose);
        btn_enter = rootView.findViewById(R.id.btn_enter);

        // Only the two panels and the enter button are wired to the listener here.
        lt_man.setOnClickListener(onClickListener);
        lt_woman.setOnClickListener(onClickListener);
        btn_enter.setOnClickListener(onClickListener);
    }
}
