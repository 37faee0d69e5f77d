// Stands in for Alibaba NUI's CommonUtils (com.alibaba.idst.nui): the work folder; cloud TTS has no model to copy.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    public static String getModelPath(Context context) {
        return context.getApplicationContext().getFilesDir().getAbsolutePath() + "/asr_my";
    }

    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        return dir.isDirectory() || dir.mkdirs();
    }
}
