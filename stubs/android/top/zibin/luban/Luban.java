/*
 * Decodes each path with the smallest power-of-two sample size that brings its long side to at
 * most 1280, saves it as a quality-60 JPEG in the cache directory, and skips images that cannot be
 * decoded.
 */
package top.zibin.luban;

// Stand-in for the Luban image compression library (not served by any registry), written from
// this app's callers: each image is decoded with a sample size and saved as JPEG in the cache dir.

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能:图片压缩，长边不超过1280，JPEG质量60，输出到缓存目录
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private final Context mContext;
    private List<String> mPaths = new ArrayList<>();

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        mPaths = paths;
        return this;
    }

    /**
     * 同步压缩，读不出的图片跳过
     */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mPaths.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPaths.get(i), options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            while (longSide / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(mPaths.get(i), options);
            if (bitmap == null) {
                continue;
            }
            File file = new File(mContext.getCacheDir(), "luban_" + System.currentTimeMillis() + "_" + i + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                out.close();
            }
            bitmap.recycle();
            files.add(file);
        }
        return files;
    }
}
