/*
 * Loads YouTube channel videos and search results through Retrofit callbacks, turning each item
 * into a Video with parseVideos and reporting success or failure to the listener. getVideosList
 * fetches the newest 25 channel videos by date and stores the next page token, getNextVideosList
 * fetches the page for that token, and searchVideos fills the search list. Each successful
 * response replaces its list and writes the raw JSON to preferences. Any exception, including one
 * raised by a malformed item, is logged and reported as false.
 */
package com.ralmebex.app.main.data;

import android.content.Context;

import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.models.Video;
import com.ralmebex.app.retrofit.ApiHelper;
import com.ralmebex.app.utils.AppSharedPreferences;
import com.ralmebex.app.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the latest channel page and the latest search results in separate lists, each with its
 * own next token. They share one cached-JSON preference key.
 */
public class YoutubeManager {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Channel list, replaced on each channel response, so it holds one page at a time.
     */
    private List<Video> mVideosList = new ArrayList<>();
    private List<Video> mSearchList = new ArrayList<>();
    private String next = "";
    private String searchNext = "";
    /**
     * Only setPrevious changes this; no response writes it.
     */
    private String previous = "";

    public YoutubeManager(Context context) {
        mContext = context;
    }

    /**
     * next is stored before the items are parsed, so a response whose items are missing or
     * malformed still advances the token while the call reports false; the list, reset just before
     * the loop, is then left empty or partial.
     */
    public void getVideosList(final OnResponseListener onResponseListener) {
        ApiHelper.getYoutubeService().getVideoList("date", "snippet", "UCiHpawNFkEXyNb_P2ECfhyK", 25, "YOUR_YOUTUBE_API_KEY").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    AppUtil.showLog(TAG, json);
                    JSONObject jsonObject = new JSONObject(json);
                    next = jsonObject.optString("nextPageToken");
                    JSONArray jsonArray = jsonObject.optJSONArray("items");
                    mVideosList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        mVideosList.add(parseVideos(object));
                    }

                    // Written only after every item has parsed, so a failed page never overwrites
                    // the stored JSON.
                    AppSharedPreferences.getConstant(mContext).setString("youtube_videos", json);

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
     * Replaces rather than extends mVideosList, so a caller building a growing list must copy each
     * page out before the next call.
     */
    public void getNextVideosList(final OnResponseListener onResponseListener) {
        // Continues from the token that the last channel page stored.
        ApiHelper.getYoutubeService().getNextVideoList("date", "snippet", "UCiHpawNFkEXyNb_P2ECfhyK", 25, "YOUR_YOUTUBE_API_KEY", next).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    AppUtil.showLog(TAG, json);
                    JSONObject jsonObject = new JSONObject(json);
                    // When nextPageToken is absent, optString gives an empty string, and a
                    // following call sends that as the token.
                    next = jsonObject.optString("nextPageToken");
                    JSONArray jsonArray = jsonObject.optJSONArray("items");

                    mVideosList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        mVideosList.add(parseVideos(object));
                    }

                    AppSharedPreferences.getConstant(mContext).setString("youtube_videos", json);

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
     * Sends the query with the same channel, date ordering and count of 25 as the channel calls;
     * results go only to mSearchList, leaving mVideosList untouched.
     */
    public void searchVideos(final OnResponseListener onResponseListener, String query) {
        ApiHelper.getYoutubeService().searchVideos("date", "snippet", "UCiHpawNFkEXyNb_P2ECfhyK", 25, "YOUR_YOUTUBE_API_KEY", query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    AppUtil.showLog(TAG, json);
                    JSONObject jsonObject = new JSONObject(json);
                    // Searches keep their own token, so a following getNextVideosList pages on
                    // from the channel list.
                    searchNext = jsonObject.optString("nextPageToken");
                    JSONArray jsonArray = jsonObject.optJSONArray("items");
                    mSearchList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        mSearchList.add(parseVideos(object));
                    }

                    // A successful search overwrites the JSON that the last channel page cached.
                    AppSharedPreferences.getConstant(mContext).setString("youtube_videos", json);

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
     * Each nested object is used without a null check, so an item lacking id, snippet, thumbnails,
     * medium or high throws NullPointerException and the caller reports the whole page as false.
     * Missing string fields become empty strings instead. The medium thumbnail fills url and the
     * high one fills urlBig.
     */
    private Video parseVideos(JSONObject jsonObject) {
        Video video = new Video();
        JSONObject idObject = jsonObject.optJSONObject("id");
        video.setVideoId(idObject.optString("videoId"));
        video.setType(idObject.optString("kind"));
        JSONObject snippetObject = jsonObject.optJSONObject("snippet");
        String title = snippetObject.optString("title");
        String date = snippetObject.optString("publishedAt");
        video.setTitle(title);
        video.setDate(date);
        JSONObject thumbnailsObject = snippetObject.optJSONObject("thumbnails");
        JSONObject mediumObject = thumbnailsObject.optJSONObject("medium");
        video.setUrl(mediumObject.optString("url"));
        JSONObject highObject = thumbnailsObject.optJSONObject("high");
        video.setUrlBig(highObject.optString("url"));
        return video;
    }

    /**
     * Returns the held list itself, not a copy; a later response swaps in a new list rather than
     * changing this one.
     */
    public List<Video> getVideosList() {
        return mVideosList;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    /**
     * Holds only the latest search's results, replaced whole on each successful search.
     */
    public List<Video> getSearchList() {
        return mSearchList;
    }
}
