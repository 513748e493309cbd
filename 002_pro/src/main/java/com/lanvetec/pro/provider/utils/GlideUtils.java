/*
 * Loads images into ImageViews with Glide, from a URL or a drawable resource, optionally clipped
 * to rounded corners by CornerTransform with the given radius. Each method first casts the context
 * to Activity and returns without loading when AppConstant reports that activity dead. A
 * non-Activity context makes that cast throw ClassCastException.
 */
package com.lanvetec.pro.provider.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.views.CornerTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideUtils {
    public static void loadImage(Context mContext,String url, ImageView imageView ){
        if(AppConstant.isActivityDead((Activity) mContext))
            return;
        Glide.with(mContext).load(url).into(imageView);

    }
    public static void loadImageResource(Context mContext,int resourceId, ImageView imageView ){
        if(AppConstant.isActivityDead((Activity) mContext))
            return;
        // Boxing the id to Integer selects Glide's resource-id overload.
        Glide.with(mContext).load(Integer.valueOf(resourceId)).into(imageView);

    }

    public static void loadRoundedImage(Context mContext,String url, int radius, ImageView imageView) {
        if(AppConstant.isActivityDead((Activity) mContext))
            return;
        CornerTransform cornerTransform;
        cornerTransform = new CornerTransform(mContext, radius);
        Glide.with(mContext).load(url).transform(new BitmapTransformation[]{cornerTransform}).into(imageView);
    }


}
