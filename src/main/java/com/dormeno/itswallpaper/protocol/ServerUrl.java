package com.dormeno.itswallpaper.protocol;

/**
 * Url class.
 * 서버 정보(IP, URL) 등을 정의한다.
 */
public class ServerUrl {

    /* Server Url */
    public static final String SERVER_URL = "http://api.wallpaper-host.example";

    /* wallpaper 다운로드 요청 */
    public static final String WALLPAPER_DOWNLOAD_COUNT = "/comn/board/download.ncn";

    /* 인기 wallpaper 가져오기 */
    public static final String POPULAR_WALLPAPER_PATH = "/app/pic/best/list.ncn";

    /* 업데이트된 wallpaper 가져오기 */
    public static final String NEW_WALLPAPER_PATH = "/app/pic/recency/list.ncn";

    /* 카테고리 wall paper 가져오기 */
    public static final String CATEGORY_WALLPAPER_PATH = "/app/pic/cate/list.ncn";
}
