package me.iwf.photopicker;

// Stand-in for the PhotoPicker library (not served by any registry), written from this app's
// callers: the gallery is a device, so start() asks the system for an image pick for result.

import android.app.Activity;
import android.content.Intent;

/**
 * 类功能:图片选择器，选中的图片路径以KEY_SELECTED_PHOTOS(ArrayList<String>)返回
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int mPhotoCount;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPhotoCount = photoCount;
            return this;
        }

        /**
         * 拍照、GIF和预览由系统相册决定，这里不区分
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mPhotoCount > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
