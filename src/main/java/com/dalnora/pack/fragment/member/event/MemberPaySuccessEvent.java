package com.dalnora.pack.fragment.member.event;

/**
 * Posted on EventBus by WXPayEntryActivity when WeChat reports a paid order.
 */
public class MemberPaySuccessEvent {
}
