/*
 * Shows all pictures of one type, whose id comes from the fragment arguments, in a three-column
 * grid. After the views are set up, it fetches page 1 of that type and appends the items to the
 * list backing the adapter. Tapping an item opens PicPreviewActivity with that item's image URL
 * and content. Long-pressing an item asks whether to save the image, then downloads it.
 */
package com.landeto.app.fragment.emojiView;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.landeto.app.adapter.EmojiContentAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.model.AvatarPicBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class EmojiPicListFragment extends RainBowDelagate {

    private static final String ARG_MENU = "arg_menu";
    /**
     * Type id sent as typeId. It stays null if the fragment was created without arguments.
     */
    private String mMenu;
    private RecyclerView recycler_view;
    /**
     * Backing list handed to the adapter in initView. The success callback appends to this same
     * list, and the tap handler indexes it by adapter position.
     */
    private List<AvatarPicBean> avatarPicBeanList = new ArrayList<>();
    private EmojiContentAdapter emojiContentAdapter;

    public static EmojiPicListFragment newInstance(String menu) {
        Bundle args = new Bundle();
        args.putString(ARG_MENU, menu);
        EmojiPicListFragment fragment = new EmojiPicListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMenu = args.getString(ARG_MENU);
        }
    }
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Pushing this fragment plays no transition animation.
        return new DefaultNoAnimator();
    }
    @Override
    public Object setLayout() {
        return R.layout.fragment_wxcircle_content;
    }
    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // initView must run before the listeners are set below, because it creates
        // emojiContentAdapter. The fetch is asynchronous, so the grid starts empty.
        initView(rootView);
        getCoupleAvatars();
        //长按保存图片
        emojiContentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The URL comes from the long-pressed child view's tag, not from
                // avatarPicBeanList.
                final String url = (String) view.getTag();
                dialogSaveImg(url);
                return false;
            }
        });

        emojiContentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into avatarPicBeanList, so the list and
                // the adapter must stay in step.
                Intent intent = new Intent(getContext(), PicPreviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("picPath",avatarPicBeanList.get(position).imageUrl);
                intent.putExtra("content",avatarPicBeanList.get(position).content);
                startActivity(intent);
            }
        });
    }
    private void dialogSaveImg(final String url) {
        ConfirmDialog confirmDialog = new ConfirmDialog(_mActivity, "是否保存图片", new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(String tag) {
                        // A null or empty URL is ignored. Cancelling does nothing.
                        if (!TextUtils.isEmpty(url))
                            CommonUtils.downLoadImg(url);
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                "");
    }
    private void initView(View rootView) {
        setTopbar(rootView,"表情包",true);
        recycler_view = rootView.findViewById(R.id.recycler_view);
        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(gridLayoutManager);
        // The full screen width is passed to the adapter, which sizes the cells from it.
        int picWidth = DensityUtil.getScreenWidth(_mActivity) ;
        emojiContentAdapter = new EmojiContentAdapter(avatarPicBeanList, picWidth);
        recycler_view.setAdapter(emojiContentAdapter);
    }
    public void getCoupleAvatars(){
        // Only page 1 is requested, with a page size of 100. No further pages are ever loaded, so
        // later items of a large type are not shown.
        RestClient.builder().setUrl("couplesPic/getWallpaper").setParams("typeId", mMenu).setParams("page", 1).setParams("pageSize", 100).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                Log.e("response", response);
                AvatarPicBean avatarPicBean = new GSONUtil<AvatarPicBean>().JsonStrToObject(response,AvatarPicBean.class);
                // Results are appended, not replaced, so calling this again on the same fragment
                // would duplicate the items. A reply that does not parse or holds no list adds
                // nothing.
                if (avatarPicBean != null && avatarPicBean.data != null) {
                    avatarPicBeanList.addAll(avatarPicBean.data);
                    emojiContentAdapter.notifyDataSetChanged();
                }
            }
        }).error(new IError() {
            // Failures are ignored and leave the grid as it was.
            @Override
            public void onError(int code, String msg) {
            }
        }).build().get();
    }

}
