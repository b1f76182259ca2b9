/*
 * Holds shared constants: distinct integer codes for picture taking, image requests and the
 * camera, read and location permissions, plus string keys whose values are their own names in
 * lower case.
 */
package com.ralmebex.app.utils;

public class Constant {
    /**
     * Codes 1 to 5 are all different, so a result or permission callback can tell them apart by
     * value.
     */
    public final static int TAKE_PICTURE = 2;
    public final static int REQUEST_IMAGE = 1;

    public final static int PERMISSION_CAMERA = 3;
    public final static int PERMISSION_READ = 4;
    public final static int PERMISSION_LOCATION = 5;

    public static final String USER = "user";
    public static final String URL = "url";
    public static final String ITEM = "item";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String HOME = "home";

    public static final String HOME_DATA = "home_data";
    public static final String ADV_DATA = "adv_data";
    public static final String RUNNING_TEXT = "running_text";

    public static final String CATEGORIES = "categories";
    public static final String NEWS_LIST = "news_list";
    public static final String CATEGORY = "category";
    public static final String IS_PUSHED = "is_pushed";
    public static final String UN_SUBSCRIBED = "un_subscribed";
    public static final String YOUTUBE_VIDEOS = "youtube_videos";

}
