package com.dalnora.pack.fragment.mockexam.listener;

import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo;

/**
 * Gets the part row that was tapped.
 */
public interface PartClickListener {
    /**
     * Called with the tapped part's row data, as loaded from the list.
     */
    void onPartClick(PartListResponseVo.ItemVo itemVo);
}
