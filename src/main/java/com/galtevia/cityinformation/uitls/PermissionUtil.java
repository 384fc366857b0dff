/*
 * Static helpers that check runtime permissions and ask for any that are missing, plus one that
 * opens the photo picker. Each check method returns true only when every permission it checks is
 * already granted. It returns false right after opening the system request dialog. The user's
 * answer arrives later in the activity's onRequestPermissionsResult with the same request code,
 * and verifyPermissions can then test that grantResults array.
 */
package com.galtevia.cityinformation.uitls;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import me.iwf.photopicker.PhotoPicker;

public class PermissionUtil {

    /**
     * 验证是否允许权限
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // 至少有一个权限
        if (grantResults.length >= 1) {
            // Any single refusal decides the result: for example {GRANTED, DENIED} returns false
            // at the second entry. An empty array, as delivered when the request is cancelled,
            // also returns false.
            for (int result : grantResults) {
                // 如果有权限不允许
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else return false;
        // 如果全部权限都允许
        return true;
    }

    /**
     * 申请权限
     */
    public static boolean ApplyPermissionAlbum(Activity activity, int RequestCodePermissions) {

        int permission_write = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_read = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission_camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        // 没有写的权限，去申请写的权限，会弹出对话框
        // |: 只要一个满足，结果就是不等于0
        if (permission_write != PackageManager.PERMISSION_GRANTED | permission_read != PackageManager.PERMISSION_GRANTED | permission_camera != PackageManager.PERMISSION_GRANTED) {
            // All three permissions are asked for together, even when only one of them is missing.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    RequestCodePermissions);
            // False means a dialog was shown, not that the user refused. The caller must wait for
            // the result callback.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 相机权限
     */
    public static boolean CameraPermission(Activity activity, int RequestCodePermissions) {
        int permission_camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        // 没有相机权限，去申请相机权限，会弹出对话框
        if (permission_camera != PackageManager.PERMISSION_GRANTED) {
            // Uses the caller's request code, so the result callback can tell this request apart
            // from the album one.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, RequestCodePermissions);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 申请定位权限
     */
    public static boolean LocationPermission(Activity activity, int RequestCodePermissions) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        // Only fine location is checked, yet both fine and coarse are requested together.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, RequestCodePermissions);
            // As with the other checks, this means a request is pending, not that it was denied.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 图片选择器
     */
    public static void toPhotoPicker(Activity activity, int count, boolean isSupportCamera) {
        // count caps how many photos can be picked. GIFs are shown and preview is off. The result
        // always comes back under PhotoPicker.REQUEST_CODE, whatever the caller.
        PhotoPicker.builder()
                .setPhotoCount(count)
                .setShowCamera(isSupportCamera)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(activity, PhotoPicker.REQUEST_CODE);
    }

}
