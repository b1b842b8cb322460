/*
 * Activity that does all its work in onCreate and then finishes. It decodes the source uri
 * downsampled toward the maximum size and rotates a file image by its EXIF orientation. It then
 * cuts a centred region of the requested aspect, scales it to fit the maximum and writes it to the
 * output path. Success returns the output uri with RESULT_OK; any exception is caught and returned
 * as the error extra with RESULT_ERROR. decode and crop treat 0 limits as no limit, which is what
 * the intent holds when withDefaultOptions was not called.
 */
package cn.lanvelin.circle.widget.imageCrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.lanvelin.circle.util.ImageUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片：按ImageCrop给出的比例从图片中心裁出最大的区域，缩放到最大尺寸内，写入目标文件后返回
 */
public class ImageCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The output uri is used as a file path, so it has to be a file uri.
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            int maxX = intent.getIntExtra(ImageCrop.EXTRA_MAX_X, 0);
            int maxY = intent.getIntExtra(ImageCrop.EXTRA_MAX_Y, 0);
            Bitmap source = decode(intent.getData(), maxX, maxY);
            Bitmap cropped = crop(source, intent.getIntExtra(ImageCrop.EXTRA_ASPECT_X, 0),
                    intent.getIntExtra(ImageCrop.EXTRA_ASPECT_Y, 0), maxX, maxY);
            // 目标为本地文件，.png时存PNG，否则存JPEG
            OutputStream out = new FileOutputStream(output.getPath());
            try {
                boolean png = output.getPath().toLowerCase().endsWith(".png");
                // The quality of 90 applies to JPEG; PNG ignores it.
                cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            // Catches every Exception, including an unreadable source or a null output uri, and
            // hands it back instead of crashing.
            setResult(ImageCrop.RESULT_ERROR, new Intent().putExtra(ImageCrop.EXTRA_ERROR, e));
        }
        // Runs on both paths, so the caller always receives REQUEST_CROP.
        finish();
    }

    /**
     * 按最大尺寸取采样率读入图片，并按EXIF方向转正
     */
    private Bitmap decode(Uri source, int maxX, int maxY) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image bounds.
        options.inJustDecodeBounds = true;
        InputStream in = openInput(source);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sampleSize = 1;
        // Doubles the sample size while the next halving still meets both maxima: 3000x2000 with
        // max 400x400 gives 1500x1000 at 2 and 750x500 at 4, but 375x250 at 8 is too small, so
        // sampleSize stays 4.
        while (maxX > 0 && maxY > 0 && options.outWidth / (sampleSize * 2) >= maxX && options.outHeight / (sampleSize * 2) >= maxY) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        in = openInput(source);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            throw new IOException("图片无法读取");
        }
        // EXIF rotation is read only for file uris, since it needs a path; content uris are
        // decoded as stored.
        int rotation = "file".equals(source.getScheme()) ? ImageUtils.getExifRotation(source.getPath()) : 0;
        return rotation == 0 ? bitmap : ImageUtils.rotateBitmap(bitmap, rotation);
    }

    private InputStream openInput(Uri source) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(source));
        }
        return in;
    }

    /**
     * 比例为0时保留整张图；超过最大尺寸时等比缩小
     */
    private Bitmap crop(Bitmap source, int aspectX, int aspectY, int maxX, int maxY) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // Cross-multiplying compares width/height with aspectX/aspectY without division:
            // 750x500 at 1:1 has 750 > 500, so width becomes 500.
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        float scale = 1f;
        if (maxX > 0 && maxY > 0) {
            // Never enlarges: a 500x500 region with max 400 gets scale 0.8, while a 300x300 region
            // keeps scale 1.
            scale = Math.min(1f, Math.min(maxX / (float) width, maxY / (float) height));
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The offsets centre the region, and createBitmap applies the matrix, so the result has
        // the scaled size, 400x400 in the example above.
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height, matrix, true);
    }
}
