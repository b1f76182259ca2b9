/*
 * Loads news, ads, categories, a scrolling text line, search results and radio items from a
 * Retrofit news service, parses the JSON into model objects and keeps them in fields that callers
 * read through getters after an OnResponseListener reports true. Each fetch method enqueues a call
 * and parses the body in its callback. Several of them also save the raw JSON in
 * AppSharedPreferences, and when the call or the parsing fails they rebuild the same fields from
 * that saved copy through the matching FromLocal method. Fields are replaced asynchronously and
 * some start null, so a getter should be read only after onResponded. Radio playback keeps
 * MediaPlayer instances in a map keyed by the item id.
 */
package com.ralmebex.app.main.data;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.ArticleImage;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.retrofit.ApiHelper;
import com.ralmebex.app.utils.AppSharedPreferences;
import com.ralmebex.app.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsManager {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Shared by getHome, getNewsByCategory and their local fallbacks, so it holds whichever list
     * was loaded last, while listMap keeps each list under its own category key.
     */
    private List<News> newsList;
    private List<Ads> mAdvList;
    /**
     * The single-slot ads start as empty Ads objects and parseAds never returns null, so their
     * getters never return null.
     */
    private Ads mFooterAdv = new Ads();
    private List<Ads> mPopup = new ArrayList<>();
    private List<Ads> mDetailTop = new ArrayList<>();
    private List<Ads> mDetailBottom = new ArrayList<>();
    private Ads mHeaderFix = new Ads(), mFooterFix = new Ads();
    /**
     * Keyed by the category id as a string. The home feed uses "-1", the same id as the home entry
     * that the category methods add to the menu.
     */
    private Map<String, List<News>> listMap = new HashMap<>();
    private News mNews;
    /**
     * Overwritten by the description of each category item that has a parent, so after parsing it
     * holds the last such item's description; it becomes the icon of the -5 menu entry.
     */
    private String mHomeIcon = "";
    private List<Category> mCategories = new ArrayList<>(), mMenu = new ArrayList<>();
    private String runningText = "";

    private List<News> mNewsList, mSearchList;
    private List<News> mSlideList;

    public NewsManager(Context context) {
        this.mContext = context;
    }

    /**
     * Loads one page of the home feed into newsList and listMap under "-1". Only page 1 is cached,
     * under home_data, and only page 1 falls back to that cache when the call or parsing fails;
     * for later pages the listener just gets false.
     */
    public void getHome(final OnResponseListener listener, final int page, final int limit) {
        ApiHelper.getNewsService().getNews(page, limit).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for an error status, so this line throws and the
                    // catch handles it like a transport failure.
                    String json = response.body().string();
                    AppUtil.showLog(TAG, json);
                    JSONObject body = new JSONObject(json);
                    JSONArray result = body.optJSONArray("result");
                    newsList = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);
                        News news = parseNews(object);
                        newsList.add(news);
                    }
                    listMap.put(String.valueOf(-1), newsList);

                    if (page == 1) {
                        // Stores the result array itself rather than the whole body, so
                        // getHomeDataFromLocal parses it directly as a JSONArray.
                        AppSharedPreferences.getConstant(mContext).setString("home_data", result.toString());
                    }
                    if (listener != null) listener.onResponded(true);
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    if (page == 1) getHomeDataFromLocal(listener);
                    else if (listener != null) listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtil.showLog(TAG, t.toString());
                if (page == 1) getHomeDataFromLocal(listener);
                else if (listener != null) listener.onResponded(false);
            }
        });
    }

    /**
     * An empty string or "[]" counts as no cache and reports false, and a cached value that fails
     * to parse also reports false.
     */
    public void getHomeDataFromLocal(OnResponseListener listener) {
        try {
            String response = AppSharedPreferences.getConstant(mContext).getString("home_data");
            if (response.equalsIgnoreCase("") || response.equalsIgnoreCase("[]")) {
                if (listener != null) listener.onResponded(false);
            } else {
                JSONArray result = new JSONArray(response);
                newsList = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject object = result.getJSONObject(i);
                    News news = parseNews(object);
                    newsList.add(news);
                }
                listMap.put(String.valueOf(-1), newsList);
                if (listener != null) listener.onResponded(true);
            }
        } catch (Exception e) {
            AppUtil.showLog(TAG, e.toString());
            if (listener != null) listener.onResponded(false);
        }
    }

    /**
     * Builds the slider from the first five items of the cache that getNewsByCategory writes for
     * category 35, page 1 (key "news_list" + 35), without calling the network. With fewer than
     * five cached items, getJSONObject throws at the first missing index, the exception is logged
     * and the items parsed so far are returned. With no cache the list is empty.
     */
    public List<News> getSlideList() {
        mSlideList = new ArrayList<>();
        try {
            String response = AppSharedPreferences.getConstant(mContext).getString("news_list35");
            if (!response.equalsIgnoreCase("") && !response.equalsIgnoreCase("[]")) {
                JSONArray result = new JSONArray(response);
                for (int i = 0; i < 5; i++) {
                    JSONObject object = result.getJSONObject(i);
                    News news = parseNews(object);
                    mSlideList.add(news);
                }
            }
        } catch (Exception e) {
            AppUtil.showLog(TAG, e.toString());
        }
        return mSlideList;
    }

    /**
     * Maps one feed item to News. The item needs an article_image object and an images array
     * because both are dereferenced directly; otherwise the exception reaches the caller's catch,
     * which drops the whole batch. The user object is optional and only supplies the author name.
     */
    private News parseNews(JSONObject object) {
        News news = new News();
        news.setID(object.optString("ID"));
        news.setPost_date(object.optString("post_date"));
        news.setPost_title(object.optString("post_title"));
        news.setShort_content(object.optString("short_content"));
        news.setPost_content(object.optString("post_content"));
        news.setType(object.optString("type"));
        news.setCategory(object.optString("cat"));
        news.setStatus(object.optInt("status"));
        news.setCat_id(object.optInt("cat_id"));
        JSONObject articleImage = object.optJSONObject("article_image");
        String medium = articleImage.optString("medium");
        String large = articleImage.optString("large");
        ArticleImage image = new ArticleImage(large, medium);
        news.setArticleImage(image);
        news.setGuid(object.optString("url"));

        JSONArray images = object.optJSONArray("images");
        List<String> imageList = new ArrayList<>();
        for (int j = 0; j < images.length(); j++) {
            String s = images.optString(j);
            imageList.add(s);
        }
        news.setImages(imageList);

        JSONObject user = object.optJSONObject("user");
        if (user != null) news.setAuthor(user.optString("display_name"));
        return news;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    /**
     * Returns null for a category that this instance has not loaded from either the network or its
     * cache.
     */
    public List<News> getRelatedNews(int cat) {
        return listMap.get(String.valueOf(cat));
    }

    /**
     * Works like getHome but keys by cat and caches page 1 under "news_list" + cat. A parse error
     * in onResponse falls back to the cache whatever the page, while a transport failure falls
     * back only for page 1.
     */
    public void getNewsByCategory(final OnResponseListener listener, final int cat, final int page, final int limit) {
        ApiHelper.getNewsService().getNewsByCategory(cat, page, limit).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    AppUtil.showLog(TAG, json);
                    JSONObject body = new JSONObject(json);
                    JSONArray result = body.optJSONArray("result");
                    newsList = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);
                        News news = parseNews(object);
                        newsList.add(news);
                    }
                    // Each category keeps its own entry, so several categories loaded in turn stay
                    // available, but only the latest page of each is kept.
                    listMap.put(String.valueOf(cat), newsList);
                    if (page == 1) {
                        AppSharedPreferences.getConstant(mContext).setString("news_list" + cat, result.toString());
                    }

                    if (listener != null) listener.onResponded(true);
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    getNewsListFromLocal(listener, cat);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtil.showLog(TAG, t.toString());

                if (page == 1) getNewsListFromLocal(listener, cat);
                else if (listener != null) listener.onResponded(false);
            }
        });
    }

    /**
     * Follows the same empty and "[]" rules as getHomeDataFromLocal, applied to the per-category
     * key.
     */
    public void getNewsListFromLocal(OnResponseListener listener, int cat) {
        try {
            String response = AppSharedPreferences.getConstant(mContext).getString("news_list" + cat);
            if (response.equalsIgnoreCase("") || response.equalsIgnoreCase("[]")) {
                if (listener != null) listener.onResponded(false);
            } else {
                JSONArray result = new JSONArray(response);
                newsList = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject object = result.getJSONObject(i);
                    News news = parseNews(object);
                    newsList.add(news);
                }
                listMap.put(String.valueOf(cat), newsList);
                if (listener != null) listener.onResponded(true);
            }
        } catch (Exception e) {
            AppUtil.showLog(TAG, e.toString());
            if (listener != null) listener.onResponded(false);
        }
    }

    /**
     * Sorts ads by their cat number. Items with 24, 25, 28 and 29 go into lists that are rebuilt
     * on each call, and 26 and 32 replace single fields. Those single fields keep their earlier
     * value when a response has no such entry, and for repeated entries the last one wins. The
     * body is cached only after the loop finishes, and any failure reloads from that cache.
     */
    public void getAdv(final OnResponseListener listener) {
        ApiHelper.getNewsService().getAds().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    AppUtil.showLog(TAG, json);

                    JSONObject body = new JSONObject(json);
                    mAdvList = new ArrayList<>();
                    mPopup = new ArrayList<>();
                    mDetailTop = new ArrayList<>();
                    mDetailBottom = new ArrayList<>();
                    JSONArray result = body.optJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.optJSONObject(i);
                        if (object.optInt("cat") == 26) {
                            mFooterAdv = parseAds(object);
                        } else if (object.optInt("cat") == 28) {
                            mDetailBottom.add(parseAds(object));
                        } else if (object.optInt("cat") == 25) {
                            mDetailTop.add(parseAds(object));
                        } else if (object.optInt("cat") == 24) {
                            mAdvList.add(parseAds(object));
                        } else if (object.optInt("cat") == 26) {
                            mFooterFix = parseAds(object);
                        } else if (object.optInt("cat") == 32) {
                            mHeaderFix = parseAds(object);
                        } else if (object.optInt("cat") == 29) {
                            mPopup.add(parseAds(object));
                        }
                    }

                    // Stores the whole body rather than the result array, so getAdvFromLocal
                    // unwraps result again.
                    AppSharedPreferences.getConstant(mContext).setString("adv_data", json);
                    if (listener != null) listener.onResponded(true);
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    getAdvFromLocal(listener);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtil.showLog(TAG, t.toString());
                getAdvFromLocal(listener);
            }
        });
    }

    /**
     * Only an empty cache reports false, since "[]" is not special-cased here. A value that is not
     * an object with a result array throws and also reports false.
     */
    public void getAdvFromLocal(OnResponseListener listener) {
        try {
            String response = AppSharedPreferences.getConstant(mContext).getString("adv_data");
            if (!response.equalsIgnoreCase("")) {
                mAdvList = new ArrayList<>();
                mDetailTop = new ArrayList<>();
                mDetailBottom = new ArrayList<>();
                mPopup = new ArrayList<>();
                JSONObject body = new JSONObject(response);
                JSONArray result = body.optJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject object = result.optJSONObject(i);
                    if (object.optInt("cat") == 26) {
                        mFooterAdv = parseAds(object);
                    } else if (object.optInt("cat") == 28) {
                        mDetailBottom.add(parseAds(object));
                    } else if (object.optInt("cat") == 25) {
                        mDetailTop.add(parseAds(object));
                    } else if (object.optInt("cat") == 24) {
                        mAdvList.add(parseAds(object));
                    } else if (object.optInt("cat") == 26) {
                        mFooterFix = parseAds(object);
                    } else if (object.optInt("cat") == 32) {
                        mHeaderFix = parseAds(object);
                    } else if (object.optInt("cat") == 29) {
                        mPopup.add(parseAds(object));
                    }
                }
                if (listener != null) listener.onResponded(true);
            } else {
                if (listener != null) listener.onResponded(false);
            }
        } catch (Exception e) {
            AppUtil.showLog(TAG, e.toString());
            if (listener != null) listener.onResponded(false);
        }
    }


    /**
     * Missing fields become empty strings or 0 through optString and optInt, and the image source
     * comes from the url field.
     */
    private Ads parseAds(JSONObject object) {
        Ads ads = new Ads();
        ads.setId(object.optString("ID"));
        ads.setLink(object.optString("link"));
        ads.setSrc(object.optString("url"));
        ads.setType(object.optString("type"));
        ads.setWidth(object.optInt("width"));
        ads.setHeight(object.optInt("height"));
        return ads;
    }

    public Ads getFooterAdv() {
        return mFooterAdv;
    }


    public List<Ads> getDetailTop() {
        return mDetailTop;
    }

    public List<Ads> getDetailBottom() {
        return mDetailBottom;
    }

    public List<Ads> getAdvList() {
        return mAdvList;
    }


    public Ads getFooterFix() {
        return mFooterFix;
    }

    public Ads getHeaderFix() {
        return mHeaderFix;
    }

    /**
     * Fetches one article by id into mNews, which getNews returns. There is no cache, so any
     * failure reports false and leaves the previous mNews in place.
     */
    public void getNewsDetail(final OnResponseListener listener, String id) {
        ApiHelper.getNewsService().getNewsDetail(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    AppUtil.showLog(TAG, json);
                    JSONObject body = new JSONObject(json);
                    JSONObject result = body.optJSONObject("result");
                    mNews = parseNews(result);

                    if (listener != null) listener.onResponded(true);
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    if (listener != null) listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtil.showLog(TAG, t.toString());

                if (listener != null) listener.onResponded(false);
            }
        });
    }

    public News getNews() {
        return mNews;
    }

    public void getCategories(final OnResponseListener listener) {
        // Two stored preference strings are passed as the first two arguments of the categories
        // request.
        String username = AppSharedPreferences.getConstant(mContext).getString("Version");
        String password = AppSharedPreferences.getConstant(mContext).getString("Code");

        ApiHelper.getNewsService().getCategories(username, password).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body, a parse error and a transport failure all fall back to the
                    // cached categories.
                    if (response.body() != null) {
                        String json = response.body().string();
                        JSONArray result = new JSONArray(json);
                        mCategories = new ArrayList<>();
                        mMenu = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.optJSONObject(i);
                            // In the first pass, top-level items (parent 0) become menu entries
                            // and every other item overwrites mHomeIcon.
                            if (object.optInt("parent") == 0) mMenu.add(parseCategories(object));
                            else {
                                mHomeIcon = object.optString("description");
                            }
                        }
                        // The second pass gives each menu entry every item whose parent equals its
                        // id, scanning the whole array once per entry. This builds only one level
                        // of nesting.
                        for (int i = 0; i < mMenu.size(); i++) {
                            List<Category> childList = new ArrayList<>();
                            for (int j = 0; j < result.length(); j++) {
                                JSONObject object = result.optJSONObject(j);
                                if (object.optInt("parent") == mMenu.get(i).getId())
                                    childList.add(parseCategories(object));
                            }
                            mMenu.get(i).setSub(childList);
                        }

                        // Flattens the menu into mCategories: an entry without children is added
                        // itself, except id 63, and an entry with children is replaced by them.
                        // For items {5, parent 0}, {7, parent 5} and {9, parent 0}, this gives
                        // menu [5, 9] with 5 holding 7, and categories [7, 9].
                        for (int i = 0; i < mMenu.size(); i++) {
                            if (mMenu.get(i).getSub().size() == 0) {
                                if (mMenu.get(i).getId() != 63) mCategories.add(mMenu.get(i));
                            } else {
                                List<Category> mList = mMenu.get(i).getSub();
                                mCategories.addAll(mList);
                            }
                        }

                        // The fixed entries are inserted after flattening, so only the home entry
                        // added explicitly reaches mCategories. The example above ends as menu
                        // [-1, -2, -3, 5, 9, -5] and categories [-1, 7, 9].
                        mMenu.add(0, new Category(-1, "ទំព័រដើម", "drawable://" + R.drawable.ic_menu_home));
                        mMenu.add(1, new Category(-2, "វិទ្យុទាំងអស់", "drawable://" + R.drawable.ic_menu_radio));
                        mMenu.add(2, new Category(-3, "ទិដ្ឋភាពចរាចរណ៍", "drawable://" + R.drawable.ic_menu_traffic));
                        mCategories.add(0, new Category(-1, "ទំព័រដើម", "drawable://" + R.drawable.ic_menu_home));
                        mMenu.add(new Category(-5, "ការកំណត់ផ្សេងៗ", mHomeIcon));

                        // The raw array is cached only after every step above succeeded, so
                        // getCategoriesFromLocal can repeat the same passes on it.
                        AppSharedPreferences.getConstant(mContext).setString("categories", result.toString());
                        if (listener != null) listener.onResponded(true);
                    } else {
                        getCategoriesFromLocal(listener);
                    }
                } catch (Exception e) {
                    getCategoriesFromLocal(listener);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtil.showLog(TAG, t.getMessage());
                getCategoriesFromLocal(listener);
            }
        });
    }

    /**
     * Repeats the three passes and the fixed entries of getCategories on the cached array. A
     * cached value that is not a JSON array throws, and the listener gets false.
     */
    public void getCategoriesFromLocal(OnResponseListener listener) {
        try {
            String response = AppSharedPreferences.getConstant(mContext).getString("categories");
            JSONArray result = new JSONArray(response);
            mCategories = new ArrayList<>();
            mMenu = new ArrayList<>();
            for (int i = 0; i < result.length(); i++) {
                JSONObject object = result.optJSONObject(i);
                if (object.optInt("parent") == 0) mMenu.add(parseCategories(object));
                else {
                    mHomeIcon = object.optString("description");
                }
            }

            for (int i = 0; i < mMenu.size(); i++) {
                List<Category> childList = new ArrayList<>();
                for (int j = 0; j < result.length(); j++) {
                    JSONObject object = result.optJSONObject(j);
                    if (object.optInt("parent") == mMenu.get(i).getId())
                        childList.add(parseCategories(object));
                }
                mMenu.get(i).setSub(childList);
            }

            for (int i = 0; i < mMenu.size(); i++) {
                if (mMenu.get(i).getSub().size() == 0) {
                    if (mMenu.get(i).getId() != 63) mCategories.add(mMenu.get(i));
                } else {
                    List<Category> mList = mMenu.get(i).getSub();
                    mCategories.addAll(mList);
                }
            }

            mMenu.add(0, new Category(-1, "ទំព័រដើម", "drawable://" + R.drawable.ic_menu_home));
            mMenu.add(1, new Category(-2, "វិទ្យុទាំងអស់", "drawable://" + R.drawable.ic_menu_radio));
            mMenu.add(2, new Category(-3, "ទិដ្ឋភាពចរាចរណ៍", "drawable://" + R.drawable.ic_menu_traffic));
            mCategories.add(0, new Category(-1, "ទំព័រដើម", "drawable://" + R.drawable.ic_menu_home));
            mMenu.add(new Category(-5, "ការកំណត់ផ្សេងៗ", mHomeIcon));

            if (listener != null) listener.onResponded(true);
        } catch (Exception e) {
            AppUtil.showLog(TAG, e.toString());
            if (listener != null) listener.onResponded(false);
        }
    }

    private Category parseCategories(JSONObject object) {
        Category category = new Category();
        category.setId(object.optInt("id"));
        category.setParent(object.optInt("parent"));
        category.setIcon(object.optString("description"));
        // The names arrive with HTML-escaped ampersands, and only "&amp;" is unescaped.
        category.setName(object.optString("name").replace("&amp;", "&"));
        return category;
    }

    public List<Category> getCategories() {
        return mCategories;
    }

    public List<Category> getMenu() {
        return mMenu;
    }

    /**
     * Splits the result text on "»»", drops blank pieces, trims each remaining piece and writes it
     * as "»» piece" followed by five spaces. For "»» A »»  »» B" the pieces are "", " A ", "  "
     * and " B", and the output is "»» A     »» B     ". The formatted text is what gets cached
     * under running_text.
     */
    public void getRunningText(final OnResponseListener listener) {
        ApiHelper.getNewsService().getRunningText().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String json = response.body().string();
                        JSONObject object = new JSONObject(json);
                        JSONObject result = object.optJSONObject("result");
                        runningText = result.optString("text");
                        String[] text = runningText.split("»»");
                        runningText = "";
                        for (int i = 0; i < text.length; i++) {
                            if (!(text[i].trim()).equalsIgnoreCase("")) {
                                runningText += "»» " + text[i].trim() + "     ";
                            }
                        }
                        AppSharedPreferences.getConstant(mContext).setString("running_text", runningText);
                        if (listener != null) listener.onResponded(true);
                    } else {
                        getRunningTextFromLocal(listener);
                    }
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    getRunningTextFromLocal(listener);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtil.showLog(TAG, t.toString());
                getRunningTextFromLocal(listener);
            }
        });
    }

    /**
     * Reads the cached text straight into runningText without reformatting it, because it was
     * saved after formatting. An empty value reports false.
     */
    public void getRunningTextFromLocal(OnResponseListener listener) {
        runningText = AppSharedPreferences.getConstant(mContext).getString("running_text");
        if (runningText.equalsIgnoreCase("")) {
            if (listener != null) listener.onResponded(false);
        } else {
            if (listener != null) listener.onResponded(true);
        }
    }

    public String getRunningText() {
        return runningText;
    }

    /**
     * Unlike the other feeds, the search response is a top-level JSON array. It is parsed with
     * parseSearchNews, so results carry only an id and a title.
     */
    public void searchNews(final OnResponseListener listener, String search) {
        ApiHelper.getNewsService().searchNews(search).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    AppUtil.showLog(TAG, json);
                    JSONArray body = new JSONArray(json);
                    mSearchList = new ArrayList<>();
                    for (int i = 0; i < body.length(); i++) {
                        JSONObject object = body.optJSONObject(i);
                        mSearchList.add(parseSearchNews(object));
                    }

                    if (listener != null) listener.onResponded(true);
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    if (listener != null) listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtil.showLog(TAG, t.toString());
                if (listener != null) listener.onResponded(false);
            }
        });
    }

    /**
     * Takes the title from title.rendered. An item without a title object throws, and the whole
     * search reports false.
     */
    private News parseSearchNews(JSONObject object) {
        News news = new News();
        news.setID(object.optString("id"));
        JSONObject title = object.optJSONObject("title");
        news.setPost_title(title.optString("rendered"));
        return news;
    }

    public List<Ads> getPopup() {
        return mPopup;
    }

    public List<News> getSearchList() {
        return mSearchList;
    }

    /**
     * Loads one page of radio items into mNewsList, which getmNewsList returns, using the same
     * item parser as the news feeds. No cache is kept.
     */
    public void getRadios(final OnResponseListener listener, int page) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    AppUtil.showLog(TAG, json);
                    JSONObject body = new JSONObject(json);
                    JSONArray result = body.optJSONArray("result");
                    mNewsList = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.optJSONObject(i);
                        mNewsList.add(parseNews(object));
                    }
                    if (listener != null) listener.onResponded(true);
                } catch (Exception e) {
                    AppUtil.showLog(TAG, e.toString());
                    if (listener != null) listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtil.showLog(TAG, t.toString());
                if (listener != null) listener.onResponded(false);
            }
        };

        // The current time in whole seconds since the epoch, sent with the page number.
        long ts = System.currentTimeMillis() / 1000L;
        ApiHelper.getNewsService().getRadios(page, ts).enqueue(callback);
    }

    public List<News> getmNewsList() {
        return mNewsList;
    }

    private List<News> radios = new ArrayList<>();
    private Map<Integer, News> radioList = new HashMap<>();
    /**
     * Holds one player per radio id. Both savePlayer and MyPlayerListener use put, which replaces
     * any earlier player stored for the same id.
     */
    private Map<Integer, MediaPlayer> mediaPlayers = new HashMap<>();

    public List<News> getRadioList() {
        return radios;
    }

    public Map<Integer, MediaPlayer> getMediaPlayers() {
        return mediaPlayers;
    }

    /**
     * When used as a MediaPlayer's prepared listener, it stores the player under its item's id
     * once preparation completes, so play, stop and getMediaPlayer can find it.
     */
    private class MyPlayerListener implements MediaPlayer.OnPreparedListener {
        private News mOwner;

        public MyPlayerListener(News owner) {
            this.mOwner = owner;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayers.put(mOwner.getId(), mediaPlayer);
            AppUtil.showLog(TAG, mOwner.getPost_title());
        }
    }

    /**
     * Both radioList and mediaPlayers must hold an entry for this id, because both lookups are
     * dereferenced. The item's first flag is cleared before playback starts.
     */
    public void play(News news) {
        radioList.get(news.getId()).setFirst(false);
        mediaPlayers.get(news.getId()).start();
    }

    /**
     * Pauses rather than releases, so the player stays in the map and a later play resumes from
     * the same position.
     */
    public void stop(News news) {
        mediaPlayers.get(news.getId()).pause();
    }

    public void savePlayer(News news, MediaPlayer mp) {
        mediaPlayers.put(news.getId(), mp);
    }

    /**
     * Returns null when no player has been prepared or saved for this id.
     */
    public MediaPlayer getMediaPlayer(News news) {
        return mediaPlayers.get(news.getId());
    }
}
