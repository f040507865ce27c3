/*
 * Fetches one page of wallpapers for a category and hands the outcome to a ResponseListener.
 * request stores the listener, queues a Volley POST whose form body carries a seq number and a
 * category code, and returns at once; Volley later calls onResponse or onErrorResponse on this
 * same object. onResponse reads the reply's "rtncode" and only for "00" turns its "list" array
 * into WallpaperInfomation objects via parse, while onErrorResponse reports transport failures
 * with the code "NET". Both callbacks read the shared fields mListener and mTag, so they report
 * whatever listener and tag are set when the reply arrives.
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

public class GetCategoryWallpaperRequest implements Response.Listener<String>, Response.ErrorListener {

    private final String LOG_TAG = "GetCategoryWallpaperRequest ";
    private Context mContext;
    private ResponseListener mListener;
    private String mUrl;
    /**
     * Echoed unchanged in every ResponseMessage; it is read when a callback runs, not when request
     * is called, so setTag after request but before the reply still changes what is reported.
     */
    private Object mTag;

    public GetCategoryWallpaperRequest(Context context) {
        mContext = context;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Nothing is sent here; the request runs once the queue dispatches it. Calling request again
     * on the same instance replaces mListener, so replies to both requests go to the newest
     * listener. An exception while building or queueing is printed and swallowed, and then the
     * listener is never called.
     */
    public void request(RequestQueue requestQueue, ResponseListener listener, final int latestSeqNum, final String categoryCode) {
        try {
            mListener = listener;

            mUrl = "http://m.wp.app-host.example/app/pic/cate/list.ncn";

            // Passing this object as both listeners routes success to onResponse and failure to
            // onErrorResponse below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, mUrl, this, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("seq", String.valueOf(latestSeqNum));
                    params.put("cate", categoryCode);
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
        // Without a message the error's toString() text is used and, when the server answered at
        // all, its HTTP status is appended, e.g. ": Response code 503"; a message that is present
        // is passed on without the status.
        String errorMsg = error.getMessage();
        if (errorMsg == null) {
            errorMsg = error.toString();
            if (error.networkResponse != null) {
                errorMsg += ": Response code " + error.networkResponse.statusCode;
            }
        }

        // The payload here is always null and the code always "NET", the same code onResponse uses
        // for unreadable replies, so a listener cannot tell the two apart by code alone; with no
        // listener the error is dropped.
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
        // Starting at "NET" means a body that is not JSON or has no "rtncode" key ends with that
        // code.
        String result = "NET";
        List<WallpaperInfomation> wallpaperInfoList = null;

        try {
            JSONObject jObject = new JSONObject(response);

            result = (String) jObject.get("rtncode");
            // Any other code, such as "01", is passed through unchanged with a null list, so the
            // listener sees the server's own code.
            if ("00".equals(result)) {
                wallpaperInfoList = parse(jObject);
            }
        } catch (JSONException e) {
            // A "00" reply whose list cannot be read is reported as "NET" too.
            result = "NET";
            e.printStackTrace();
        }

        if (mListener != null) {
            // The message text is always empty on this path; a "00" reply with an empty "list"
            // array yields an empty list rather than null, which separates no results from a
            // failure.
            mListener.listener(new ResponseMessage(result, "", wallpaperInfoList,
                    mTag));
        }
    }


    /**
     * Builds one WallpaperInfomation per element of "list", in array order. getString and getInt
     * throw JSONException when a key is missing or its value cannot be converted, so one bad
     * element aborts the whole parse and the caller gets no list at all, not a partial one; a
     * missing "list" key fails the same way.
     */
    private List<WallpaperInfomation> parse(JSONObject resultObject) throws JSONException {
        List<WallpaperInfomation> wallpaperInfoList = new ArrayList<>();

        JSONArray jsonArray = resultObject.getJSONArray("list");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject contentObject = jsonArray.getJSONObject(i);

                // Every key below is required, and each maps one to one onto the setter of the
                // same name further down.
                String author= contentObject.getString("author");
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

                // Only an element whose keys all parsed is added, so the list never holds a
                // half-filled entry.
                wallpaperInfoList.add(wallpaperInfo);

        }


        return wallpaperInfoList;

    }
}
