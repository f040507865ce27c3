/*
 * Reports a wallpaper download to the server by posting the wallpaper's sequence number as
 * parentseq and a category code as category to SERVER_URL + WALLPAPER_DOWNLOAD_COUNT. request()
 * stores the listener and queues the POST on the caller's RequestQueue; this object receives the
 * Volley outcome in onResponse or onErrorResponse. Neither callback produces wallpaper data: the
 * ResponseMessage carries only a result code, an optional error text and the tag from setTag(),
 * with null data. The code is the server's rtncode on a readable reply and "NET" otherwise.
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
 * 월페이퍼 다운로드 카운트 요청 class,
 * 다운로드 카운트 증가를 요청한다.
 */
public class WallpaperDownloadCountRequest implements Response.Listener<String>, Response.ErrorListener{

    private final String LOG_TAG = "WallpaperDownloadCountRequest ";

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
     * Assigned in request() from the server base and the download-count path.
     */
    private String mUrl;

    /**
     * generator
     * @param context {@link Context}이다
     */
    public WallpaperDownloadCountRequest(Context context) {
        mContext = context;
    }

    /**
     * tag 처리
     */
    public void setTag(Object tag) {
        // Echoed unchanged in every ResponseMessage this instance sends, so a listener shared
        // between several requests can match replies to requests.
        mTag = tag;
    }

    /**
     * wallpaper의 다운로드 카운트 증가를 위한 요청
     * @param listener response listener
     * @param seqNum 요청된 wallpaper의 sequence number이다.
     * @param categoryCode 요청 카테고리 코드 이다.
     */
    public void request(RequestQueue requestQueue, ResponseListener listener, final int seqNum, final String categoryCode) {
        try {
            // Stored before queuing, because the callbacks read this field; a later request() on
            // the same instance replaces it for any reply still pending.
            mListener = listener;
            mUrl = ServerUrl.SERVER_URL + ServerUrl.WALLPAPER_DOWNLOAD_COUNT;
            // This instance is passed as both the success callback and the error callback.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, mUrl, this, this) {
                // Volley uses these entries as the form-encoded POST body; for example, seqNum 57
                // and categoryCode "A1" send parentseq=57 and category=A1.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("parentseq", String.valueOf(seqNum));
                    // Unlike seqNum, categoryCode is put into the map as given, without
                    // String.valueOf.
                    params.put("category", categoryCode);
                    return params;
                }
            };

            // Adding to the queue does not block; the server's answer arrives later through the
            // callbacks.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // A failure while building or queuing is printed only, and the listener hears nothing
            // about this request.
            e.printStackTrace();
        }
    }

    /**
     * {@link Response.ErrorListener}
     * 통신오류 발생시 response에 대한 처리를 수행힌다.
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        // The text falls back from getMessage() to toString(), and adds the HTTP status when one
        // exists, e.g. ": Response code 500".
        String msg = error.getMessage();
        if (msg == null) {
            msg = error.toString();
            if (error.networkResponse != null) {
                msg += ": Response code " + error.networkResponse.statusCode;
            }
        }

        if (mListener != null) {
            // Transport errors are reported as "NET" with the text built above and null data.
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
        // The result stays "NET" when the body is not JSON or has no rtncode, because the catch
        // block below leaves it unchanged.
        String result = "NET";
        try {
            JSONObject jObject = new JSONObject(response);

            // Any rtncode is passed on as is, not only "00", and the caller decides what counts as
            // success.
            result = (String) jObject.get("rtncode");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mListener != null) {
            // The data slot is always null here, since this endpoint's reply is read only for its
            // return code.
            mListener.listener(new ResponseMessage(result, "", null, mTag));
        }
    }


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
