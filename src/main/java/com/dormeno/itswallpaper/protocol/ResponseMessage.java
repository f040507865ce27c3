package com.dormeno.itswallpaper.protocol;

/**
 * Reply handed to a {@link ResponseListener}.
 * code: the server's rtncode ("00" is success) or "NET" for a transport failure or a reply that
 * cannot be read.
 * data: a list, one record or null.
 */
public class ResponseMessage {

    private final String mCode;
    private final String mMessage;
    private final Object mData;
    private final Object mTag;

    /**
     * All fields are final, so a message never changes once built. Callers cast data to the type
     * their request returns.
     */
    public ResponseMessage(String code, String message, Object data, Object tag) {
        mCode = code;
        mMessage = message;
        mData = data;
        mTag = tag;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Object getData() {
        return mData;
    }

    public Object getTag() {
        return mTag;
    }
}
