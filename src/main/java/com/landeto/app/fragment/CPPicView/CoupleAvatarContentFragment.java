/*
 * Shows a four-column grid of images for one type id, fetched from the couplesPic/getByType
 * endpoint. The type id comes from the arguments bundle that newInstance fills, is read in
 * onCreate, and is sent as the type parameter once the view is bound. Fetched items are appended
 * to avatarPicBeanList, which is the same list instance the adapter holds, so a
 * notifyDataSetChanged call is enough to show them. Tapping an item opens a preview activity with
 * that item's image URL and text, and long-pressing an item opens a dialog that can download the
 * image.
 */
package com.landeto.app.fragment.CPPicView;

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
import com.landeto.app.adapter.CoupleAvatarContentAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.model.AvatarPicBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class CoupleAvatarContentFragment extends RainBowDelagate {

    private static final String ARG_MENU = "arg_menu";
    private RecyclerView recycler_view;
    private CoupleAvatarContentAdapter coupleAvatarContentAdapter;
    /**
     * The adapter shares this list by reference, so positions in click callbacks index straight
     * into it. The list only grows, because each fetch appends to it.
     */
    private List<AvatarPicBean> avatarPicBeanList = new ArrayList<>();
    /**
     * Type id taken from the arguments. It stays null if the fragment was built without arguments.
     */
    private String  mMenu ;

    /**
     * Build through this factory so that onCreate can read the id back from the arguments, which
     * Android keeps when it re-creates the fragment.
     */
    public static CoupleAvatarContentFragment newInstance(String menuId) {
        Bundle args = new Bundle();
        args.putString(ARG_MENU,menuId);
        CoupleAvatarContentFragment fragment = new CoupleAvatarContentFragment();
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
        return new DefaultNoAnimator();
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_content;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // initView must run first, because it creates the adapter that the listeners below and the
        // fetch's success callback both use.
        initView(rootView);
        getCoupleAvatars();

        coupleAvatarContentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Expects the pressed child view's tag to hold the image URL as a String. Any
                // other tag type throws a ClassCastException here, and a null tag gives a null URL
                // that dialogSaveImg then skips.
                final String url = (String) view.getTag();
                dialogSaveImg(url);
                return false;
            }
        });

        coupleAvatarContentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), PicPreviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // position comes from the adapter over avatarPicBeanList, so both extras come from
                // the item the user tapped.
                intent.putExtra("picPath",avatarPicBeanList.get(position).imageUrl);
                intent.putExtra("content",avatarPicBeanList.get(position).content);
                startActivity(intent);
            }
        });
    }

    private void dialogSaveImg(final String url) {
        new ConfirmDialog(_mActivity, "是否保存图片", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String content) {
                // A null or empty URL skips the download even after the user confirms.
                if (!TextUtils.isEmpty(url))
                    CommonUtils.downLoadImg(url);
            }

            @Override
            public void onCancel() {

            }
        }, "");
    }

    private void initView(View rootView) {
        recycler_view = rootView.findViewById(R.id.recycler_view);
        // Four columns, filled top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity,4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recycler_view.setLayoutManager(gridLayoutManager);

        int width = DensityUtil.getScreenWidth(_mActivity);

        // The adapter gets the screen width along with the shared list.
        coupleAvatarContentAdapter = new CoupleAvatarContentAdapter( avatarPicBeanList,width);
        recycler_view.setAdapter(coupleAvatarContentAdapter);
    }

    /**
     * Each call appends the response's items to the existing list without clearing it first.
     * Calling it again for the same type would therefore show every entry twice.
     */
    public void getCoupleAvatars() {
        RestClient.builder()
                .setUrl("couplesPic/getByType")
                .setParams("type", mMenu)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("response",response);
                        // A response that parses to null, or has a code other than 200, adds
                        // nothing.
                        AvatarPicBean avatarPicBean = new GSONUtil<AvatarPicBean>().JsonStrToObject(response, AvatarPicBean.class);
                        if (avatarPicBean == null || avatarPicBean.code != 200) {
                            return;
                        }
                        // Changing the shared list and then notifying the adapter is what makes
                        // the new items appear.
                        avatarPicBeanList.addAll(avatarPicBean.data);
                        coupleAvatarContentAdapter.notifyDataSetChanged();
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
}
