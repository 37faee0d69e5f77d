/*
 * Runs Android runtime permission requests for an Activity or androidx Fragment and reports the
 * outcome by reflectively calling the target's public methods annotated with PermissionGranted,
 * PermissionDenied or ShowRationale whose value equals the request code. A request is built with
 * with(), requestCode() and permissions(). request() then either reports granted at once (below
 * API 23, or when nothing is missing) or asks the system for the missing permissions only. The
 * host must pass its onRequestPermissionsResult arguments to handleResult, which sorts the grants
 * and invokes one callback.
 */
package com.melneza.baseutils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.melneza.baseutils.permission.annotation.PermissionDenied;
import com.melneza.baseutils.permission.annotation.PermissionGranted;
import com.melneza.baseutils.permission.annotation.ShowRationale;
import com.melneza.baseutils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    /**
     * Stays 0 unless requestCode() is called, and it selects which annotated method answers.
     */
    private int requestCode;
    private String[] permissions;
    /**
     * The Activity or Fragment that both makes the request and owns the annotated callback
     * methods.
     */
    private Object target;

    private PermissionRequest(Object target) {
        this.target = target;
    }

    /**
     * If no PermissionDenied method matches this code, the lookup yields null and nothing is
     * invoked; the same holds for the rationale and granted variants.
     */
    private static void notifyDenied(Object target, int requestCode) {
        Method method = PermissionUtils.findAnnotatedMethod(target.getClass(), PermissionDenied.class, requestCode);
        invokeMethod(target, method);
    }

    private static void notifyRationale(Object target, int requestCode) {
        Method method = PermissionUtils.findAnnotatedMethod(target.getClass(), ShowRationale.class, requestCode);
        invokeMethod(target, method);
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest with(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    /**
     * Entry point for an Activity's onRequestPermissionsResult; any exception escaping
     * dispatchResult is logged and swallowed instead of reaching the caller.
     */
    public static void handleResult(android.app.Activity obj, int requestCode, String[] permissions, int[] grantResults) {
        try {
            dispatchResult(obj, requestCode, permissions, grantResults);
        } catch (Exception ex) {
            Logger.log("bobge", "onRequestPermissionsResult error:" + ex.getMessage());
        }
    }

    /**
     * Same as the Activity variant, for androidx Fragments that receive their own result callback.
     */
    public static void handleResult(Fragment obj, int requestCode, String[] permissions, int[] grantResults) {
        try {
            dispatchResult(obj, requestCode, permissions, grantResults);
        } catch (Exception ex) {
            Logger.log("bobge", "onRequestPermissionsResult error:" + ex.getMessage());
        }
    }

    private static void notifyGranted(Object target, int requestCode) {
        Method method = PermissionUtils.findAnnotatedMethod(target.getClass(), PermissionGranted.class, requestCode);
        invokeMethod(target, method);
    }

    /**
     * Below API 23, permissions are granted at install time, so the granted callback fires
     * synchronously and no result will ever reach handleResult.
     */
    private static void requestPermissions(Object target, int requestCode, String[] permissions) {
        Logger.log("bobge", "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        //检查6.0 权限
        if (!PermissionUtils.isOverMarshmallow()) {
            //通过回调告诉用户已经通过
            notifyGranted(target, requestCode);
            return;
        }

        // Only permissions not yet held are asked for; for example, asking for CAMERA and
        // RECORD_AUDIO while CAMERA is already granted sends just RECORD_AUDIO, under the same
        // request code.
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(PermissionUtils.getActivity(target), permissions);
        Logger.log("bobge", "deniedPermissions:" + deniedPermissions.size());
        if (deniedPermissions.size() > 0) {

            // Activity.requestPermissions and Fragment.requestPermissions are API 23 methods,
            // reached only after the version check above; the system answers later through
            // onRequestPermissionsResult.
            if (target instanceof Activity) {
                ((Activity) target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else if (target instanceof Fragment) {
                ((Fragment) target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                // with() only ever stores an Activity or a Fragment, so this guards the
                // Object-typed parameter against other callers.
                throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
            }

        } else {
            // Everything is already held, so the granted callback runs right away without a system
            // prompt.
            notifyGranted(target, requestCode);
        }
    }

    /**
     * Rebuilds the denied set from the result arrays, which are parallel, with grantResults[i]
     * belonging to permissions[i]; exactly one of the three callbacks is then looked up and
     * invoked.
     */
    private static void dispatchResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        //收集权限结果
        List<String> deniedPermissions = new ArrayList<>();
        // Example: permissions {CAMERA, RECORD_AUDIO} with grantResults {GRANTED, DENIED} gives
        // {RECORD_AUDIO}; empty arrays leave the list empty and lead to the granted callback.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        //权限结果有拒绝的
        Logger.log("bobge", "deniedPermissions.size()=" + deniedPermissions.size());
        // With at least one refusal, ShowRationale is chosen if any refused permission can no
        // longer be prompted for, otherwise PermissionDenied; a null host Activity makes that
        // check false, so PermissionDenied is used.
        if (deniedPermissions.size() > 0) {
            //有权限被拒绝且勾选了“不再询问”
            if (PermissionUtils.shouldShowRationale(PermissionUtils.getActivity(target), deniedPermissions)) {
                notifyRationale(target, requestCode);
            } else {
                //通知用户，权限不通过
                notifyDenied(target, requestCode);
            }

        } else {
            //通知用户
            notifyGranted(target, requestCode);
        }
    }

    /**
     * Passes no arguments, so annotated callbacks must declare no parameters.
     */
    private static void invokeMethod(Object target, Method method) {
        invokeMethodWithParams(target, method);
    }

    /**
     * Errors thrown inside the callback arrive as InvocationTargetException and are only printed,
     * so they never propagate to handleResult's caller.
     */
    private static void invokeMethodWithParams(Object activity, Method method, Object... arguments) {
        if (method != null) {
            try {
                Logger.log("bobge", "executeMethodWithParam:" + method.getName() + "activity=" + activity.getClass().getName());
                // getMethods returns only public methods, but a public method of a non-public
                // class still fails reflective access checks without setAccessible.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(activity, arguments);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fluent setters return this so the calls can be chained before request().
     */
    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * The varargs array is kept as given and read only when request() runs.
     */
    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Call after permissions; results arrive later through handleResult unless no
     * prompt is needed.
     */
    public void request() {
        requestPermissions(target, requestCode, permissions);
    }
}
