/*
 * Bitmap utilities for decoding, downsampling, JPEG quality compression, EXIF-based rotation and
 * round cropping. It also holds image display helpers, image file creation and a MediaStore scan
 * that groups device photos by folder. The decoding paths share one pattern: read bounds only,
 * derive an inSampleSize, decode again in RGB_565, then pass the result through compressBitmap,
 * which re-encodes to JPEG until it is under about 100 KB or down to quality 50. displayImage and
 * displayImageNoPlaceholder store the caller's context in the static appContext before URLs reach
 * ImageLoadHelper, so that field must be set before setImageWithDefault is called directly.
 */
package cn.lanvelin.circle.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.constant.Keys;
import cn.lanvelin.circle.constant.ViewType;
import cn.lanvelin.circle.modular.entity.Photo;
import cn.lanvelin.circle.modular.entity.PhotoFloder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUtils {
    /**
     * Holds whatever context the latest display call passed, and setImageWithDefault reads it when
     * calling ImageLoadHelper.
     */
    public static Context appContext = null;

    private ImageUtils() {
    }

    /**
     * Returns null when the file cannot be decoded. Otherwise the image is turned upright from its
     * EXIF tag, written as JPEG at quality 80, recycled, and the bytes encoded with
     * ByteStringCodec.Encoder.
     */
    public static String compressAndEncode(String imagePath) {
        byte[] imageBytes = null;
        String encodeImageStr = null;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (null != bitmap) {
            // 获得旋转角度信息
            int rotate = getExifRotation(imagePath);
            // 旋转bitmap
            bitmap = rotateBitmap(bitmap, rotate);
            ByteArrayOutputStream baou = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baou);
            imageBytes = baou.toByteArray();
            bitmap.recycle();
            encodeImageStr = new ByteStringCodec.Encoder().encode(imageBytes);
        }
        return encodeImageStr;
    }

    /**
     * Turns the string into bytes and then a bitmap, and scales it with a 180 by 90 limit; returns
     * null when any step produces nothing. The intermediate bitmap is recycled, and the returned
     * one is new.
     */
    public static Bitmap loadThumbnail(String url) {
        Bitmap result = null;
        byte[] data = decodeBase64(url);
        if (data != null && data.length > 0) {
            Bitmap image = decodeBytes(data);
            if (image != null) {
                result = compressAndSample(image, 180, 90);
                image.recycle();
            }
        }
        return result;
    }

    /**
     * 根据计算的inSampleSize，得到压缩后的图片
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight. The flag must be cleared before the
        // second decode, or no pixels would come back.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int sampleSize = 1;
        // Landscape images are divided by reqHeight and portrait or square ones by reqWidth,
        // truncated. For example, 4000x3000 with reqHeight 800 gives 4000/800 = 5, while a
        // portrait image no taller than reqWidth keeps 1.
        if (w > h && w > reqHeight) {
            sampleSize = (int) (options.outWidth / (float) reqHeight);
        } else if (w < h && h > reqWidth) {
            sampleSize = (int) (options.outHeight / (float) reqWidth);
        } else if (w == h) {
            sampleSize = (int) (options.outHeight / (float) reqWidth);
        }
        // A square image smaller than reqWidth truncates to 0, as with 500/800, so the size is
        // raised back to 1.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        // 使用获取到的inSampleSize值再次解析图片
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // compressBitmap passes a null through, so an undecodable file gives null.
        return compressBitmap(BitmapFactory.decodeFile(pathName, options));
    }

    /**
     * 压缩图片质量
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Quality drops by 10 from 100 while the JPEG is over 100 KB, counted in whole kilobytes.
        // After at most five retries it ends at quality 50, even if the image is still larger. The
        // result is a new bitmap decoded from those bytes, and the input bitmap is left untouched.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 100 && options > 50) {
            // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即让下一次写入的内容覆盖原来的内容
            options -= 10;// 图片质量每次减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 将压缩后的图片保存到baos中
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * Same loop as compressBitmap with the limit given by byteKb, but it returns the JPEG bytes
     * themselves. A limit of 0 still stops at quality 50.
     */
    public static byte[] compressToBytes(Bitmap bitmap, int byteKb) {
        if (bitmap == null) {
            return null;
        }
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > byteKb && options > 50) {
            // 循环判断如果压缩后图片是否大于指定kb,大于继续压缩
            baos.reset();// 重置baos即让下一次写入的内容覆盖原来的内容
            options -= 10;// 图片质量每次减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 将压缩后的图片保存到baos中

        }
        return baos.toByteArray();
    }

    /**
     * 对现有bitmap进行质量压缩并生成指定宽高 用于生成缩略图
     */
    public static Bitmap compressAndSample(Bitmap bitmap, int maxW, int maxH) {
        // 将bitmap压缩成输出流
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // An encoding over 1024 KB is replaced by one at quality 50, a single step with no further
        // size check.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // 如果图片大于1M,进行质量压缩
        if (output.toByteArray().length / 1024 > 1024) {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);// 这里压缩50%,把压缩后的数据存放到baos中
        }
        // 将压缩后的输出流转换成输入流
        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int sampleSize = 1;
        // Only a side larger than its limit triggers sampling: 1080x720 with maxW 180 gives
        // 1080/180 = 6, while a square image always keeps 1.
        if (w > h && w > maxW) {
            sampleSize = (int) (options.outWidth / (float) maxW);
        } else if (w < h && h > maxH) {
            sampleSize = (int) (options.outHeight / (float) maxH);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        // 使用获取到的inSampleSize值再次解析图片
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decodes from a fresh stream over the same bytes, because the first stream was consumed
        // by the bounds pass.
        return compressBitmap(
                BitmapFactory.decodeStream(new ByteArrayInputStream(output.toByteArray()), null, options));
    }

    /**
     * Any exception from ByteStringCodec.Decoder is printed and turned into a null result.
     */
    public static byte[] decodeBase64(String url) {
        byte[] data = null;
        try {
            data = new ByteStringCodec.Decoder().decode(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Bitmap decodeBytes(byte[] data) {
        Bitmap image = null;
        if (data != null && data.length > 0) {
            image = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return image;
    }

    /**
     * The source is recycled whenever a different bitmap comes back, so callers must use only the
     * returned one. On OutOfMemoryError the source itself is returned unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap bm, int orientationDegree) {
        Matrix m = new Matrix();
        m.postRotate(orientationDegree);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
        }
        // 防止创建位图失败，导致不能腐恶动程序出错
        if (bitmap == null) {
            bitmap = bm;
        }
        // 如果生成返回图片和原始图片不一样，就回收原始图片,方便系统内存回收
        if (bm != bitmap) {
            bm.recycle();
        }

        return bitmap;
    }

    public static int getExifRotation(String imagepath) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagepath);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation tags map to degrees. Mirrored or transposed
            // orientations, and files whose EXIF data cannot be read, give 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        }
        return digree;
    }

    /**
     * 显示图片(带默认图片)
     *
     * @param imageView 控件
     * @param url       网络路径
     * @param viewType  枚举类型
     */
    public static void displayImage(ImageView imageView, String url,
                                    ViewType viewType, Context context) {
        ImageUtils.appContext = context;
        showImage(imageView, url, viewType, true);
    }

    /**
     * 显示图片(不带默认图片)
     *
     * @param imageView 控件
     * @param url       网络路径
     * @param viewType  枚举类型
     */
    public static void displayImageNoPlaceholder(ImageView imageView, String url,
                                                 ViewType viewType, Context context) {
        ImageUtils.appContext = context;
        showImage(imageView, url, viewType, false);
    }

    /**
     * 显示图片方法
     *
     * @param imageView 控件
     * @param url       网络路径
     * @param viewType  枚举类型
     * @param isDefault 是否显示默认图片
     */
    private static void showImage(ImageView imageView, String url,
                                  ViewType viewType, boolean isDefault) {

        // ViewType.NONE yields -1 from getDefaultImageRes, so it behaves like the no-placeholder
        // path.
        int resId = isDefault ? getDefaultImageRes(viewType) : -1;
        if (url == null) {
            url = "";
        }
        setImageWithDefault(imageView, url, resId, viewType);
    }

    /**
     * 获取默认图标
     *
     * @param viewType list heard big
     */
    public static int getDefaultImageRes(ViewType viewType) {
        // 默认
        int resId = R.mipmap.icon_big_default;
        // Any type other than HEARD, LISTVIEW and NONE gets the big placeholder.
        if (viewType == ViewType.HEARD) {
            resId = R.mipmap.user_header_img_default;
        } else if (viewType == ViewType.LISTVIEW) {
            resId = R.mipmap.icon_small_default;
        } else if (viewType == ViewType.NONE) {
            resId = -1;
        }
        return resId;
    }

    /**
     * 设置图片显示图片
     *
     * @param imageView    控件
     * @param url          网络路径
     * @param defDrawRedID 默认图片id
     * @param type         枚举类型
     */
    public static void setImageWithDefault(ImageView imageView, String url,
                                           int defDrawRedID, ViewType type) {
        if (url == null) {
            url = "";
        }
        // A resource id counts as valid only when positive, so the -1 used for no placeholder
        // leaves the view unchanged on an empty URL.
        boolean isDefault = defDrawRedID > 0;
        if (TextUtils.isEmpty(url)) {
            if (isDefault) {
                imageView.setImageResource(defDrawRedID);
            }
        } else {
            // LISTVIEW loads with the BIG_IMAGE placeholder and HEARD with SMALL_IMAGE, and any
            // other type with a URL loads nothing. Both calls resize to the measured view.
            if (type == ViewType.LISTVIEW) {
                ImageLoadHelper.loadImage(appContext, url, imageView, ImageLoadHelper.ImageType.BIG_IMAGE);
            } else if (type == ViewType.HEARD) {
                ImageLoadHelper.loadImage(appContext, url, imageView, ImageLoadHelper.ImageType.SMALL_IMAGE);
            }
        }
    }

    /**
     * 返回一个圆形位图。
     *
     * @param bitmap 原位图
     * @return 圆形位图
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // The output is a square of the shorter side, drawn from the source's top-left square of
        // that size, so a 200x300 source keeps its top 200 rows.
        int width;
        if (bitmap.getHeight() >= bitmap.getWidth()) {
            width = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
        }

        // 建立对应 bitmap
        Bitmap outBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // new antialised Paint
        Rect rect = new Rect(0, 0, width, width);
        RectF rectF = new RectF(rect);

        canvas.drawOval(rectF, paint);
        // SRC_IN keeps source pixels only where the oval was already drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return outBitmap;
    }

    /**
     * 裁剪成圆角
     *
     * @param source
     */
    public static Bitmap cropCircle(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect rect;
        int w = source.getWidth();
        int h = source.getHeight();
        int inset;
        // The circle sits in the top-left square of the shorter side while the output keeps the
        // full source size. A 300x200 source therefore gives a 200-wide circle on the left and a
        // transparent strip 100 pixels wide.
        if (w > h) {
            inset = w - h;
            w = h;
        } else {
            inset = h - w;
            h = w;
        }
        rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Fills the canvas with full transparency before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        inset = (int) (Math.sqrt(w * w * 2.0) / 2.0);

        // Canvas.drawOval(RectF oval, Paint paint) 绘制正方形：
        // 只需要给定的RectF 是一个正方形的坐标，那么绘制出来的就是 一个圆形；
        // 如果给定的RectF 是一个长方形的坐标，那么绘制出来的就是 一个椭圆形；
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    /**
     * 判断sdcard是否挂载
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 根据资源id格式化字符串
     *
     * @param resId   strings.xml中的字符串
     * @param formats 需要格式化的字符串参数
     * @return 格式化后的字符串
     */
    public static String getFormattedString(Context context, int resId, Object... formats) {
        String value = context.getResources().getString(resId);
        // An empty resource string gives null instead of a formatted string.
        return TextUtils.isEmpty(value) ? null : String.format(value, formats);
    }

    /**
     * Returns a new empty .png named by the current time in milliseconds, under CIRCLE_IMG_DIR on
     * external storage when it is mounted, or in the cache directory otherwise. It returns null
     * when the folder cannot be made, when a file of that name already exists (as with two calls
     * in the same millisecond), or when creation throws.
     */
    public static File createImageFile(Context context) {
        File file = null;
        try {
            File imageFile;
            String state = Environment.getExternalStorageState();
            // 判断SD卡是否存在
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String imgName = String.valueOf(new Date().getTime());
                imageFile = new File(
                        Environment.getExternalStorageDirectory() + File.separator
                                + Keys.CIRCLE_IMG_DIR + File.separator + imgName
                                + ".png");
            } else {
                File parent = context.getCacheDir();
                String imgName = String.valueOf(new Date().getTime());
                imageFile = new File(parent.getAbsolutePath() + File.separator
                        + Keys.CIRCLE_IMG_DIR, imgName + ".png");
            }
            // 图片不存在进行创建
            File path = imageFile.getParentFile();
            // The checks short-circuit, so createNewFile runs only once the parent exists and the
            // name is free.
            if ((path.exists() || path.mkdirs()) && !imageFile.exists() && imageFile.createNewFile()) {
                file = imageFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * A plain width and height pair; the fields are package-private, and only the constructors and
     * toString touch them here.
     */
    public static class ImageSize {
        int width;
        int height;

        public ImageSize() {
        }

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "ImageSize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * 扫描安卓设备上所有的图片
     * 需要权限
     * <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE"/>
     */
    public static Map<String, PhotoFloder> getPhotoFolders(Context context) {

        //文件夹实例
        PhotoFloder allFolder = new PhotoFloder();
        allFolder.setName("所有图片");
        allFolder.setDirPath("所有图片");
        allFolder.setPhotoList(new ArrayList<Photo>());

        //存放所有文件夹
        Map<String, PhotoFloder> folders = new HashMap<String, PhotoFloder>();
        // The fixed name serves as the combined folder's name, its path and its map key, so every
        // lookup for it must use the same string.
        folders.put("所有图片", allFolder);

        Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png"};
        //修改排序，根据修改日期降序排序
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        // Only JPEG and PNG entries are returned, newest modification first, so every folder list
        // and the combined list keep that order.
        Cursor cursor = cr.query(mImgUri, null, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return folders;
        }

        //文件夹用map存放
        while (cursor.moveToNext()) {
            //图片路径
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            File file = new File(path);
            File parentDir = file.getParentFile();
            if (parentDir == null) {
                continue;
            }
            //文件夹路径
            String parentFile = parentDir.getAbsolutePath();
            // Each Photo is created once, and the same object goes into its folder's list and the
            // combined one.
            if (folders.containsKey(parentFile)) {
                //添加图片
                Photo p = new Photo(path);
                folders.get(parentFile).getPhotoList().add(p);
                //将每张图片都放在 allFolder 下
                folders.get("所有图片").getPhotoList().add(p);
            } else {
                //文件夹实例
                PhotoFloder folder = new PhotoFloder();
                //存放图片
                List<Photo> photoList = new ArrayList<Photo>();
                //添加图片
                Photo p = new Photo(path);
                photoList.add(p);
                folder.setPhotoList(photoList);
                //文件夹路径
                folder.setDirPath(parentFile);
                //给文件夹命名，我们截取图片所在目录的最后一个文件夹名字，作为该文件夹的名字。
                String folderName = parentFile.substring(parentFile.lastIndexOf(File.separator) + 1, parentFile.length());
                // The folder name is the text after the last separator, so /storage/DCIM/Camera
                // becomes Camera.
                folder.setName(folderName);
                folders.put(parentFile, folder);
                //将每张图片都放在 allFolder 下
                folders.get("所有图片").getPhotoList().add(p);
            }
        }
        cursor.close();
        return folders;
    }

    /**
     * 保存bitmap
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        // The file is created if missing and overwritten otherwise. PNG is lossless, so the
        // quality of 100 has no effect, and every failure is printed rather than thrown.
        try {
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
