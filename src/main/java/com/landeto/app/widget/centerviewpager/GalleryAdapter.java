/*
 * Supplies a ViewPager with twelve pages, one for each drawable in imgs. Each page is an ImageView
 * created when the pager asks for it and removed when the pager discards it.
 */
package com.landeto.app.widget.centerviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landeto.app.R;

public class GalleryAdapter extends PagerAdapter {
    private Context mContext;
    int[] imgs = new int[]{R.drawable.ic_star_big_baiyang, R.drawable.ic_star_big_jinniu, R.drawable.ic_star_big_shuangzi,
            R.drawable.ic_star_big_juxie, R.drawable.ic_star_big_shizi,R.drawable.ic_star_big_chunv,
            R.drawable.ic_star_big_tianchen,R.drawable.ic_star_big_tianxie,R.drawable.ic_star_big_sheshou,
            R.drawable.ic_star_big_mojie, R.drawable.ic_star_big_shuipin,R.drawable.ic_star_big_shuanyu};

    public GalleryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    //设置图片的布局 宽高
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        // Every page gets a fixed 20 by 10 pixel layout size, with the drawable set as its
        // background.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20, 10);
        view.setLayoutParams(params);
        view.setBackground(mContext.getResources().getDrawable(imgs[position]));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added to the container.
        container.removeView((View) object);
    }
}
