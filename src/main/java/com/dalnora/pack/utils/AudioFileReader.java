package com.dalnora.pack.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a recording saved under the app's external "msc" folder.
 */
public class AudioFileReader {
    /**
     * Returns the file's bytes, or null when it is missing or unreadable.
     */
    public static byte[] readBytes(Context context, String name) {
        File dir = context.getExternalFilesDir("msc");
        File file = new File(dir, name);
        if (dir == null || !file.isFile()) {
            return null;
        }
        // One array for the whole file, sized from its length at this moment.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                // A single read may return fewer bytes than asked, so it loops until the array is
                // full or the stream ends.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
