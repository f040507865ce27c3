/*
 * Asks the server for wallpapers after a given sequence number, filtered by a search keyword, and
 * delivers the parsed list to a ResponseListener. request() records the listener and posts seq and
 * keyword to SERVER_URL + NEW_WALLPAPER_PATH on the caller's RequestQueue; this object then
 * receives the Volley outcome. onResponse forwards the server's rtncode and, only when it is "00",
 * the list built by parse(). onErrorResponse maps any transport failure to "NET" with a readable
 * message. The tag from setTag() and the stored listener are read only inside these callbacks, so
 * both belong to whichever request() ran last on this instance.
 */
package com.dormeno.itswallpaper.protocol;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dormeno.itswallpaper.data.WallpaperInfomation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 검색 월페이퍼 요청 class,
 * 키워드를 포함한 월패이퍼 리스트를 얻기위한 요청 class.
 * 키워드 없이 월페이퍼 리스트를 얻기위한 요청 class.
 */
public class GetSearchWallpaperRequest implements Response.Listener<String>, Response.ErrorListener {

    private final String LOG_TAG = "GetSearchWallpaperRequest ";

    /**
     * Kept from the constructor; no method of this class reads it.
     */
    private Context mContext;

    /**
     * Tag
     */
    private Object mTag;

    /**
     * Response listener
     */
    private ResponseListener mListener;

    /**
     * Set inside request(), and identical on every call because it is made only from constants.
     */
    private String mUrl;

    /**
     * generator
     * @param context {@link Context}이다
     */
    public GetSearchWallpaperRequest(Context context) {
        mContext = context;
    }

    /**
     * tag 처리
     */
    public void setTag(Object tag) {
        // Read only at callback time, so it must be set before the reply arrives to be echoed
        // back.
        mTag = tag;
    }

    /**
     * 요청 용어가 포함된 latest sequence number 이후의 wallpaper를 얻기위한 요청을 보낸다.
     * @param listener response listener
     * @param latestSeqNum 현재 wallpaper sequence number이다.
     * @param keyword 요청된 search keyword이다.
     *
     */
    public void request(RequestQueue requestQueue, ResponseListener listener, final int latestSeqNum, final String keyword) {
        try {
            // Overwriting this field on a second request() call means replies from both calls go
            // to the most recent listener.
            mListener = listener;
            mUrl = ServerUrl.SERVER_URL + ServerUrl.NEW_WALLPAPER_PATH;
            // The same instance serves as both Response.Listener and Response.ErrorListener for
            // this StringRequest.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, mUrl, this, this) {
                // Both values are captured finals and are sent as form fields of the POST body;
                // for example, latestSeqNum 120 and keyword "sky" send seq=120 and keyword=sky.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("seq", String.valueOf(latestSeqNum));
                    // String.valueOf turns a null keyword into the four-letter text "null", so a
                    // missing keyword still sends a keyword field.
                    params.put("keyword", String.valueOf(keyword));
                    return params;
                }
            };

            // Returns immediately; results come back asynchronously through the two callbacks
            // below.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Failures here are only printed, so the caller gets no callback for a request that
            // was never queued.
            e.printStackTrace();
        }
    }

    /**
     * {@link Response.ErrorListener}
     * 통신오류 발생시 response에 대한 처리를 수행힌다.
     * @param error {@link VolleyError}
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        // A message is always produced: getMessage() first, otherwise toString(), with ": Response
        // code N" appended when Volley kept a network response, for example N = 404.
        String msg = error.getMessage();
        if (msg == null) {
            msg = error.toString();
            if (error.networkResponse != null) {
                msg += ": Response code " + error.networkResponse.statusCode;
            }
        }

        if (mListener != null) {
            // The data is null on this path, and the result code "NET" is shared with unreadable
            // successful replies.
            mListener.listener(new ResponseMessage("NET", msg, null, mTag));
        }
    }

    /**
     * {@link Response.Listener}
     * 성공적으로 응답을 받은 경우,
     * @param response 응답 string
     */
    @Override
    public void onResponse(String response) {
        // The default "NET" survives when the body cannot be parsed as JSON or rtncode is absent.
        String result = "NET";
        List<WallpaperInfomation> wallpaperInfoList = null;
        try {
            JSONObject jObject = new JSONObject(response);

            result = (String) jObject.get("rtncode");

            /* parsing */
            if ("00".equals(result)) {
                // Parsing runs only for "00"; other return codes reach the listener unchanged with
                // a null list.
                wallpaperInfoList = parse(jObject);
            }

        } catch (JSONException e) {
            // If parse() throws after rtncode was read, the listener gets "NET" with a null list.
            result = "NET";
            e.printStackTrace();
        }

        if (mListener != null) {
            // The message text is always empty for replies that reached onResponse.
            mListener.listener(new ResponseMessage(result, "", wallpaperInfoList, mTag));
        }
    }


    /**
     * Builds one WallpaperInfomation per array element, keeping the server's order. Every key is
     * mandatory because getString and getInt throw when a key is absent, and the exception
     * propagates to onResponse, which then reports "NET" with no list. An empty "list" array
     * returns an empty, non-null list.
     */
    private List<WallpaperInfomation> parse(JSONObject resultObject) throws JSONException {

        List<WallpaperInfomation> wallpaperInfoList = new ArrayList<WallpaperInfomation>();

        JSONArray jsonArray = resultObject.getJSONArray("list");
        for (int i = 0; i < jsonArray.length(); ++i){
            JSONObject contentObject = jsonArray.getJSONObject(i);

            String author = contentObject.getString("author");
            String authornum = contentObject.getString("authornum");
            String bigsrc = contentObject.getString("bigsrc");
            String cate = contentObject.getString("cate");
            String catenm = contentObject.getString("catenm");
            int clickcnt = contentObject.getInt("clickcnt");
            int commentcnt = contentObject.getInt("commentcnt");
            String contents = contentObject.getString("contents");
            String delyn = contentObject.getString("delyn");
            int downloadcnt = contentObject.getInt("downloadcnt");
            String email = contentObject.getString("email");
            String homepage = contentObject.getString("homepage");
            String introduction = contentObject.getString("introduction");
            int keynum = contentObject.getInt("keynum");
            String keyword = contentObject.getString("keyword");
            String license = contentObject.getString("license");
            String licensenm = contentObject.getString("licensenm");
            int likeitcnt = contentObject.getInt("likeitcnt");
            int limitfirst = contentObject.getInt("limitfirst");
            int limitlast = contentObject.getInt("limitlast");
            String linkurl = contentObject.getString("linkurl");
            String midsrc = contentObject.getString("midsrc");
            String name = contentObject.getString("name");
            String nicknm = contentObject.getString("nicknm");
            String nicksrc = contentObject.getString("nicksrc");
            int seq = contentObject.getInt("seq");
            String smallsrc = contentObject.getString("smallsrc");
            String statuscd = contentObject.getString("statuscd");
            String title = contentObject.getString("title");
            String userip = contentObject.getString("userip");

            // The fields are copied one to one from the locals read above, keeping the JSON key
            // names as the setter names.
            WallpaperInfomation wallpaperInfo = new WallpaperInfomation();
            wallpaperInfo.setAuthor(author);
            wallpaperInfo.setAuthornum(authornum);
            wallpaperInfo.setBigsrc(bigsrc);
            wallpaperInfo.setCate(cate);
            wallpaperInfo.setCatenm(catenm);
            wallpaperInfo.setClickcnt(clickcnt);
            wallpaperInfo.setCommentcnt(commentcnt);
            wallpaperInfo.setContents(contents);
            wallpaperInfo.setDelyn(delyn);
            wallpaperInfo.setDownloadcnt(downloadcnt);
            wallpaperInfo.setEmail(email);
            wallpaperInfo.setHomepage(homepage);
            wallpaperInfo.setIntroduction(introduction);
            wallpaperInfo.setKeynum(keynum);
            wallpaperInfo.setKeyword(keyword);
            wallpaperInfo.setLicense(license);
            wallpaperInfo.setLicensenm(licensenm);
            wallpaperInfo.setLikeitcnt(likeitcnt);
            wallpaperInfo.setLimitfirst(limitfirst);
            wallpaperInfo.setLimitlast(limitlast);
            wallpaperInfo.setLinkurl(linkurl);
            wallpaperInfo.setMidsrc(midsrc);
            wallpaperInfo.setName(name);
            wallpaperInfo.setNicknm(nicknm);
            wallpaperInfo.setNicksrc(nicksrc);
            wallpaperInfo.setSeq(seq);
            wallpaperInfo.setSmallsrc(smallsrc);
            wallpaperInfo.setStatuscd(statuscd);
            wallpaperInfo.setTitle(title);
            wallpaperInfo.setUserip(userip);

            wallpaperInfoList.add(wallpaperInfo);
        }

        return wallpaperInfoList;
    }
}
