/*
 * Lets the user write a question, choose a period and a question type, and send it. On bind,
 * initData loads the periods, selects the first one, and then loads the question types for that
 * period and selects the first type. Choosing a period in the selector dialog stores its id and
 * reloads the types; choosing a type stores its id. The fields time and type hold the chosen ids,
 * and ask posts them with the question text and the stored token. The label shown in tv_save opens
 * MyQuestionListFragment.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.BaseModel;
import com.landeto.app.model.QuestionTimeBean;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.CustomSelectorDailog;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionFragment extends RainBowDelagate implements View.OnClickListener {
    private LinearLayout lt_period,lt_question_type;
    private TextView tv_time,tv_type,tv_save;
    private Button btn_confirm;
    private EditText et_question;
    /**
     * questionTimeBean holds the period reply and typeBean the type reply; both parse to
     * QuestionTimeBean, and selector positions index into their data lists.
     */
    private QuestionTimeBean questionTimeBean,typeBean;
    /**
     * times and types hold the titles shown by the two selector dialogs, in the same order as the
     * data lists, so a chosen position maps straight back to an id.
     */
    private List<String> times = new ArrayList<>();
    private List<String> types = new ArrayList<>();
    /**
     * Ids of the current choices; they stay null until the first replies arrive, and ask sends
     * them as they are.
     */
    private String time,type;

    public static MyQuestionFragment newInstance() {
        Bundle args = new Bundle();
        MyQuestionFragment fragment = new MyQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_my_question;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

        // Views are assigned first because the replies started by initData write into tv_time and
        // tv_type.
        assignViews(rootView);
        setTopbar(rootView,"提问",true);
        initData();
    }

    /**
     * The type request is started only inside the period reply, because it needs the first
     * period's id. Example: periods [A, B] give time = A.id, times = [A.title, B.title], then a
     * type request with time = A.id.
     */
    private void initData() {
        RestClient.builder()
                .setUrl("youaskianswer/time")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String data) {
                        questionTimeBean = new GSONUtil<QuestionTimeBean>().JsonStrToObject(data,QuestionTimeBean.class);
                        // The first entry becomes the default choice until the user opens the
                        // dialog.
                        time = questionTimeBean.data.get(0).id;
                        tv_time.setText(questionTimeBean.data.get(0).title);
                        // Titles are added in reply order, so index i of times matches data.get(i)
                        // when a choice comes back as pos.
                        for (int i = 0; i < questionTimeBean.data.size(); i++) {
                            times.add(questionTimeBean.data.get(i).title);
                        }
                        RestClient.builder().setUrl("youaskianswer/category")
                                .setParams("time",questionTimeBean.data.get(0).id)
                                .success(new ISuccess() {
                                    @Override
                                    public void onSuccess(String data) {
                                        typeBean = new GSONUtil<QuestionTimeBean>().JsonStrToObject(data,QuestionTimeBean.class);
                                        tv_type.setText(typeBean.data.get(0).title);
                                        type = typeBean.data.get(0).id;
                                        // types is rebuilt from this reply, so a period picked
                                        // before it came does not leave a second set of types.
                                        types.clear();
                                        for (int i = 0; i < typeBean.data.size(); i++) {
                                            types.add(typeBean.data.get(i).title);
                                        }
                                    }
                                })
                                .build()
                                .post();
                    }
                })
                .build()
                .post();
    }

    private void assignViews(@NonNull View rootView) {
        lt_period = rootView.findViewById(R.id.lt_period);
        lt_question_type = rootView.findViewById(R.id.lt_question_type);
        tv_time = rootView.findViewById(R.id.tv_time);
        tv_type = rootView.findViewById(R.id.tv_type);
        btn_confirm = rootView.findViewById(R.id.btn_confirm);
        et_question = rootView.findViewById(R.id.et_question);
        tv_save = rootView.findViewById(R.id.tv_save);

        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText("我的问题");
        lt_period.setOnClickListener(this);
        lt_question_type.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_save.setOnClickListener(this);

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_confirm:
                ask();
                break;
            case R.id.lt_period:
                // pos from the dialog indexes questionTimeBean.data, which lines up with times.
                new CustomSelectorDailog(_mActivity, times, new CustomSelectorDailog.OnDialogSelectListener() {
                    @Override
                    public void onSelectText(int pos, String text) {
                        time = questionTimeBean.data.get(pos).id;
                        tv_time.setText(text);
                        // Clearing here makes the type dialog empty until the new reply arrives;
                        // tv_type and type keep the old values until then.
                        types.clear();
                        RestClient.builder().setUrl("youaskianswer/category")
                                .setParams("time",time)
                                .success(new ISuccess() {
                                    @Override
                                    public void onSuccess(String data) {
                                        typeBean = new GSONUtil<QuestionTimeBean>().JsonStrToObject(data,QuestionTimeBean.class);
                                        tv_type.setText(typeBean.data.get(0).title);
                                        type = typeBean.data.get(0).id;
                                        // Two picks in a row each send a request; the later
                                        // reply replaces the types of the earlier one.
                                        types.clear();
                                        for (int i = 0; i < typeBean.data.size(); i++) {
                                            types.add(typeBean.data.get(i).title);
                                        }
                                    }
                                })
                                .build()
                                .post();

                    }
                });
                break;
            case R.id.lt_question_type:
                // pos indexes typeBean.data; types and typeBean are replaced in the same callback,
                // so they describe the same reply.
                new CustomSelectorDailog(_mActivity, types, new CustomSelectorDailog.OnDialogSelectListener() {
                    @Override
                    public void onSelectText(int pos, String text) {
                        type = typeBean.data.get(pos).id;
                        tv_type.setText(text);
                    }
                });
                break;
            case R.id.tv_save:
                _mActivity.start(new MyQuestionListFragment());
                break;
        }

    }

    /**
     * Reads the token saved under CST_APPINFO.TOKEN, with "" when none is stored, and posts it
     * with the question and both ids. Only a reply with code 200 shows a message; any other reply
     * leaves the screen unchanged, and the text stays in the field.
     */
    private void ask() {
        String token = (String) SPUtils.get(getActivity(), CST_APPINFO.TOKEN,"");
        String question = et_question.getText().toString();
        // Only an empty field is rejected; a question of only spaces passes and is sent.
        if(TextUtils.isEmpty(question)){
            ToastUtil.showShort(_mActivity,"您还没填写问题");
            return;
        }
        RestClient.builder()
                .setUrl("youaskianswer/my/ask")
                .setParams("token",token)
                .setParams("question",question)
                .setParams("type",type)
                .setParams("time",time)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String data) {
                        BaseModel baseModel = new GSONUtil<BaseModel>().JsonStrToObject(data,BaseModel.class);
                        if(baseModel.code == 200){
                            ToastUtil.showShort(_mActivity,"提问成功，请耐心等待导师回复");
                        }
                    }
                })
                .build()
                .post();
    }

}
