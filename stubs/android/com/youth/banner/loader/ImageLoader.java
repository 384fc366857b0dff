package com.youth.banner.loader;

// Stand-in for the Banner library's image loader base (library not served by any registry).

import android.content.Context;
import android.widget.ImageView;

/**
 * 类功能:Banner的图片加载器，子类负责把图片显示到ImageView
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
