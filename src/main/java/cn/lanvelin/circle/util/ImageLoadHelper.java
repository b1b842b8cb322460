/*
 * Loads remote images into ImageViews through Glide and manages Glide's disk cache folders. The
 * loadImage overloads all funnel into one method. That method picks a placeholder from the
 * ImageType and may rewrite the URL to ask for a size matching the measured view. It then either
 * applies GlideRoundTransform or center-crops, and hands the bitmap to a target that draws it and
 * fires the optional callback. The cache helpers measure or delete the image_manager_disk_cache
 * folder under both the internal and external cache directories by walking it recursively.
 */
package cn.lanvelin.circle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.lanvelin.circle.R;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

public class ImageLoadHelper {

	/**
	 * Invoked with the loaded bitmap just after it has been set on the ImageView.
	 */
	public interface BitmapCallback {
		void onLoaded(Bitmap bitmap);
	}

	public enum ImageType {
		BIG_IMAGE, SMALL_IMAGE, HEAD_IMAGE, RADIUS_IMAGE
	}
	
	/**
	 * Defaults to resizing the URL to the view, with no callback.
	 */
	public static void loadImage(final Context context, String url, final ImageView view, final ImageType type) {
		loadImage(context, url, view, type, true);
	}
	
	public static void loadImage(final Context context, String url, final ImageView view, final ImageType type,
			boolean needResize) {
		loadImage(context, url, view, type, null, needResize);
	}
	
	public static void loadImage(final Context context, String url, final ImageView view, final ImageType type,
			final BitmapCallback callback,
			boolean needResize) {
		int resId = getImageResId(type);

		// The measured size is 0 before layout, so a call made before the view is measured skips
		// the URL rewrite and loads the URL unchanged.
		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();
		if (needResize && !StringUtil.isEmpty(url) && w != 0 && h != 0 && type != ImageType.HEAD_IMAGE) {

			int dot = url.lastIndexOf(".");

			// Append the view size and repeat the extension, e.g. "x.jpg" -> "x.jpg_100x50.jpg"
			if (dot > url.lastIndexOf("/")) {
				// A URL whose last path segment has no dot is left as it is.
				url += "_" + w + "x" + h + url.substring(dot);
			}
		}
		
		// RADIUS_IMAGE keeps the bitmap's own framing and passes it through GlideRoundTransform
		// with 3, while every other type is center-cropped instead.
		if (type == ImageType.RADIUS_IMAGE) {
			com.bumptech.glide.Glide.with(context).load(url).asBitmap().placeholder(resId)
					.transform(new BitmapTransformation[]{new GlideRoundTransform(context, 3)})
					.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(view) {
						@Override
						protected void setResource(Bitmap resource) {
							if (ImageType.HEAD_IMAGE == type) {
								RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
										.create(context.getResources(), resource);
								circularBitmapDrawable.setCircular(true);
								view.setImageDrawable(circularBitmapDrawable);
							} else {
								view.setImageBitmap(resource);
							}
							if (callback != null) {
								callback.onLoaded(resource);
							}
						}
					});
		} else {
			com.bumptech.glide.Glide.with(context).load(url).asBitmap().centerCrop().placeholder(resId).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(view) {
				@Override
				protected void setResource(Bitmap resource) {
					// HEAD_IMAGE is drawn through a circular RoundedBitmapDrawable and all other
					// types as the plain bitmap. The callback then receives the unmodified bitmap.
					if (ImageType.HEAD_IMAGE == type) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
								.create(context.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						view.setImageDrawable(circularBitmapDrawable);
					} else {
						view.setImageBitmap(resource);
					}
					if (callback != null) {
						callback.onLoaded(resource);
					}
				}
			});
		}
	}

	/**
	 * SMALL_IMAGE and RADIUS_IMAGE fall to the default small placeholder; only BIG_IMAGE and
	 * HEAD_IMAGE get their own.
	 */
	private static int getImageResId(ImageType type) {
		int resId = R.mipmap.icon_small_default;
		switch (type) {
		case BIG_IMAGE:
			resId = R.mipmap.icon_big_default;
			break;
		case HEAD_IMAGE:
			resId = R.mipmap.user_header_img_default;
			break;
		default:
			break;
		}
		return resId;
	}
	
	/**
	 * Removes the contents of both cache folders, then each folder itself once it is empty. The
	 * internal folder is only touched when it can be listed.
	 */
	public static void clearDiskCache(Context context){
		File file = new File(context.getCacheDir(), "image_manager_disk_cache");
		if(file != null && file.list() != null){
			deleteRecursively(file.getAbsolutePath(), true);
		}
		file = new File(context.getExternalCacheDir(), "image_manager_disk_cache");
		if(file != null){
			deleteRecursively(file.getAbsolutePath(), true);
		}
	}
	
	/**
	 * Returns the total byte count of files under both cache folders. A folder that cannot be
	 * listed adds 0, and errors while summing are printed and skipped.
	 */
	public static long getDiskCacheSize(final Context context){
		long size = 0;
		File file = context.getCacheDir();
		file = new File(file, "image_manager_disk_cache");
		if(file != null && file.list() != null){
			try {
				size += getDirectorySize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		file = context.getExternalCacheDir();
		file = new File(file, "image_manager_disk_cache");
		if(file != null && file.list() != null){
			try {
				size += getDirectorySize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size;
	}
	
	private static long getDirectorySize(File dir) throws Exception {
	    long size = 0;
	    try {
			File[] files = dir.listFiles();
	    	// If listFiles returns null the loop throws, and the catch turns that into returning
	    	// the bytes counted so far.
	    	for (File file : files) {
		        if (file.isDirectory()) {
		            size += getDirectorySize(file);
		        } else {
		            size += file.length();
		        }
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return size;
	}
	
	 /**
	  * Children are removed depth first. A directory is deleted only when deleteSelfFlag is set
	  * and it is empty afterwards, so a child that fails to delete keeps its parent in place.
	  * Failures are printed, not thrown.
	  */
	 private static void deleteRecursively(final String fileOrDirectory, final boolean deleteSelfFlag) {
	        if (!TextUtils.isEmpty(fileOrDirectory)) {
	            try {
	                File file = new File(fileOrDirectory);
	                if (file.isDirectory()) {
	                    File[] files = file.listFiles();
	                    for (File child : files) {
	                        deleteRecursively(child.getAbsolutePath(), true);
	                    }
	                }
	                if (deleteSelfFlag) {
	                    if (!file.isDirectory()) {
	                        file.delete();
						}else if(file.listFiles().length == 0){
	                        file.delete();
	                    }
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	
}
