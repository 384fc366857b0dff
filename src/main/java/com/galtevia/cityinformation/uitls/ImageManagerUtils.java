/*
 * Shares one Universal Image Loader instance and one set of display options. The loader must be
 * initialised with a configuration before it displays anything. The options cache in memory and on
 * disk, so showing the same URL again can skip the network.
 */
package com.galtevia.cityinformation.uitls;

import com.galtevia.cityinformation.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 类功能:Universal Image Loader实例和显示配置(在MyApplication中初始化)
 */
public class ImageManagerUtils {
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 加载中、地址为空、加载失败都显示image_fail_empty
     */
    public static DisplayImageOptions options3 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_fail_empty)
            .showImageForEmptyUri(R.drawable.image_fail_empty)
            .showImageOnFail(R.drawable.image_fail_empty)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
