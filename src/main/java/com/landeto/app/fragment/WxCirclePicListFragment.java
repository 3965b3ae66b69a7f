/*
 * Grid of pictures for one display-surface category, whose id arrives in the arguments as mMenu.
 * onBindView builds the 3-column grid, requests the category's first page and wires two child
 * listeners. A tap opens PicPreviewActivity with the item's image URL and text, and a long press
 * asks whether to save the image. Replies are appended to avatarPicBeanList, the list the adapter
 * shows. WxCirclePicFragment swaps instances of this class in when the menu selection changes.
 */
package com.landeto.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.landeto.app.R;
import com.landeto.app.activity.PicPreviewActivity;
import com.landeto.app.adapter.WxCircleContentAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.model.AvatarPicBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class WxCirclePicListFragment extends RainBowDelagate {
    private static final String ARG_MENU = "arg_menu";//这个就是一个key值
    /**
     * Category id sent as typeId; it stays null when the fragment has no arguments.
     */
    private String mMenu;
    private RecyclerView recycler_view;
    /**
     * Shared with the adapter, so item positions in the click listeners index straight into this
     * list.
     */
    private List<AvatarPicBean> avatarPicBeanList = new ArrayList<>();
    private WxCircleContentAdapter wxCircleContentAdapter;

    public static WxCirclePicListFragment newInstance(String menu) {

        Bundle args = new Bundle();
        args.putString(ARG_MENU, menu);
        WxCirclePicListFragment fragment = new WxCirclePicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMenu = bundle.getString(ARG_MENU);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No transition animation, so swapping the list for another category happens instantly
        // inside the parent.
        return new DefaultNoAnimator();
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_wxcircle_content;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        initView(rootView);
        // initView must come first because the request's reply and the listeners below use the
        // adapter it creates.
        getCoupleAvatars();
        wxCircleContentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The image path is taken from the pressed view's tag, which is cast to String.
                String path = (String) view.getTag();
                dialogSaveImg(path);
                return false;
            }
        });

        wxCircleContentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), PicPreviewActivity.class);
                // If PicPreviewActivity is already in the task, the activities above it are
                // cleared instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("picPath", avatarPicBeanList.get(position).imgUrl);
                intent.putExtra("content", avatarPicBeanList.get(position).content);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks for confirmation; the download runs only on confirm and only for a non-empty path.
     */
    private void dialogSaveImg(String path) {
        new ConfirmDialog(_mActivity, "是否保存图片", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String title) {
                if (!TextUtils.isEmpty(path)) {
                    CommonUtils.downLoadImg(path);
                }
            }

            @Override
            public void onCancel() {

            }
        }, "");
    }

    private void initView(View rootView) {
        recycler_view = rootView.findViewById(R.id.recycler_view);

        // Three pictures per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(gridLayoutManager);

        int width = DensityUtil.getScreenWidth(_mActivity);
        // The screen width is handed to the adapter along with the list it displays.
        wxCircleContentAdapter = new WxCircleContentAdapter(avatarPicBeanList, width);
        recycler_view.setAdapter(wxCircleContentAdapter);
    }

    /**
     * Requests only page 1 with up to 100 items; no later pages are fetched here.
     */
    public void getCoupleAvatars(){
        RestClient.builder()
                .setUrl("display/surface/list")
                .setParams("typeId", mMenu)
                .setParams("page", 1)
                .setParams("pageSize", 100)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Logs the whole raw reply at error level before parsing.
                        Log.e("response", response);
                        AvatarPicBean avatarPicBean = new GSONUtil<AvatarPicBean>().JsonStrToObject(response, AvatarPicBean.class);
                        // Results are appended, so each call adds to what is already shown. A reply
                        // that does not parse or holds no list adds nothing.
                        if (avatarPicBean != null && avatarPicBean.data != null) {
                            avatarPicBeanList.addAll(avatarPicBean.data);
                            wxCircleContentAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new IError() {
                    // Errors are ignored, so the grid stays as it was.
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .get();
    }
}
