/*
 * Fetches one page of the most recent wallpapers and hands the outcome to a ResponseListener.
 * request stores the listener and queues a Volley POST whose form body carries only a seq number,
 * then returns; Volley later calls onResponse or onErrorResponse on this same object. onResponse
 * reads "rtncode" and only for "00" converts the reply's "list" array into WallpaperInfomation
 * objects via parse, while onErrorResponse reports transport failures with the code "NET". Both
 * callbacks use the shared fields mListener and mTag, so they report the listener and tag present
 * when the reply arrives.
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

public class GetNewWallpaperRequest implements Response.Listener<String>, Response.ErrorListener {

    private final String LOG_TAG = "GetNewWallpaperRequest ";
    private Context mContext;
    private ResponseListener mListener;
    private String mUrl;
    /**
     * Passed back as-is in every ResponseMessage; because it is read inside the callbacks, a
     * setTag made while a request is in flight changes the tag that request reports.
     */
    private Object mTag;

    public GetNewWallpaperRequest(Context context) {
        mContext = context;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Returns before anything is sent. Reusing one instance for overlapping requests replaces
     * mListener, so both replies reach only the newest listener. An exception while building or
     * queueing is printed and swallowed, and the listener then never hears back.
     */
    public void request(RequestQueue requestQueue, ResponseListener listener, final int latestSeqNum) {
        try {
            mListener = listener;

            mUrl = "http://m.wp.app-host.example/app/pic/recency/list.ncn";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, mUrl, this, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("seq", String.valueOf(latestSeqNum));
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
        // A missing message is replaced by toString() and, if an HTTP reply came back, its status,
        // e.g. ": Response code 500"; a present message is used as is without the status.
        String errorMsg = error.getMessage();
        if (errorMsg == null) {
            errorMsg = error.toString();
            if (error.networkResponse != null) {
                errorMsg += ": Response code " + error.networkResponse.statusCode;
            }
        }

        // The code is always "NET" with a null payload here, the same pair onResponse produces for
        // unreadable replies.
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
        // A body that is not JSON or lacks "rtncode" leaves this "NET" value in place.
        String result = "NET";
        List<WallpaperInfomation> wallpaperInfoList = null;

        try {
            JSONObject jObject = new JSONObject(response);

            result = (String) jObject.get("rtncode");
            // Codes other than "00" are forwarded unchanged with a null list.
            if ("00".equals(result)) {
                wallpaperInfoList = parse(jObject);
            }
        } catch (JSONException e) {
            // A "00" reply whose list cannot be read is reported as "NET" too.
            result = "NET";
            e.printStackTrace();
        }

        if (mListener != null) {
            // The message is always empty here; an empty "list" array gives an empty list, not
            // null, so no results differs from a failure.
            mListener.listener(new ResponseMessage(result, "", wallpaperInfoList,
                    mTag));
        }
    }


    /**
     * Turns each element of "list" into a WallpaperInfomation, keeping array order. A missing key
     * or an unconvertible value in any element throws JSONException, which discards the whole page
     * rather than returning the elements before it; a missing "list" key fails the same way.
     */
    private List<WallpaperInfomation> parse(JSONObject resultObject) throws JSONException {
        List<WallpaperInfomation> wallpaperInfoList = new ArrayList<>();

        JSONArray jsonArray = resultObject.getJSONArray("list");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject contentObject = jsonArray.getJSONObject(i);

                // All of these keys must be present in every element; each is passed to the setter
                // of the same name below.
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

                // An element is appended only after all its keys were read, so no partial entry
                // enters the list.
                wallpaperInfoList.add(wallpaperInfo);

        }


        return wallpaperInfoList;

    }
}
