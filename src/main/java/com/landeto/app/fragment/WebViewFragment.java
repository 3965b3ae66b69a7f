/*
 * Hosts a web page inside a child WebDelegateImpl and adds actions around it, chosen by the
 * arguments packed in newInstance. onBindView reads the URL, id, title and type. For type 2 it
 * wires a collect toggle and fetches the article detail; for type 3 it fetches a question detail.
 * It then loads the page. When setisHasShare(true) ran beforehand, a share icon opens a menu to
 * share the page or to take or pick a picture. An uploaded picture turns into a new page URL
 * loaded into the same delegate. confession_url, isCollect, picUrl and decodeBitmap carry state
 * between these paths.
 */
package com.landeto.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.file.FileUtil;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.MainApplication;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.ArticleContentModel;
import com.landeto.app.model.BaseModel;
import com.landeto.app.model.CouserCommentItem;
import com.landeto.app.model.DataStringModel;
import com.landeto.app.model.QuestionModel;
import com.landeto.app.utils.BitmapUtils;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.utils.QRCodeUtils;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.utils.TakePhotoUtil;
import com.landeto.app.web.WebDelegateImpl;
import com.landeto.app.web.WebViewHandler;
import com.landeto.app.wechat.RainbowWeChat;
import com.landeto.app.widget.ModelDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class WebViewFragment extends RainBowDelagate{

    /**
     * Request codes compared in both onRequestPermissionsResult and onActivityResult to tell the
     * camera path from the album path.
     */
    private final static int CAMERA_REQUEST_CODE = 1;
    private final static int ALBUM_REQUEST_CODE = 2;
    private TakePhotoUtil photoUtil;
    private File tempFile;
    /**
     * One Handler shared by every instance; the share dialog posts QR code generation through it.
     */
    private static Handler handler = new android.os.Handler();
    private String id;
    private TextView tv_save,btn_add_wechat;
    private WebDelegateImpl webDelegate;
    private ImageView img_collect, img_comment, img_share;
    /**
     * 1 means the article is collected; any other value means it is not. It is set from the detail
     * reply, flipped by the collect and cancel replies, and read by the tv_save click to choose
     * which request to send.
     */
    private int isCollect;
    private List<CouserCommentItem> commentItems = new ArrayList<>();
    /**
     * Read only once, in onBindView, so setisHasShare must be called before the view is bound to
     * have any effect.
     */
    private boolean isShare = false;
    /**
     * Starts as the webUrl argument and is replaced after a successful upload. Sharing and the QR
     * code always use its current value.
     */
    private String confession_url="";
    private Bitmap myBitmap=null;
    /**
     * Empty until a picture has been picked and reduced. While it is empty, the share dialog shows
     * the fixed QR image instead of generating one.
     */
    private String picUrl="";
    /**
     * 2 selects the article mode with collecting, 3 selects the question detail, and any other
     * value shows just the page.
     */
    private int webViewType;
    /**
     * Holds the generated QR bitmap. While it is null, the save action downloads the fixed QR
     * image instead.
     */
    private Bitmap decodeBitmap=null;

    public static WebViewFragment newInstance(String id, String webUrl,String title,int type) {
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        args.putString("id",id);
        args.putString("title",title);
        args.putInt("webViewType",type);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_webview;
    }


    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Assumes the arguments were packed by newInstance.
        confession_url = getArguments().getString("webUrl");
        id = getArguments().getString("id");
        String title=getArguments().getString("title");
        webViewType=getArguments().getInt("webViewType");
        setTopbar(rootView,title);
        img_share = rootView.findViewById(R.id.img_share);
        btn_add_wechat=rootView.findViewById(R.id.btn_add_wechat);
        // Exact string match, so the copy button appears only for that single page URL.
        if("https://help.app.example/help/one/25.html".equals(confession_url)){
            btn_add_wechat.setVisibility(View.VISIBLE);
            btn_add_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the stored account id from preferences to the clipboard; an empty
                    // string is copied when none is stored.
                    String wechat=(String)SPUtils.get(_mActivity,CST_APPINFO.WECHAT,"");
                    CommonUtils.copy(wechat,"已复制微信号！");
                }
            });
        }
        if (webViewType==2) {
            img_collect = rootView.findViewById(R.id.img_collect);
            img_comment = rootView.findViewById(R.id.img_comment);
            tv_save = rootView.findViewById(R.id.tv_save);
            tv_save.setVisibility(View.VISIBLE);
            tv_save.setText("收藏");
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCollect == 1) {
                        cancelCollectArticle(id);
                    } else {
                        collectArticle(id);
                    }
                }
            });
            // Both icons stay hidden, so tv_save is the visible toggle, although the collect
            // replies still update img_collect.
            img_comment.setVisibility(View.INVISIBLE);
            img_collect.setVisibility(View.INVISIBLE);
            img_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The reply sets isCollect and the tv_save label; until it arrives, isCollect is 0 and
            // a click sends a collect request.
            getDetailInfo();
        }else if(webViewType==3){
            getQuestionDetailInfo();
        }

        // Applies the isShare value as it stands at binding time.
        isHasShare(isShare);
        // The delegate is kept in a field because the upload path later loads a new URL into this
        // same instance.
        webDelegate = WebDelegateImpl.create(confession_url);
        loadRootFragment(R.id.flt_content, webDelegate);

        // Prepares tempFile before any menu action can reach showTakePhoto, which hands it to
        // TakePhotoUtil only once.
        initTempFileData();
    }

    //收藏文章
    private void collectArticle(String id) {
        // Without a stored token, only a not-logged-in toast is shown and no request is sent; the
        // same holds for cancelCollectArticle.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            RestClient.builder()
                    .setUrl("case/collect")
                    .setParams("token", token)
                    .setParams("id", id)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            BaseModel baseModel = new GSONUtil<BaseModel>().JsonStrToObject(response, BaseModel.class);
                            // On code 200 the icon, isCollect and the label all switch to
                            // collected. Otherwise the icon shows uncollected and the server
                            // message appears when the reply parsed.
                            if (baseModel != null && baseModel.code == 200) {
                                img_collect.setImageResource(R.drawable.icon_collected);
                                isCollect = 1 ;
                                tv_save.setText("已收藏");
                                ToastUtil.showShort(_mActivity, "收藏成功");
                            } else {
                                img_collect.setImageResource(R.drawable.icon_collect);
                                if (baseModel != null) {
                                    ToastUtil.showShort(_mActivity, baseModel.message);
                                }
                            }
                        }
                    })
                    .build()
                    .post();
        } else {
            ToastUtil.showShort(_mActivity, "未登录");
        }
    }

    private void isHasShare(boolean isShare) {
        if (isShare) {
            img_share.setVisibility(View.VISIBLE);
            img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu(v);
                }
            });
        } else {
            img_share.setVisibility(View.GONE);
        }
    }

    //设置判断是否要右边分享图标的方法
    public void setisHasShare(boolean isShare) {
        this.isShare = isShare;
    }

    //取消收藏文章
    private void cancelCollectArticle(String id) {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            RestClient.builder()
                    .setUrl("case/collect/cancel")
                    .setParams("token", token)
                    .setParams("id", id)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            BaseModel baseModel = new GSONUtil<BaseModel>().JsonStrToObject(response, BaseModel.class);
                            // Mirrors collectArticle: success sets isCollect to 0 and restores the
                            // label, while a refusal puts the collected icon back.
                            if (baseModel != null && baseModel.code == 200) {
                                isCollect=0;
                                img_collect.setImageResource(R.drawable.icon_collect);
                                tv_save.setText("收藏");
                                ToastUtil.showShort(_mActivity, baseModel.message);
                            } else {
                                img_collect.setImageResource(R.drawable.icon_collected);
                                if (baseModel != null) {
                                    ToastUtil.showShort(_mActivity, baseModel.message);
                                }
                            }
                        }
                    })
                    .build()
                    .post();
        } else {
            ToastUtil.showShort(_mActivity, "未登录");
        }
    }

    /**
     * The token is optional here: without one, the detail is requested with the id alone.
     */
    private void getDetailInfo() {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("id", id);
        RestClient.builder()
                .setUrl("case/detail")
                .setParams(params)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        ArticleContentModel articleContentModel = new GSONUtil<ArticleContentModel>().JsonStrToObject(response, ArticleContentModel.class);
                        if (articleContentModel != null && articleContentModel.code == 200) {
                            isCollect = articleContentModel.data.collect;
                            if (isCollect == 1) {
                                img_collect.setImageResource(R.drawable.icon_collected);
                                tv_save.setText("已收藏");
                            } else {
                                img_collect.setImageResource(R.drawable.icon_collect);
                                tv_save.setText("收藏");
                            }
                            // Comments from the reply are appended to commentItems; an empty or
                            // missing list leaves it unchanged.
                            if (articleContentModel.comments != null && articleContentModel.comments.size() > 0) {
                                commentItems.addAll(articleContentModel.comments);
                            }
                        }
                    }
                })
                .build()
                .post();
    }

    private void getQuestionDetailInfo() {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("id", id);
        RestClient.builder()
                .setUrl("youaskianswer/detail")
                .setParams(params)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        QuestionModel questionModel = new GSONUtil<QuestionModel>().JsonStrToObject(response, QuestionModel.class);
                        // Only a non-200 code has an effect, a toast with the server message. A
                        // successful body is not used further here.
                        if (questionModel != null && questionModel.code != 200) {
                            ToastUtil.showShort(_mActivity, questionModel.message);
                        }
                    }
                })
                .build()
                .post();
    }

    //微信分享
    private void setWechatShareDialog() {
        // Bottom-aligned dialog that spans the full screen width.
        ModelDialog modelDialog = new ModelDialog(_mActivity, R.layout.layout_share, R.style.normal_theme_dialog_bottom, DensityUtil.getScreenWidth(_mActivity), 0, 0, Gravity.BOTTOM);
        LinearLayout lt_wechat_share = modelDialog.findViewById(R.id.lt_wechat_share);
        LinearLayout lt_wechat_friends = modelDialog.findViewById(R.id.lt_wechat_friends);
        LinearLayout lt_qr_code_save = modelDialog.findViewById(R.id.lt_qr_code_save);
        ImageView img_qr_code = modelDialog.findViewById(R.id.img_qr_code);
        if(TextUtils.isEmpty(picUrl)){
            Glide.with(_mActivity).load(CST_APPINFO.QRCODE_URL).into(img_qr_code);
        }else{
            try {
                // Loaded on the calling thread. On an exception myBitmap keeps its previous value,
                // which is null the first time.
                myBitmap= BitmapUtils.loadBitmap(picUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the dialog setup returns. Until then img_qr_code is blank and
            // decodeBitmap still holds its previous value, so a quick save can use an older code.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Encodes the current confession_url and passes the loaded picture to
                    // QRCodeUtils along with it.
                    decodeBitmap =QRCodeUtils.createQRCodeBitmap(confession_url, 250, 250, "utf-8", "M","3", Color.BLACK, Color.WHITE, myBitmap, 30F);
                    img_qr_code.setImageBitmap(decodeBitmap);
                }
            });
        }
        lt_wechat_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two share entries differ only in the second argument passed to
                // ShareStringWx, and each closes the dialog after sharing.
                RainbowWeChat.getInstance().ShareStringWx(confession_url, 0);
                modelDialog.dismiss();
            }
        });
        lt_wechat_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RainbowWeChat.getInstance().ShareStringWx(confession_url, 1);
                modelDialog.dismiss();
            }
        });
        lt_qr_code_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed only when the stored flag is exactly 1; the default of -1
                // covers users with no stored flag.
                Integer isVip=(Integer) SPUtils.get(_mActivity,CST_APPINFO.ISVIP,-1);
                if(isVip==1){
                    // With no generated code, the fixed QR image is downloaded. Otherwise the
                    // generated bitmap is written under external storage with the current time in
                    // milliseconds as its file name.
                    if(decodeBitmap==null){
                        CommonUtils.downLoadImg(CST_APPINFO.QRCODE_URL);
                    }else {
                        BitmapUtils.saveBitmap(Environment.getExternalStorageDirectory() + "/LoveHelpImage/" + System.currentTimeMillis() + ".jpg", decodeBitmap);
                    }
                    ToastUtil.showShort(_mActivity,"保存成功");
                }else{
                    ToastUtil.showShort(_mActivity,"仅VIP可保存");
                }
            }
        });
        modelDialog.show();
    }


    //分享/拍照
    private void popupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.getMenuInflater().inflate(R.menu.love_tool_more, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share:
                        setWechatShareDialog();
                        break;
                    case R.id.change_jpg:
                        showTakePhoto();
                        break;
                    default:
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        popupMenu.show();
    }
  //选择头像更改
    private void showTakePhoto() {
        // Created once and bound to this fragment. tempFile is passed only here, so
        // initTempFileData must already have run.
        if (photoUtil == null) {
            photoUtil = new TakePhotoUtil(getActivity(), R.style.normal_theme_dialog, this);
            photoUtil.setTempFile(tempFile);
        }
        // The picker popup is anchored to the share icon.
        photoUtil.showPop(img_share);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A camera grant leads to takePhoto and an album grant to choosePhoto. Other request codes
        // only reach super.
        if (requestCode == CAMERA_REQUEST_CODE) {
            // An interrupted request comes back with an empty result array and counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoUtil.takePhoto();
            } else {
                ToastUtil.showShort(getActivity(), "Permission Denied");
            }
        }
        if (requestCode == ALBUM_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoUtil.choosePhoto();
            } else {
                ToastUtil.showShort(getActivity(), "Permission Denied");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        Log.e("onFragmentResult","onFragmentResult");
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath = null;
        // Camera results are read from tempFile, not from the intent.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if ("zte".equals(MainApplication.mobileName)) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                BitmapUtils.saveBitmap(tempFile.getAbsolutePath(), bitmap);
            }
            imagePath = tempFile.getPath();
        } else if (requestCode == ALBUM_REQUEST_CODE) {
            // An album result with no intent returns before any upload.
            if (data == null || "".equals(data)) {
                return;
            }
            Uri selectedImage = data.getData();
            String imgpath = selectedImage.toString();
            // A content URI is resolved to a file path; any other URI uses its path as given.
            if (imgpath.contains("content://")) {
                imagePath = BitmapUtils.getRealPathFromURI(selectedImage, getActivity());
            } else {
                imagePath = selectedImage.getPath();
            }
        }
        if (!TextUtils.isEmpty(imagePath)) {
            // The picture is reduced by BitmapUtils.decodePath, and only the returned path is
            // uploaded.
            String decodedPath = BitmapUtils.decodePath(imagePath, 1000, 1000, 100);
            Log.e("path = ", decodedPath);
            // Set before the upload reply arrives, so the share dialog embeds this picture even if
            // the upload then fails.
            picUrl=decodedPath;
            String token = (String) SPUtils.get(getActivity(), CST_APPINFO.TOKEN, "");
            RestClient.builder()
                    .setUrl("confession/upload")
                    .setParams("headSculpture", "lovehead.jpg")
                    .setParams("token", token)
                    .file(decodedPath)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            DataStringModel uploadResult = new GSONUtil<DataStringModel>().JsonStrToObject(response, DataStringModel.class);
                            // A reply that does not parse, or that refuses the picture, keeps the
                            // page as it is.
                            if (uploadResult == null || uploadResult.code != 200) {
                                ToastUtil.showShort(getActivity(), uploadResult == null ? "上传失败" : uploadResult.message);
                                return;
                            }
                            ToastUtil.showShort(getActivity(), "上传成功");
                            // The returned data becomes the headSculpture query value of the new
                            // page URL. It replaces confession_url, so later shares and QR codes
                            // point at the new page.
                            confession_url = CST_APPINFO.BASE_URL + "api/confession/detailPage?headSculpture=" + uploadResult.data;
                            WebViewHandler.getInstance().loadPage(webDelegate, confession_url);
                            // History is cleared after a delay rather than at once, so the new
                            // page is already in history when it is wiped, leaving back navigation
                            // nothing earlier to return to.
                            webDelegate.getWebView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webDelegate.getWebView().clearHistory();
                                }
                            }, 2000);
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                        }
                    })
                    .build()
                    .uploadAndParams();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //准备个缓存用
    private void initTempFileData() {
        // Fixed file name in the image folder of the app cache path, so each camera capture writes
        // to the same file.
        tempFile = FileUtil.getExpectFile("take.jpg", MainApplication.CACHE_PATH + "/image/");
    }
}
