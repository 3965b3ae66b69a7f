/*
 * Shows an order's title and price, lets the user choose between two payment channels, and starts
 * payment. onBindView reads orderId, price, title and orderType from the arguments that
 * newInstance puts in; onClick swaps type and the two check icons, and the buy button runs
 * startPay. startPay asks the server to create a payment and hands the returned string to WxPay or
 * to aliPay; aliPay runs the Alipay SDK on a worker thread and returns its result through
 * mHandler. Both success paths end in CopyWechatDialog, which sets fragment result 200 and pops
 * when its dialog is confirmed or cancelled.
 */
package com.landeto.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.alipay.PayResult;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.model.DataStringModel;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.PaySuccessDialog;
import com.landeto.app.wxpay.WxPay;

public class PayFragment extends RainBowDelagate implements View.OnClickListener {

    /**
     * Message what codes read by mHandler; aliPay sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private TextView course_title;
    private TextView orderPrice;
    private RelativeLayout payorderWechatRl;
    private ImageView imgWechat;
    private ImageView wxIv;
    private RelativeLayout payorderAlipayRl;
    private ImageView imgAlipay;
    private ImageView zfbIv;
    private Button btBuy;
    private String orderId;
    private String price;
    private String title;
    /**
     * Sent to the server as orderType; 2 and 3 also change the label in tv_pay_name, while other
     * values keep the layout's label.
     */
    private int orderType;
    /**
     * Chosen channel: 1 uses WxPay and 2 uses aliPay. It is sent as payType and read again when
     * the server replies.
     */
    private int type = 1;
    private TextView tv_pay_name;

    /**
     * Every value the fragment reads in onBindView goes through this bundle.
     */
    public static PayFragment newInstance(String orderId, String price,String title,int orderType) {

        Bundle args = new Bundle();
        args.putString("orderId",orderId);
        args.putString("price",price);
        args.putString("title",title);
        args.putInt("orderType",orderType);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_pay;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

        assignViews(rootView);

        setTopbar(rootView,"支付订单");

        // getArguments is null for an instance built without newInstance, so these reads need that
        // factory.
        orderId = getArguments().getString("orderId");
        price = getArguments().getString("price");
        title = getArguments().getString("title");
        orderType = getArguments().getInt("orderType");

        course_title.setText(title);

        // The price is prefixed with the fullwidth currency sign U+FFE5 and shown as received.
        orderPrice.setText("\uffe5"+price);

        payorderWechatRl.setOnClickListener(this);
        payorderAlipayRl.setOnClickListener(this);
        btBuy.setOnClickListener(this);

        if(orderType == 2){
            tv_pay_name.setText("课程名称");
        }else if(orderType == 3){
            tv_pay_name.setText("恋爱话术");
        }
    }

    private void assignViews(View rootView) {
        course_title = rootView.findViewById(R.id.course_title );
        orderPrice = rootView.findViewById(R.id.order_price );
        payorderWechatRl = rootView.findViewById(R.id.payorder_wechat_rl );
        imgWechat = rootView.findViewById(R.id.img_wechat );
        wxIv = rootView.findViewById(R.id.wx_iv );
        payorderAlipayRl = rootView.findViewById(R.id.payorder_alipay_rl);
        imgAlipay = rootView.findViewById(R.id.img_alipay );
        zfbIv = rootView.findViewById(R.id.zfb_iv );
        btBuy = rootView.findViewById(R.id.bt_buy );
        tv_pay_name = rootView.findViewById(R.id.tv_pay_name);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.payorder_wechat_rl:
                // The icons swap only when the choice changes; tapping the current channel again
                // does nothing.
                if(type != 1){
                    wxIv.setImageResource(R.drawable.setting_select_red);
                    zfbIv.setImageResource(R.drawable.setting_default_black);
                    type = 1;
                }
                break;
            case R.id.payorder_alipay_rl:
                if(type != 2){
                    wxIv.setImageResource(R.drawable.setting_default_black);
                    zfbIv.setImageResource(R.drawable.setting_select_red);
                    type = 2;
                }
                break;
            case R.id.bt_buy:
                startPay();
                break;
        }
    }

    /**
     * Without a stored token the user is sent to LoginFragment and nothing is posted. With one,
     * the order is posted with the loading view, and the reply's data string is the payment
     * payload for the chosen channel. A non-200 code is passed to CommonUtils.LogOut and its
     * message is shown; a reply that parsed to null does nothing.
     */
    private void startPay() {
        final String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN,"");
        if(!TextUtils.isEmpty(token)){//已经登录
            RestClient.builder().setUrl("payment/createPayment")
                    .setParams("token",token)
                    .setParams("id",orderId)
                    .setParams("payType",type)
                    .setParams("orderType",orderType)
                    .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                    .setLoadingView(_mActivity)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String data) {
                            DataStringModel stringModel = (DataStringModel) new GSONUtil<DataStringModel>()
                                    .JsonStrToObject(data,DataStringModel.class);
                            if(stringModel != null){
                                if(stringModel.code == 200){
                                    // type is read when the reply arrives, so the branch follows
                                    // the channel selected at that moment.
                                    if(type == 1){
                                        new WxPay(_mActivity, stringModel.data, new WxPay.OnWxPayListener() {
                                            @Override
                                            public void onSuccess() {
                                                ToastUtil.showShort(_mActivity,"支付成功");
                                                CopyWechatDialog();
                                            }

                                            @Override
                                            public void onFailed(String msg) {
                                                if(!TextUtils.isEmpty(msg)){
                                                    ToastUtil.show(_mActivity,msg,500);
                                                } else {
                                                    ToastUtil.show(_mActivity,"支付失败",500);
                                                }
                                            }
                                        }).sendPayReq();
                                    }else if(type == 2){
                                        aliPay(stringModel.data);
                                    }
                                }else {
                                    CommonUtils.LogOut(PayFragment.this, stringModel.code);
                                    ToastUtil.showShort(_mActivity,stringModel.message);
                                }
                            }
                        }
                    })
                    .build()
                    .post();
        }else {
            ToastUtil.showShort(_mActivity,"未登录，请登录后购买");
            _mActivity.start(LoginFragment.newInstance());
        }
    }

    /**
     * 支付宝支付业务
     */
    private void aliPay(final String aliPayMessage) {
        // PayTask.pay returns only when the SDK finishes, so it runs inside this Runnable, and its
        // raw result string travels to mHandler as msg.obj.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(_mActivity);
                String result = alipay.pay(aliPayMessage, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler made without a Looper binds to the thread that creates this fragment, so
     * handleMessage, with its toasts and dialog, runs there and not on the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw result string; the status is compared as text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only status 9000 counts as paid and opens the dialog; 8000 shows a pending
                    // message without the dialog, and any other status shows failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        CopyWechatDialog();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(_mActivity, "支付结果确认中",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(_mActivity, "账户检验结果：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Reads the stored contact id and success message. The dialog is built only when the id is not
     * empty; with an empty id, no result is set and the fragment stays open. Both buttons set
     * result 200 and pop, so the caller gets 200 either way; confirm also copies the id.
     */
    private void CopyWechatDialog() {
        String wechat = (String) SPUtils.get(getActivity(), CST_APPINFO.WECHAT,"");
        String msg = (String) SPUtils.get(getActivity(), CST_APPINFO.PAY_SUCCESS_MSG,"");
        if(!TextUtils.isEmpty(wechat)){
            PaySuccessDialog paySuccessDialog = new PaySuccessDialog(getActivity(),msg, new PaySuccessDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(String editText) {
                    CommonUtils.copy(wechat);
                    // The result is set before pop, so it is in place when this fragment leaves
                    // the stack.
                    setFragmentResult(200, new Bundle());
                    pop();
                }

                @Override
                public void onCancel() {
                    setFragmentResult(200, new Bundle());
                    pop();
                }
            });
            paySuccessDialog.setBtn_ConfirmText("复制微信号");
        }
    }


}
