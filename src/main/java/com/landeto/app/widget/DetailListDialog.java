/*
 * Presents a playlist as a bottom-anchored dialog, highlights the entry marked as playing and
 * reports the tapped entry. initView sizes and builds the dialog and binds a DetailAdapter to the
 * same catalog list it later indexes on click. It then sets the title with the entry count and
 * shows the dialog. The close area only dismisses.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landeto.app.R;
import com.landeto.app.model.CouserCataLogsItem;
import com.landeto.app.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailListDialog{
    private Context mContext;
    private ModelDialog modelDialog;
    private List<CouserCataLogsItem> mCatalogs;
    private onConfirmOnClickListener mOnConfirmClickListener;

    private RelativeLayout lt_close;



    /**
     * context must be an Activity for the cast in initView. catalogs must be non-null because the
     * title reads its size, even though the adapter's count would accept null.
     */
    public DetailListDialog(Context context,List<CouserCataLogsItem> catalogs,onConfirmOnClickListener
            onConfirmClickListener) {
        mContext = context;
        mCatalogs=catalogs;
        mOnConfirmClickListener = onConfirmClickListener;
        initView();
    }

    private void initView() {
        int width=DensityUtil.getScreenWidth(mContext);
        // Height is taken from the screen width, not the screen height: on a 1080-pixel-wide
        // screen it is (int)(1080 × 0.8) = 864.
        int height =(int) (DensityUtil.getScreenWidth(mContext)*0.8);
        modelDialog = new ModelDialog((Activity) mContext,R.layout.dialog_detail_list, R.style
                .normal_theme_anim_dialog,width,height,0,0, Gravity.BOTTOM);
        lt_close = modelDialog.findViewById(R.id.lt_close);
        ListView lv_detail_list=modelDialog.findViewById(R.id.lv_detail_list);
        lv_detail_list.setAdapter(new DetailAdapter(mCatalogs));
        TextView tv_cabin_name=modelDialog.findViewById(R.id.tv_cabin_name);
        tv_cabin_name.setText("播放列表("+mCatalogs.size()+")");
        lv_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
                CouserCataLogsItem catalogsItem=mCatalogs.get(position);
                // The listener is optional; with none set, a tap only dismisses the dialog.
                if (mOnConfirmClickListener!=null){
                    mOnConfirmClickListener.onConfirm(position,catalogsItem);
                }

                modelDialog.dismiss();
            }
        });
        lt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelDialog.dismiss();
            }
        });
        modelDialog.show();
    }

    private class DetailAdapter extends BaseAdapter {
        /**
         * The constructor replaces this initial empty list, so the adapter shares the dialog's
         * list object and its positions match mCatalogs in the click handler.
         */
        private List<CouserCataLogsItem> mCatalogs=new ArrayList<CouserCataLogsItem>();
        public DetailAdapter(List<CouserCataLogsItem> catalogs) {
            mCatalogs=catalogs;
        }
        @Override
        public int getCount() {
            return mCatalogs==null?0:mCatalogs.size();
        }

        @Override
        public Object getItem(int position) {
            return mCatalogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new row inflates the item layout and keeps its views in a
            // ViewHolder stored as the tag. A reused row fetches that holder instead of looking
            // the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.adapter_detail_list_item, null);

                holder.imgIcon = convertView.findViewById(R.id.img_icon);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.lt_detail_item=convertView.findViewById(R.id.lt_detail_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CouserCataLogsItem item=mCatalogs.get(position);
            // The name and the row's visibility are set only for items that have a non-empty name.
            if (item!=null&&!TextUtils.isEmpty(item.name)){
                holder.lt_detail_item.setVisibility(View.VISIBLE);
                holder.tvName.setText(item.name);
            }
            // Both branches set the text colour and the icon visibility, so a recycled row never
            // keeps the previous item's playing style. Only the playing entry shows red text and
            // the icon.
            if (item.isPlaying){
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_red));
                holder.imgIcon.setVisibility(View.VISIBLE);
            }else {
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_default));
                holder.imgIcon.setVisibility(View.GONE);
            }
            return convertView;
        }
        class ViewHolder {
            private ImageView imgIcon;
            private TextView tvName;
            private TextView tvDescribe;
            private LinearLayout lt_detail_item;
        }
    }


    /**
     * Called with the list position and its item before the dialog is dismissed.
     */
    public interface onConfirmOnClickListener {
        /**
         * 确定
         */
        void onConfirm(int position,CouserCataLogsItem cataLogsItem);
    }
}
