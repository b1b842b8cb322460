/*
 * Builder for a crop request. It packs the source uri, the output uri and optional aspect and size
 * limits into an Intent aimed at ImageCropActivity, and starts it for a result. The static helpers
 * read back the output uri, or the Throwable that ImageCropActivity puts into its result Intent.
 */
package cn.lanvelin.circle.widget.imageCrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片裁剪：ImageCrop.of(源图, 目标文件).withDefaultOptions().start(activity)，
 * 结果在onActivityResult中以REQUEST_CROP(6709)返回，成功为RESULT_OK，失败为RESULT_ERROR(404)
 */
public class ImageCrop {
    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    /**
     * Package-private extra keys; ImageCropActivity reads and writes the same names.
     */
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";
    static final String EXTRA_ERROR = "error";

    private Intent cropIntent;

    private ImageCrop(Uri source, Uri destination) {
        cropIntent = new Intent();
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static ImageCrop of(Uri source, Uri destination) {
        return new ImageCrop(source, destination);
    }

    /**
     * 默认选项：正方形，最大400x400（头像）
     */
    public ImageCrop withDefaultOptions() {
        // Without this call the activity reads 0 for each extra, keeping the whole image at its
        // decoded size.
        cropIntent.putExtra(EXTRA_ASPECT_X, 1);
        cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
        cropIntent.putExtra(EXTRA_MAX_X, 400);
        cropIntent.putExtra(EXTRA_MAX_Y, 400);
        return this;
    }

    public void start(Activity activity) {
        // Only start needs an Activity, both for the explicit component and to receive
        // onActivityResult.
        cropIntent.setClass(activity, ImageCropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * The exception comes back through the result Intent as a Serializable.
     */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
