/*
 * Declares three Retrofit interfaces and keeps one lazily built service for each: the news API,
 * the Graph API and the YouTube Data API. Each service reads its base URL from a string resource
 * through the application instance, and returns raw ResponseBody calls that the callers parse
 * themselves. Callbacks are delivered on the main thread by a custom executor.
 */
package com.ralmebex.app.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.ralmebex.app.R;
import com.ralmebex.app.main.activities.RasmeiNewsApplication;

import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit services of the news API, the Graph API (a page's videos) and the YouTube Data API.
 * Their base URLs are the settings api_news_url, api_facebook_url and api_youtube_url.
 */
public class ApiHelper {

    /**
     * Every call returns a raw ResponseBody, because no converter factory is added in create;
     * callers read and parse the JSON themselves.
     */
    public interface NewsService {
        @GET("news")
        Call<ResponseBody> getNews(@Query("page") int page, @Query("limit") int limit);

        @GET("news")
        Call<ResponseBody> getNewsByCategory(@Query("cat") int cat, @Query("page") int page, @Query("limit") int limit);

        /**
         * A relative path is resolved against the base URL, so a base ending in /api/ gives
         * .../api/news/detail.
         */
        @GET("news/detail")
        Call<ResponseBody> getNewsDetail(@Query("id") String id);

        @GET("ads")
        Call<ResponseBody> getAds();

        @GET("categories")
        Call<ResponseBody> getCategories(@Query("version") String version, @Query("code") String code);

        @GET("running-text")
        Call<ResponseBody> getRunningText();

        @GET("search")
        Call<ResponseBody> searchNews(@Query("search") String search);

        @GET("radios")
        Call<ResponseBody> getRadios(@Query("type") int type, @Query("ts") long ts);
    }

    public interface FacebookService {
        @GET("{page}/videos")
        Call<ResponseBody> getVideoList(@Path("page") String page, @Query("fields") String fields,
                                        @Query("access_token") String token, @Query("limit") int limit);

        /**
         * Same endpoint as getVideoList, with the "after" cursor of the previous page added to
         * fetch the next one.
         */
        @GET("{page}/videos")
        Call<ResponseBody> getNextVideoList(@Path("page") String page, @Query("fields") String fields,
                                            @Query("access_token") String token, @Query("limit") int limit,
                                            @Query("pretty") int pretty, @Query("after") String after);

        /**
         * Fetches a single video by id; the fields parameter selects what is returned, such as the
         * source.
         */
        @GET("{id}")
        Call<ResponseBody> getVideoSource(@Path("id") String id, @Query("fields") String fields,
                                          @Query("access_token") String token);
    }

    public interface YoutubeService {
        @GET("search")
        Call<ResponseBody> getVideoList(@Query("order") String order, @Query("part") String part,
                                        @Query("channelId") String channelId, @Query("maxResults") int maxResults,
                                        @Query("key") String key);

        /**
         * Continues a search with the pageToken returned by the previous page.
         */
        @GET("search")
        Call<ResponseBody> getNextVideoList(@Query("order") String order, @Query("part") String part,
                                            @Query("channelId") String channelId, @Query("maxResults") int maxResults,
                                            @Query("key") String key, @Query("pageToken") String pageToken);

        /**
         * Same search endpoint, narrowed to the channel by the free-text q parameter.
         */
        @GET("search")
        Call<ResponseBody> searchVideos(@Query("order") String order, @Query("part") String part,
                                        @Query("channelId") String channelId, @Query("maxResults") int maxResults,
                                        @Query("key") String key, @Query("q") String query);
    }

    /**
     * Each is built on first use and then reused for the life of the process.
     */
    private static NewsService newsService;
    private static FacebookService facebookService;
    private static YoutubeService youtubeService;

    /**
     * Synchronized, so that two threads asking at once cannot build two instances.
     */
    public static synchronized NewsService getNewsService() {
        // Retrofit rejects a base URL that does not end in "/", throwing IllegalArgumentException
        // here on first use.
        if (newsService == null) newsService = create(R.string.api_news_url).create(NewsService.class);
        return newsService;
    }

    public static synchronized FacebookService getFacebookService() {
        if (facebookService == null) facebookService = create(R.string.api_facebook_url).create(FacebookService.class);
        return facebookService;
    }

    public static synchronized YoutubeService getYoutubeService() {
        if (youtubeService == null) youtubeService = create(R.string.api_youtube_url).create(YoutubeService.class);
        return youtubeService;
    }

    // Answers are handed to the callbacks on the main thread, where the screens use them.
    private static Retrofit create(int baseUrl) {
        // The application instance must already exist, because the base URL string is read through
        // it.
        return new Retrofit.Builder()
                .baseUrl(RasmeiNewsApplication.getInstance().getString(baseUrl))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        // Posts each Retrofit callback to the main looper, so callbacks can touch
                        // views directly; a new Handler is made for each callback.
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                })
                .build();
    }
}
