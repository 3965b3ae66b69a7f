/*
 * Binds a list of circle posts into rows that show a name, the post text, a date, an avatar, a
 * two-column picture grid, and copy and save buttons. Each bind builds a fresh nested
 * PicItemAdapter over the post's picList, and tapping a picture opens a preview activity for that
 * picture's path. The save button opens a confirm dialog. Once confirmed, it either handles
 * storage write permission or passes the whole picture list to the download helper. The rounding
 * options built in the constructor are shared by the row avatar and by every nested grid cell.
 */
package com.landeto.app.fragment.circleView.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.rainbow.utils.timer.DateUtils;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.activity.PicPreviewActivity;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.circleView.model.EmojiCircleContentModel;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.widget.ConfirmDialog;

import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * One row per Circle, inflated from adapter_circle_content_item; the base adapter supplies
 * mContext, which the binding code uses.
 */
public class EmojiCircleContentAdapter extends BaseQuickAdapter<EmojiCircleContentModel.Circle,BaseViewHolder> {

    private Context context;
    private RequestOptions avatarOptions;
    private RequestOptions picOptions;

    public EmojiCircleContentAdapter(Context context, @Nullable List<EmojiCircleContentModel.Circle> data) {
        super(R.layout.adapter_circle_content_item, data);
        this.context = context;

        // Both transforms round corners by 20 pixels; avatarOptions is applied to the avatar and
        // picOptions to each grid picture.
        RoundedCorners avatarCorners = new RoundedCorners(20);
        RoundedCorners picCorners = new RoundedCorners(20);

        // Each request shows a transparent placeholder until its image loads, so no stale picture
        // shows in a recycled view meanwhile.
        avatarOptions = RequestOptions.bitmapTransform(avatarCorners).
                placeholder(R.color.transparent);
        picOptions = RequestOptions.bitmapTransform(picCorners).
                placeholder(R.color.transparent);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiCircleContentModel.Circle item) {

        helper.setText(R.id.tv_name, item.userName);

        // Builds a copy wrapped every 15 characters; the unwrapped text is what gets shown
        String content = "";
        for (int i = 0; i < item.content.length();i++) {
            content = content+item.content.charAt(i);
            if((content.length() % 15) == 0) {
                content = content + "\n";
            }
        }
        helper.setText(R.id.tv_content,item.content);


        helper.setText(R.id.tv_date, DateUtils.getCurDateRili());
        TextView tv_content = helper.itemView.findViewById(R.id.tv_content);
        LinearLayout lt_copy = helper.itemView.findViewById(R.id.lt_copy);
        LinearLayout lt_save = helper.itemView.findViewById(R.id.lt_dowmload);
        // The listener captures this row's item, so a recycled view saves the pictures of
        // whichever post it was last bound to.
        lt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSaveImg(item.picList);
            }
        });

        lt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.copy(item.content);
            }
        });



        // The avatar is always the fixed launcher mipmap resource, not the item's userPic.
        Glide.with(mContext).load(R.mipmap.ic_lanucher_ltsq).apply(avatarOptions).into((ImageView) helper.getView(R.id.img_head));
        RecyclerView rv = helper.getView(R.id.recycler_view);
        // A new two-column vertical layout manager and nested adapter are attached on every bind,
        // replacing whatever the recycled row held before.
        GridLayoutManager manager = new GridLayoutManager(mContext,2);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        PicItemAdapter adapter = new PicItemAdapter(item.picList);
        // The position is an index into item.picList, since the nested adapter is backed by that
        // same list.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View v, int position) {
                Intent intent = new Intent(mContext, PicPreviewActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing preview instance in the task be
                // reused, with the activities above it cleared, instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("picPath",item.picList.get(position));
                intent.putExtra("content","");
                mContext.startActivity(intent);

            }
        });
        rv.setAdapter(adapter);
    }

    private void dialogSaveImg(List<String> picUrls) {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, "是否保存图片", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String inputStr) {
                if(picUrls != null) {
                    // Without the grant, the download is not started from here; the
                    // shared-preference flag decides between a toast and a one-time system
                    // request.
                    if (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                        // The flag defaults to false, so the very first save without permission
                        // goes to the request branch rather than the toast.
                        boolean permissionAsked = (boolean) SPUtils.get(mContext, CST_APPINFO.IS_SHOW_GET_WRITE_PERMISSION,false);
                        if(permissionAsked) {
                            ToastUtil.showShort(mContext,"需开启文件存储权限才能正常下载图片");
                        }else {
                            // The flag is stored before requesting, so later saves after a denial
                            // only show the toast instead of asking again.
                            SPUtils.put(mContext, CST_APPINFO.IS_SHOW_GET_WRITE_PERMISSION,true);
                            // The cast requires the adapter's context to be an Activity; any other
                            // context throws ClassCastException here.
                            PermissionGen.with((Activity) mContext)
                                    .addRequestCode(100)
                                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
                        }

                    }else {
                        CommonUtils.downLoadImgs(picUrls);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        },"");
    }

    /**
     * Inner class so it can use the outer picOptions rounding.
     */
    public class PicItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private List<String> data;
        public PicItemAdapter(@Nullable List<String> data) {
            super(R.layout.adapter_grid_pic_item,data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Glide.with(mContext).load(item).apply(picOptions).into((ImageView) helper.getView(R.id.img_pic));
            LinearLayout lt_pic = helper.itemView.findViewById(R.id.lt_pic);
            ImageView img_pic = helper.itemView.findViewById(R.id.img_pic);

            // The cell side is half of what remains after taking 160dp off the screen width, using
            // integer division; for example, a 1080px screen at density 3 gives (1080 - 480) / 2 =
            // 300px square cells.
            int cellSize = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext,160))/2;
                img_pic.setLayoutParams(new LinearLayout.LayoutParams(cellSize,cellSize));

            // Registering img_pic as a child click target is what routes taps to the
            // OnItemChildClickListener set in the outer convert.
            helper.addOnClickListener(R.id.img_pic);
        }
    }

}
