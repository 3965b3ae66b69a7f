/*
 * Shows the membership purchase screen: it loads the membership tiers from the server into a
 * three-column grid, lets the user pick one, and pays for it through WeChat or Alipay. Picking a
 * tier writes memberEquityId and payPrice. startPay later sends that id, together with the channel
 * held in type, to create a payment. The server's payment string goes either to WxPay or to the
 * Alipay PayTask on a worker thread, whose result returns to the main thread through mHandler.
 * Success on either path ends in CopyWechatDialog, which also runs when a fragment started for
 * request code 100 returns result 200.
 */
package com.landeto.app.fragment.userCenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.timer.DateUtils;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.VipTypeNewAdapter;
import com.landeto.app.alipay.PayResult;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.ActivationCodeFragment;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.model.DataStringModel;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.CustomPaySelectorDailog;
import com.landeto.app.widget.GridSpacingItemDecoration;
import com.landeto.app.widget.MyRecyclerView;
import com.landeto.app.widget.PayDialog;
import com.landeto.app.widget.PaySuccessDialog;
import com.landeto.app.wxpay.WxPay;

import java.util.ArrayList;
import java.util.List;

/**
 * 解锁特权类A
 */
public class UnlockMemberFragment extends RainBowDelagate implements View.OnClickListener {
    private RelativeLayout payorderAlipayRl;
    private RelativeLayout payorderWechatRl;
    private Button btOpen;
    private Button bt_activation_code;
    private ImageView img_back;
    private LinearLayout lt_vip_function;
    private TextView tv_copy_wechat;//复制微信
    private PayDialog payDialog;


    /**
     * startPay sends this as payType and its success callback reads it to choose the SDK. The pay
     * selector dialog and the two payment rows both overwrite it.
     */
    private int type = 1; // 1.微信，2.支付宝
    /**
     * Shared list backing the adapter built in onBindView. getVipList refills it in place, so the
     * adapter sees new tiers without being replaced.
     */
    private List<MemberListBean> data = new ArrayList<>();
    private ImageView zfbIv;
    private ImageView wxIv;

    private MyRecyclerView recyclerView;

    /**
     * Stays null until the tier list loads or the user taps a tier. The pay button refuses to open
     * the selector while it is empty.
     */
    private String memberEquityId;
    /**
     * Only the tier id is sent to the server, so this price feeds nothing but the pay button
     * label.
     */
    private double payPrice;

    /**
     * 充值档位
     */
    private VipTypeNewAdapter memberTypeAdapter;
    private TextView tv_open_member_num;
    private TextView tv_xieyi;

    public static UnlockMemberFragment newInstance() {
        Bundle args = new Bundle();
        UnlockMemberFragment fragment = new UnlockMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_unlock_member;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        setTopbar(view, "我的特权");
        // The request is asynchronous. Its callback touches bt_activation_code and
        // memberTypeAdapter, which are assigned further down this method, so it relies on the
        // response arriving after onBindView returns.
        getVipList();


        assignViews(view);

        onClickListener();

        memberTypeAdapter = new VipTypeNewAdapter(data);
        recyclerView.setAdapter(memberTypeAdapter);
        // With nested scrolling off, the grid does not scroll on its own and moves with its parent
        // instead.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 26, true));

        memberTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped tier and copies its id and price. A price of 30.0 gives the
                // label "立即支付30.0元", because a double concatenates with one decimal.
                memberTypeAdapter.setItemChecked(position);
                memberEquityId = memberTypeAdapter.getData().get(position).id;
                payPrice = memberTypeAdapter.getData().get(position).price;
                bt_activation_code.setText("立即支付" + payPrice + "元");
            }
        });
        // The stored count is keyed by the current yyyy-MM-dd string plus "member", so each day
        // has its own value. A result of 0 means nothing is stored yet for today.
        int mark_member = (int) SPUtils.get(_mActivity, DateUtils.getCurDateStr("yyyy-MM-dd") + "member", 0);
        if (mark_member == 0) {
            // Math.random() * 10000 + 100 lies in [100, 10100), and the int cast truncates it to
            // 100..10099. The value is never 0, so it is not regenerated again on the same day.
            mark_member = (int) (Math.random() * 10000 + 100);
            SPUtils.put(_mActivity, DateUtils.getCurDateStr("yyyy-MM-dd") + "member", mark_member);
        }
        // The number is wrapped in a font tag so that Html.fromHtml renders it in the accent
        // colour.
        String text = "已为<font color='" + "#A141FF" + "'>" + mark_member + "</font>位用户解决烦恼，轻松聊到女朋友";
        tv_open_member_num.setText(Html.fromHtml(text));
    }


    /**
     * Every listener is this fragment, so onClick tells the clicks apart by view id.
     */
    private void onClickListener() {
        payorderAlipayRl.setOnClickListener(this);
        payorderWechatRl.setOnClickListener(this);
        btOpen.setOnClickListener(this);
        bt_activation_code.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_copy_wechat.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);

    }

    private void assignViews(View rootView) {
        // The contact id saved under CST_APPINFO.WECHAT, or "" if none is saved, is appended to
        // the help tip.
        String wechat = (String) SPUtils.get(getActivity(), CST_APPINFO.WECHAT, "");
        img_back = rootView.findViewById(R.id.img_back);
        lt_vip_function = rootView.findViewById(R.id.lt_vip_function);
        tv_xieyi = rootView.findViewById(R.id.tv_xieyi);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        payorderAlipayRl = rootView.findViewById(R.id.payorder_alipay_rl);
        tv_copy_wechat = rootView.findViewById(R.id.tv_copy_wechat);

        zfbIv = rootView.findViewById(R.id.zfb_iv);
        payorderWechatRl = rootView.findViewById(R.id.payorder_wechat_rl);
        wxIv = rootView.findViewById(R.id.wx_iv);
        tv_wechat_tip = rootView.findViewById(R.id.tv_wechat_tip);
        tv_wechat_tip.setText("遇到问题?请联系客服，加V:" + wechat);

        btOpen = rootView.findViewById(R.id.bt_open);
        bt_activation_code = rootView.findViewById(R.id.bt_activation_code);
        tv_open_member_num = rootView.findViewById(R.id.tv_open_member_num);

        // The height keeps a 750:443 ratio to the screen width, so a 1080 px wide screen gives
        // 1080 * 443 / 750 = 637 after integer division.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(getContext()) * 443 / 750);
        lt_vip_function.setLayoutParams(layoutParams);
    }

    private TextView tv_wechat_tip;

    /**
     * Fetches the tiers for the current banner version. On code 200 it replaces the list and
     * preselects the first tier, so the pay button works without a tap. A non-200 or unparseable
     * response leaves the list and the selection untouched.
     */
    private void getVipList() {
        RestClient.builder()
                .setUrl("rights/list")
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MemberListBean model = new GSONUtil<MemberListBean>().JsonStrToObject(response, MemberListBean.class);
                        if (model != null && model.code == 200) {
                            // Empties the list in place, keeping the same object the adapter
                            // holds. Reassigning data here would leave the adapter showing the old
                            // list.
                            data.removeAll(data);
                            data.addAll(model.data);
                            if (data.size() > 0) {
                                memberEquityId = data.get(0).id;
                                payPrice = data.get(0).price;
                                bt_activation_code.setText("立即支付" + payPrice + "元");
                            }

                            memberTypeAdapter.setIntData();
                            // Redraws the grid after the list has been refilled.
                            memberTypeAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .build()
                .get();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                pop();
                break;
            case R.id.bt_activation_code:
                // Each channel chosen in the selector sets type before calling startPay, so
                // payType always matches the button the user pressed.
                if (!TextUtils.isEmpty(memberEquityId)) {
                    new CustomPaySelectorDailog(_mActivity, new CustomPaySelectorDailog.OnDialogPayTypeSelect() {
                        @Override
                        public void onWxPay() {
                            type = 1;
                            startPay();
                        }

                        @Override
                        public void onAliPay() {
                            type = 2;
                            startPay();
                        }
                    });
                } else {
                    ToastUtil.showShort(_mActivity, "请选择会员权益");
                }
                break;
            case R.id.payorder_alipay_rl:
                // The icons are swapped only on an actual change of channel, so a repeated tap on
                // the selected row does nothing.
                if (type != 2) {
                    wxIv.setImageResource(R.drawable.ic_pay_unchoose);
                    zfbIv.setImageResource(R.drawable.ic_pay_choose);
                    type = 2;
                }
                break;
            case R.id.payorder_wechat_rl:
                if (type != 1) {
                    wxIv.setImageResource(R.drawable.ic_pay_choose);
                    zfbIv.setImageResource(R.drawable.ic_pay_unchoose);
                    type = 1;
                }
                break;
            case R.id.tv_save:
                startForResult(ActivationCodeFragment.newInstance(), 100);
                break;
            case R.id.tv_copy_wechat:
                // The contact id is read again at click time, so a value saved after the view was
                // built is still copied.
                String wechat = (String) SPUtils.get(getActivity(), CST_APPINFO.WECHAT, "");
                CommonUtils.copy(wechat);

                break;
            case R.id.tv_xieyi:
                _mActivity.start(WebViewFragment.newInstance("", "https://vip.example/protocol/info/407172733903030", "会员协议", 1));
                break;
            default:
                break;
        }
    }

    /**
     * 开始支付
     */
    private void startPay() {
        // A stored token is required. Without one the user is sent to login instead of posting a
        // payment request.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            // Posts the tier id, the channel in type, a fixed orderType of 1 and the channel name
            // from resources. A loading view is shown while the request runs.
            RestClient.builder()
                    .setUrl("payment/createPayment")
                    .setParams("token", token)
                    .setParams("id", memberEquityId)
                    .setParams("payType", type)
                    .setParams("orderType", 1)
                    .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                    .setParams("channelName", getResources().getString(R.string.channel))
                    .setLoadingView(_mActivity)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            DataStringModel httpContent = new GSONUtil<DataStringModel>().JsonStrToObject(response, DataStringModel.class);
                            if (httpContent != null && httpContent.code == 200) {
                                // The server's data string is passed unchanged to whichever SDK
                                // type selects.
                                if (type == 1) {
                                    new WxPay(_mActivity, httpContent.data, new WxPay.OnWxPayListener() {
                                        @Override
                                        public void onSuccess() {
                                            ToastUtil.showShort(_mActivity, "支付成功");
                                            // Argument 2 makes the success dialog read "opened"
                                            // rather than "activated".
                                            CopyWechatDialog(2);
                                        }

                                        @Override
                                        public void onFailed(String msg) {
                                            // A non-empty message from WxPay is only shown. An
                                            // empty one shows a generic failure and then
                                            // showVipDialog, whose confirm retries startPay.
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastUtil.show(_mActivity, msg, 500);
                                            } else {
                                                ToastUtil.show(_mActivity, "支付失败", 500);
                                                showVipDialog();
                                            }
                                        }
                                    }).sendPayReq();
                                } else if (type == 2) {
                                    aliPay(httpContent.data);
                                }
                            } else if (httpContent != null) {
                                // For a non-200 code, the code is handed to CommonUtils.LogOut and
                                // the server's message is shown. A response that fails to parse
                                // shows nothing.
                                CommonUtils.LogOut(UnlockMemberFragment.this, httpContent.code);
                                ToastUtil.showShort(_mActivity, httpContent.message);
                            }
                        }
                    })
                    .build()
                    .post();

        } else {
            ToastUtil.showShort(_mActivity, "尚未登录，请登录后购买");
            _mActivity.start(LoginFragment.newInstance());
        }
    }

    /**
     * SDK_PAY_FLAG tags messages whose obj is the raw result string returned by PayTask.pay.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The result status chooses the outcome. 9000 opens the success dialog, 8000
                    // (still confirming) shows a toast and closes this screen, and any other
                    // status shows the failure dialog.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        CopyWechatDialog(2);
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        // 判断resultStatus 为8000则代表支付结果还在确认中
                        Toast.makeText(_mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        pop();
                    } else {
                        // 其他状态是支付失败
                        Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        showVipDialog();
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
     * PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread. Its result
     * string reaches the UI only through mHandler.
     */
    private void aliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(_mActivity);
                String result = alipay.pay(payInfo, true);

                // The raw result is wrapped with SDK_PAY_FLAG so that handleMessage parses it with
                // PayResult on the handler's thread.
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
     * 支付失败弹框
     * 账户
     */
    private void showVipDialog() {
        // Confirm reruns startPay with the current type and memberEquityId, and cancel does
        // nothing.
        payDialog = new PayDialog(_mActivity, new PayDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String sign) {
                startPay();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 会员开通成功
     */
    private void CopyWechatDialog(int type) {
        // Reads the contact id and the message saved under the pay-success keys. Both default to
        // "" when absent.
        String wechat = (String) SPUtils.get(getActivity(), CST_APPINFO.PAY_SUCCESS_WECHAT, "");
        String payMsg = (String) SPUtils.get(getActivity(), CST_APPINFO.PAY_SUCCESS_MSG, "");
        // The id is the text between the first full-width colon and the next full-width comma of
        // the saved message. For example, "编号：123，欢迎" gives "123"; without a colon it is "".
        String[] ts = payMsg.split("：");
        String id = ts.length > 1 ? ts[1].split("，")[0] : "";
        // The dialog is built only when a contact id is saved. Otherwise success shows no dialog
        // and this screen stays open.
        if (!TextUtils.isEmpty(wechat)) {
            PaySuccessDialog wechatContactDialog = new PaySuccessDialog(getActivity(), payMsg, new PaySuccessDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(String sign) {
                    // Both buttons close this fragment, and confirm copies the contact id first.
                    CommonUtils.copy(wechat);
                    pop();
                }

                @Override
                public void onCancel() {
                    pop();
                }
            });

            wechatContactDialog.setBtn_ConfirmText("复制微信号");
            // This parameter shadows the type field. 1 titles the dialog as activated and 2 as
            // opened, and any other value keeps the dialog's own title.
            if (type == 1) {
                wechatContactDialog.setTitle("会员激活成功");
            } else if (type == 2) {
                wechatContactDialog.setTitle("会员开通成功");
            }
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request 100 with result code 200 counts as a successful activation, which shows the
        // activated variant of the success dialog.
        if (requestCode == 100) {
            if (resultCode == 200) {
                CopyWechatDialog(1);

            }
        }
    }
}
