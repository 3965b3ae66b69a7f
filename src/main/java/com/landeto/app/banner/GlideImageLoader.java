/*
 * Loads banner images through Glide with rounded corners and a transparent placeholder.
 */
package com.landeto.app.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.landeto.app.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The options are rebuilt on each call; the path is passed to Glide.load as given.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(50)).placeholder(R.color.transparent);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
