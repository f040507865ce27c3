package com.dormeno.itswallpaper.protocol;

/**
 * Response listener.
 * @see ResponseMessage.
 */
public interface ResponseListener {

    /**
     * 새로운 응답 메시지 수신,
     * @param responseMessage
     */
    public void listener(ResponseMessage responseMessage);
}
