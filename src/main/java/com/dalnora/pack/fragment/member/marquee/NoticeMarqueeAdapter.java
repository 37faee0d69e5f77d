/*
 * Turns each notice entry of a paid-user response into a TextView showing its text, for a marquee
 * to scroll. The inflater is built once from the constructor's context and reused for every item.
 */
package com.dalnora.pack.fragment.member.marquee;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalnora.pack.fragment.member.vo.PayUserResponseVo;
import com.zalnodex.easytalk.R;
import com.xuexiang.xui.widget.textview.marqueen.MarqueeFactory;

public class NoticeMarqueeAdapter extends MarqueeFactory<TextView, PayUserResponseVo.DataDTO.InfoDTO> {

    private LayoutInflater inflater;

    public NoticeMarqueeAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TextView generateMarqueeItemView(PayUserResponseVo.DataDTO.InfoDTO item) {
        // Each call inflates a new view with no parent, so the layout's root must be a TextView or
        // the cast fails.
        TextView tv_content = (TextView) inflater.inflate(R.layout.marqueen_layout_notice_item, null);
        tv_content.setText(item.getText());
        return tv_content;
    }
}
