/*
 * Lets the user type the characters to hide in the poem and pick three options from radio groups,
 * then opens PoretyFragment with them. Each group's listener writes one int field as soon as its
 * selection changes. The start button reads all three fields together with the typed text. A field
 * therefore holds the last choice made, or its initial value if that group was never touched.
 */
package com.landeto.app.fragment.poetry;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;

/**
 * @desc 藏头诗首页
 */
public class HomePoetryFragment extends RainBowDelagate {
    /**
     * Poem length option: 0 when rb_wu is checked and 1 for any other button in rbg_geshi. It
     * stays 0 until that group changes.
     */
    private int num = 0;
    /**
     * Set to 1, 2 or 3 from rbg_yayun and passed to PoretyFragment as its type argument, which
     * sends it as the pat parameter.
     */
    private int yayuntype = 1;
    /**
     * Set to 1 to 5 from rbg_weizhi and passed on as weizhi, which PoretyFragment sends as the
     * type parameter.
     */
    private int weizhi = 1;

    /**
     * Takes no options; an empty Bundle is still attached, so getArguments() returns a Bundle
     * rather than null.
     */
    public static HomePoetryFragment newInstance() {
        Bundle args = new Bundle();
        HomePoetryFragment fragment = new HomePoetryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_poetry_home;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        setTopbar(rootView, "藏头诗", true);
        initView(rootView);
    }

    private void initView(View rootView) {
        final EditText et_poetry = rootView.findViewById(R.id.et_poetry);
        RadioGroup geshiGroup = rootView.findViewById(R.id.rbg_geshi);
        RadioGroup yayunGroup = rootView.findViewById(R.id.rbg_yayun);
        RadioGroup weizhiGroup = rootView.findViewById(R.id.rbg_weizhi);
        final RadioButton rb_wu = rootView.findViewById(R.id.rb_wu);
        final RadioButton rbQi = rootView.findViewById(R.id.rb_qi);
        final RadioButton rb_1 = rootView.findViewById(R.id.rb_1);
        final RadioButton rb_2 = rootView.findViewById(R.id.rb_2);
        final RadioButton rb3 = rootView.findViewById(R.id.rb_3);
        final RadioButton rb_tou = rootView.findViewById(R.id.rb_tou);
        final RadioButton rb_wei = rootView.findViewById(R.id.rb_wei);
        final RadioButton rb_middle = rootView.findViewById(R.id.rb_middle);
        final RadioButton rb_add = rootView.findViewById(R.id.rb_add);
        final RadioButton rbDis = rootView.findViewById(R.id.rb_dis);
        // Listeners compare the checked id against the button ids looked up above, so those
        // buttons must be final to be read inside the anonymous classes.
        geshiGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_wu.getId()) {
                    num = 0;
                } else {
                    num = 1;
                }
            }
        });
        weizhiGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_tou.getId()) {
                    weizhi = 1;
                } else if (checkedId == rb_wei.getId()) {
                    weizhi = 2;
                } else if (checkedId == rb_middle.getId()) {
                    weizhi = 3;
                } else if (checkedId == rb_add.getId()) {
                    weizhi = 4;
                } else {
                    // Catches rb_dis and any id not matched above, including -1 when the group is
                    // cleared, so weizhi becomes 5 in all those cases.
                    weizhi = 5;
                }
            }
        });
        yayunGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_1.getId()) {
                    yayuntype = 1;
                } else if (checkedId == rb_2.getId()) {
                    yayuntype = 2;
                } else {
                    yayuntype = 3;
                }
            }
        });
        Button button = rootView.findViewById(R.id.btn_start);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the trimmed text is checked for emptiness, while the untrimmed text is
                // forwarded. Input of only spaces shows the toast, but " 春 " is sent with its
                // spaces.
                if (TextUtils.isEmpty(et_poetry.getText().toString().trim())) {
                    ToastUtil.showShort(_mActivity, "请输入藏头字");
                } else {
                    _mActivity.start(PoretyFragment.newInstance(num, yayuntype, weizhi, et_poetry.getText().toString()));
                }
            }
        });
    }
}
