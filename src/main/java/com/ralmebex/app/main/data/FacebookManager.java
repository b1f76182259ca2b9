/*
 * Loads Facebook page videos through Retrofit callbacks, parses each JSON item into a Video, and
 * keeps the result in fields the caller reads after the listener fires. getVideosList fetches the
 * first page and stores the paging cursors, getNextVideosList continues from the stored after
 * cursor, and getVideoSource loads one video into its own field. Each page response replaces the
 * list rather than appending to it. Every outcome reaches the listener as onResponded(true) or
 * onResponded(false), with exceptions caught and logged, so callers should read getVideosList or
 * getVideo only after a true result.
 */
package com.ralmebex.app.main.data;

import android.content.Context;
import android.util.Log;

import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.models.Video;
import com.ralmebex.app.retrofit.ApiHelper;
import com.ralmebex.app.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookManager {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private String token = "";
    /**
     * Replaced by a new list on each page response, so a reference taken earlier keeps showing the
     * older page.
     */
    private List<Video> mVideosList = new ArrayList<>();
    /**
     * The after cursor of the last page read; empty when that response had no paging cursors, and
     * passed unchanged to getNextVideosList.
     */
    private String next = "";
    private String previous = "";
    private Video mVideo;

    public FacebookManager(Context context) {
        mContext = context;
    }

    /**
     * Requests up to 100 videos. A missing body throws before the list is touched, while a
     * response with no data array throws just after the list is reset, leaving it empty; both
     * cases log, report false and keep the old cursors, since the cursors are written last.
     */
    public void getVideosList(final OnResponseListener onResponseListener) {
        ApiHelper.getFacebookService().getVideoList("460157377515734",
                "source,picture,description",
                "YOUR_FACEBOOK_ACCESS_TOKEN", 100).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    mVideosList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        mVideosList.add(parseData(object));
                    }


                    // Paging is read after the list is rebuilt. A page without paging cursors is
                    // the last one.
                    JSONObject pagingObject = jsonObject.optJSONObject("paging");
                    JSONObject cursorsObject = pagingObject != null ? pagingObject.optJSONObject("cursors") : null;
                    // optString returns an empty string for an absent key, so cursors
                    // {"before":"b"} give next "" and previous "b".
                    next = cursorsObject != null ? cursorsObject.optString("after") : "";
                    previous = cursorsObject != null ? cursorsObject.optString("before") : "";
                    if (onResponseListener != null) {
                        onResponseListener.onResponded(true);
                    }
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    if (onResponseListener != null) {
                        onResponseListener.onResponded(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (onResponseListener != null) {
                    onResponseListener.onResponded(false);
                }
            }
        });
    }

    /**
     * Sends the after cursor stored by the last page call; before any page call has succeeded next
     * is the empty string. On success the list holds only this page and both cursors move forward.
     */
    public void getNextVideosList(final OnResponseListener onResponseListener) {
        ApiHelper.getFacebookService().getNextVideoList("460157377515734",
                "source,picture,description",
                "YOUR_FACEBOOK_ACCESS_TOKEN", 100, 1, next).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The list is emptied before the body is read, so a read or parse error leaves
                    // it empty or holding only part of the page, and reports false.
                    mVideosList = new ArrayList<>();
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        mVideosList.add(parseData(object));
                    }

                    JSONObject pagingObject = jsonObject.optJSONObject("paging");
                    JSONObject cursorsObject = pagingObject != null ? pagingObject.optJSONObject("cursors") : null;
                    next = cursorsObject != null ? cursorsObject.optString("after") : "";
                    previous = cursorsObject != null ? cursorsObject.optString("before") : "";

                    if (onResponseListener != null) {
                        onResponseListener.onResponded(true);
                    }
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    if (onResponseListener != null) {
                        onResponseListener.onResponded(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (onResponseListener != null) {
                    onResponseListener.onResponded(false);
                }
            }
        });
    }

    /**
     * Fetches one video by id into getVideo(). As with the list calls, a parse error reports false
     * to the listener.
     */
    public void getVideoSource(final OnResponseListener onResponseListener, String id) {
        // live_status is requested here, but parseData reads only id, picture, source and
        // description.
        ApiHelper.getFacebookService().getVideoSource(id, "source,picture,description,live_status", "YOUR_FACEBOOK_ACCESS_TOKEN").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    // If the body cannot be read or parsed, mVideo keeps whatever the last
                    // successful call stored, or null before one.
                    mVideo = parseData(jsonObject);
                    AppUtil.showLog(TAG, json);
                    if (onResponseListener != null) {
                        onResponseListener.onResponded(true);
                    }
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    if (onResponseListener != null) {
                        onResponseListener.onResponded(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onResponseListener != null) {
                    onResponseListener.onResponded(false);
                }
            }
        });
    }

    /**
     * optString yields an empty string for absent keys, so a missing field never throws: for
     * {"id":"7","picture":"p"} the video gets id 7, url p, an empty title and source, and live
     * true. The description becomes the title and the picture becomes the url.
     */
    private Video parseData(JSONObject object) {
        String id = object.optString("id");
        String picture = object.optString("picture");
        String source = object.optString("source");
        String title = object.optString("description");

        Video video = new Video();
        video.setVideoId(id);
        // A video without a source is treated as a live stream
        video.setLive(!object.has("source"));
        video.setTitle(title);
        video.setSource(source);
        video.setUrl(picture);
        return video;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Video> getVideosList() {
        return mVideosList;
    }

    public String getNext() {
        return next;
    }

    /**
     * Lets a caller reset or replace the cursor that getNextVideosList sends next.
     */
    public void setNext(String next) {
        this.next = next;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public Video getVideo() {
        return mVideo;
    }
}
