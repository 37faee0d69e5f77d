/*
 * Single-method callback through which a clicked InfoItemDTO is passed to its implementer.
 */
package com.dalnora.pack.fragment.create.listener;

import com.dalnora.pack.fragment.create.vo.InfoItemDTO;

public interface ItemClickListener {
    void onClickItem(InfoItemDTO item);
}
