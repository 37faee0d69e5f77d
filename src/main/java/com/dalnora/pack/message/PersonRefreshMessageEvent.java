package com.dalnora.pack.message;

import java.io.Serializable;

/**
 * 个人中心刷新消息。
 */
public class PersonRefreshMessageEvent implements Serializable {
}
