// Stand-in for banner 1.4.x (com.youth.banner.loader.ImageLoader): the app's hook that loads one
// page's image into the ImageView the Banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
