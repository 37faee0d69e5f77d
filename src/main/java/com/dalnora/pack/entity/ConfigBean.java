package com.dalnora.pack.entity;

/**
 * The server's client config (Gson): permission prompt and notice dialog settings.
 */
public class ConfigBean {
    /**
     * Field names are the JSON keys; missing keys leave false, 0 or null.
     */
    public boolean req_perm_flag;
    public boolean location_flag;
    public long per_dialog_delay;
    public String notice_content;
    public long notice_delay;
}
