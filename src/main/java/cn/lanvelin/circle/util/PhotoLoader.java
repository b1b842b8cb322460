/*
 * Singleton that loads local images at a requested size. A cache hit is shown at once; otherwise a
 * three-thread pool decodes the file and a main-thread handler shows the result. All callers share
 * the LRU cache and the per-ImageView request map. The map records the last key each view asked
 * for, so a decode that finishes after the view was rebound is cached but not shown. Map entries
 * go away once their ImageView is no longer strongly referenced.
 */
package cn.lanvelin.circle.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载类：后台按尺寸解码，内存缓存，列表复用时只显示最后请求的图片
 */
public class PhotoLoader {

    private static final PhotoLoader instance = new PhotoLoader();

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 每个ImageView最后请求的图片
     */
    private final Map<ImageView, String> requests = new WeakHashMap<>();

    private PhotoLoader() {
        // One eighth of the heap limit in bytes, matched by sizeOf returning each bitmap's byte
        // count; a 256 MB heap limit gives a 32 MB cache.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static PhotoLoader getInstance() {
        return instance;
    }

    /**
     * 加载本地图片
     *
     * @param path      图片路径
     * @param imageView 控件
     * @param width     宽度
     * @param height    高度
     */
    public void loadImage(final String path, final ImageView imageView, final int width, final int height) {
        // The key includes the target size, so one file requested at two sizes is decoded and
        // cached twice.
        final String key = path + "_" + width + "x" + height;
        // Recorded before the cache check, so a pending decode for an older key will not overwrite
        // this view.
        requests.put(imageView, key);
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = ImageUtils.decodeSampledBitmap(path, width, height);
                // A failed decode caches nothing and leaves the view unchanged.
                if (result == null) {
                    return;
                }
                cache.put(key, result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is applied only if the view's latest request is still this
                        // key.
                        if (key.equals(requests.get(imageView))) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }
}
