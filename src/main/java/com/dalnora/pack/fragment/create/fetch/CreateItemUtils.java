/*
 * Holds a static click handler for a creation item whose body is empty, so a call has no effect.
 */
package com.dalnora.pack.fragment.create.fetch;

import android.content.Context;

import com.dalnora.pack.fragment.create.vo.InfoItemDTO;

public class CreateItemUtils {

    public static void handleItemClick(Context context, InfoItemDTO item) {
    }
}
