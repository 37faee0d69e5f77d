/*
 * Static helpers behind PermissionRequest: resolving the host Activity from an Activity or
 * androidx Fragment, finding the annotated callback for a request code by reflection, and querying
 * permission state through ActivityCompat. The state checks return an empty list or false instead
 * of failing when the Activity is null or a check throws.
 */
package com.melneza.baseutils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melneza.baseutils.permission.annotation.PermissionDenied;
import com.melneza.baseutils.permission.annotation.PermissionGranted;
import com.melneza.baseutils.permission.annotation.ShowRationale;
import com.melneza.baseutils.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    /**
     * Returns null for a Fragment not attached to an Activity and for any other type; the
     * permission checks below treat that as nothing denied and no rationale.
     */
    public static Activity getActivity(Object target) {
        Activity activity = null;
        if (target instanceof Fragment) {
            activity = ((Fragment)target).getActivity();

        } else if (target instanceof Activity) {
            activity = (Activity) target;
        }
        return activity;
    }

    /**
     * Find a public method of the class that carries the given annotation
     * with a matching request code.
     *
     * @param clazz          The class to search.
     * @param annotationType The type we want to match the annotation with.
     * @param requestCode    The request code the annotation must hold.
     * @param <A>            The type of annotation we want.
     * @return A method or null.
     */
    public static <A extends Annotation> Method findAnnotatedMethod(Class clazz, Class<A> annotationType, int requestCode) {
        // getMethods includes inherited public methods but no private or protected ones, and its
        // order is unspecified, so if two methods carry the same annotation and code, either may
        // be returned.
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(annotationType)) {
                if (matchesRequestCode(method, annotationType, requestCode)) {
                    return method;
                }
            }
        }
        // Null means no callback exists, and PermissionRequest then invokes nothing.
        return null;
    }

    /**
     * 获取所有拒绝了的权限
     */
    public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        // The result keeps the input order, and a permission listed twice is added twice if not
        // granted.
        final List<String> deniedPermissionList = new ArrayList<>();
        // A null activity yields an empty list, which requestPermissions reads as everything
        // granted.
        if (activity == null) {
            return deniedPermissionList;
        }
        // An exception partway through is swallowed, and the permissions collected before it are
        // returned.
        try {
            for (String permission : permissions) {
                //检查权限是否通过
                if (ActivityCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    //未通过，放入集合，方便后面请求
                    deniedPermissionList.add(permission);
                }

            }
        } catch (Exception ex) {

        }
        return deniedPermissionList;
    }

    /**
     * Runtime permission prompts start at API 23 (M); below it, permissions are granted at
     * install.
     */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    }

    /**
     * 是否有权限被拒绝且勾选了“不再询问”
     */
    public static boolean shouldShowRationale(Activity activity, List<String> deniedPermission) {
        // A null activity means no rationale, so dispatchResult falls back to the denied callback.
        if (activity == null) {
            return false;
        }
        try {
            // Re-checks current state and returns true at the first permission still not granted
            // for which the system would no longer prompt; with two refusals where only the second
            // is blocked, true comes on the second. Any exception leaves false.
            for (String permission : deniedPermission) {
                Logger.log("bobge", "hasNeverAskAgainPermission:" + permission);
                //先判断是否通过
                if (ActivityCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    //拒绝后勾选了“不再询问”
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return false;

    }

    /**
     * 检查请求码
     */
    public static boolean matchesRequestCode(Method method, Class annotationType, int requestCode) {
        // Reads value() from the annotation of the requested type, so the method must carry that
        // annotation, as findAnnotatedMethod checks first; any other annotation type never
        // matches.
        if (annotationType.equals(PermissionDenied.class)) {
            PermissionDenied permissionDeniedAnnotation =
                    method.getAnnotation(PermissionDenied.class);
            return requestCode == permissionDeniedAnnotation.value();
        } else if (annotationType.equals(PermissionGranted.class)) {
            PermissionGranted permissionGrantedAnnotation =
                    method.getAnnotation(PermissionGranted.class);
            return requestCode == permissionGrantedAnnotation.value();
        } else if (annotationType.equals(ShowRationale.class)) {
            ShowRationale showRationaleAnnotation = method.getAnnotation(ShowRationale.class);
            return requestCode == showRationaleAnnotation.value();
        }
        return false;
    }

}
