/*
 * Loads the full record of one wallpaper from a URL the caller supplies and hands it to a
 * ResponseListener. request stores the listener and queues a Volley POST with no form parameters,
 * then returns; Volley later calls onResponse or onErrorResponse on this object. onResponse reads
 * "rtncode" and, only for "00", maps the reply's "detail" object into a single WallpaperInfomation
 * through parse, while onErrorResponse reports transport failures as "NET". The callbacks share
 * mListener and mTag with request and setTag, so both report the values in effect when the reply
 * arrives.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDetailWallpapersRequest implements Response.Listener<String>, Response.ErrorListener {

    private final String LOG_TAG = "GetDetailWallpapersRequest ";
    private Context mContext;
    private ResponseListener mListener;
    private String mUrl;
    /**
     * Returned untouched inside each ResponseMessage and read only when a callback fires, so it
     * should be set before the reply can arrive.
     */
    private Object mTag;

    public GetDetailWallpapersRequest(Context context) {
        mContext = context;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * reqUrl is used verbatim as the target, so the caller decides which wallpaper is fetched. A
     * second call on the same instance overwrites mListener, sending both replies to the newer
     * listener; a failure while queueing is printed and swallowed, leaving the listener uncalled.
     */
    public void request(RequestQueue requestQueue, ResponseListener listener, String reqUrl) {
        try {
            mListener = listener;

            mUrl = reqUrl;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, mUrl, this, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The map is empty, so no form parameters are added to the POST.
                    Map<String, String> params = new HashMap<>();
                    return params;
                }

            };
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 실패 처리
     *
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Falls back to toString() when the error has no message and then appends the HTTP status
        // if one was received; a 404 reply, for example, ends with ": Response code 404".
        String errorMsg = error.getMessage();
        if (errorMsg == null) {
            errorMsg = error.toString();
            if (error.networkResponse != null) {
                errorMsg += ": Response code " + error.networkResponse.statusCode;
            }
        }

        // The payload is always null here and the code always "NET", matching the code onResponse
        // uses for replies it cannot read.
        if (mListener != null) {
            mListener.listener(new ResponseMessage("NET",
                    errorMsg, null, mTag));
        }
    }

    /**
     * 성공 처리
     *
     * @param response
     */
    @Override
    public void onResponse(String response) {
        // "NET" stays the result when the body is not JSON or carries no "rtncode".
        String result = "NET";
        WallpaperInfomation wallpaperInfo = null;

        try {
            JSONObject jObject = new JSONObject(response);

            result = (String) jObject.get("rtncode");
            // A code other than "00" is forwarded as received with a null payload.
            if ("00".equals(result)) {
                wallpaperInfo = parse(jObject);
            }
        } catch (JSONException e) {
            // A "00" reply whose detail cannot be read is reported as "NET" too.
            result = "NET";
            e.printStackTrace();
        }

        if (mListener != null) {
            // The payload is a single WallpaperInfomation rather than a list, and it is non-null
            // only when the code is "00" and parse completed.
            mListener.listener(new ResponseMessage(result, "", wallpaperInfo,
                    mTag));
        }
    }


    /**
     * Reads the object under "detail"; a missing "detail" key, or any missing or unconvertible
     * field inside it, throws JSONException so the caller reports "NET" instead of a partly filled
     * record.
     */
    private WallpaperInfomation parse(JSONObject resultObject) throws JSONException {

        JSONObject contentObject = resultObject.getJSONObject("detail");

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

        // Fields are set one to one from the values read above, so the key and setter names line
        // up.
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


        return wallpaperInfo;

    }
}
