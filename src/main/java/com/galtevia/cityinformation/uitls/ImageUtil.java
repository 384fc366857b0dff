/*
 * Saves a Bitmap as a full-quality JPEG named after photoName inside the given directory,
 * returning the written file's path, or an empty string if writing fails.
 */
package com.galtevia.cityinformation.uitls;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类功能:图片保存
 */
public class ImageUtil {

    /**
     * 把bitmap以JPEG保存为path目录下的photoName.jpg，返回文件路径，失败返回""
     */
    public static String savePhoto(Bitmap photoBitmap, String path, String photoName) {
        File dir = new File(path);
        // Makes any missing directories. If they still cannot be made, opening the stream below
        // throws and the method returns the empty string.
        dir.mkdirs();
        File photoFile = new File(dir, photoName + ".jpg");
        try (FileOutputStream outputStream = new FileOutputStream(photoFile)) {
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            return photoFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
