package com.dalnora.pack.fragment.mockexam.listener;

import com.dalnora.pack.fragment.mockexam.vo.QuestionResponseVo;

/**
 * Gets the question row that was tapped and its position in the list.
 */
public interface QuestionClickListener {
    /**
     * Called with the tapped row's position and that question's data.
     */
    void onQuestionClick(int position, QuestionResponseVo.DataDTO.InfoDTO questionBean);
}
