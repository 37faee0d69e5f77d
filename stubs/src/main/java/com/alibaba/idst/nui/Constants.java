// Stands in for Alibaba NUI's Constants (com.alibaba.idst.nui).
package com.alibaba.idst.nui;

public class Constants {
    public enum ModeType { MODE_TTS }

    public enum LogLevel { LOG_LEVEL_VERBOSE }
}
