/*
 * Checks runtime permissions through the PackageManager and, when any are missing, requests them
 * through the Acp library, reporting the outcome to a ResultCallback.
 */
package cn.lanvelin.circle.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.lanvelin.circle.callback.ResultCallback;

import java.util.List;

public class PermissionUtils {

    /**
     * Raw Android permission names, passed as they are to checkPermission and to the Acp request.
     */
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String PERMISSION_INTERNET = "android.permission.INTERNET";
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String PERMISSION_CALL_PHONE = "android.permission.CALL_PHONE";

    /**
     * 是否已经获得指定权限
     *
     * @param context    上下文
     * @param permission 要检查的权限
     * @return 已获得该权限将返回true，尚未获得将返回false
     */
    public static boolean hasPermission(Context context, String permission) {
        // Checks the grant against this app's own package name.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否已经获得全部指定权限
     *
     * @param context     上下文
     * @param permissions 要检查的权限组
     * @return 全部获得返回true，部分或者全部未获得返回false
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Every permission is checked even after one fails, and an empty list gives true.
        boolean hasAllPermission = true;
        for (String per : permissions) {
            if (!hasPermission(context, per)) {
                hasAllPermission = false;
            }
        }
        return hasAllPermission;
    }

    /**
     * 请求权限
     *
     * @param context     上下文
     * @param callback    请求完成后的回调
     * @param permissions 请求的权限组
     */
    public static void requestPermissions(Context context, final ResultCallback callback, String... permissions) {
        // When all permissions are already granted, onFinished runs at once on the caller's
        // thread. Otherwise onFinished runs only from Acp's onGranted, and a denial goes to
        // onResult instead.
        if (!hasPermissions(context, permissions)) {
            com.mylhyl.acp.Acp.getInstance(context).request(new com.mylhyl.acp.AcpOptions.Builder()
                    .setPermissions(permissions)
                    .build(), new com.mylhyl.acp.AcpListener() {
                @Override
                public void onGranted() {
                    callback.onFinished();
                }

                @Override
                public void onDenied(List<String> permissions) {
                    // The list handed to onResult comes from Acp's denial report, not from the
                    // permissions argument.
                    callback.onResult(permissions);
                }
            });
        } else {
            callback.onFinished();
        }
    }
}
