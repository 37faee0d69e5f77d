/*
 * Holds the reply to a star query for a creation: code, message, an encrypt flag and a data object
 * whose is_star key arrives as a string. isStared turns that string into a boolean, so callers can
 * test the state without comparing text themselves. Gson maps every field through @SerializedName.
 */
package com.dalnora.pack.fragment.create.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StarCreationResponseVo implements Serializable
{

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private DataDTO data;
    @SerializedName("encrypt")
    private boolean encrypt;
    @SerializedName("message")
    private String message;

    public int getCode()
    {
        return code;
    }

    public DataDTO getData()
    {
        return data;
    }

    public String getMessage()
    {
        return message;
    }

    public boolean isEncrypt()
    {
        return encrypt;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setData(DataDTO data)
    {
        this.data = data;
    }

    public void setEncrypt(boolean encrypt)
    {
        this.encrypt = encrypt;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public static class DataDTO implements Serializable
    {

        @SerializedName("is_star")
        private String isStar;

        public String getIsStar()
        {
            return isStar;
        }

        /**
         * True only when isStar is exactly "1"; null, "0", "true" or " 1" all give false. Calling
         * equals on the literal means a null field returns false instead of throwing.
         */
        public boolean isStared()
        {
            return "1".equals(isStar);
        }

        public void setIsStar(String isStar)
        {
            this.isStar = isStar;
        }
    }
}
