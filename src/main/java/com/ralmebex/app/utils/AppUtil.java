package com.ralmebex.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.ralmebex.app.views.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers: connectivity, alerts, logging, video link parsing, screen sizes, post dates and
 * a full-screen image viewer.
 */
public class AppUtil {

    /**
     * youtube.com/watch?v=ID, youtu.be/ID or youtube.com/embed/ID anywhere in a text; group 1 is
     * the 11-character video id.
     */
    private static final Pattern YOUTUBE_PATTERN =
            Pattern.compile("(?:youtube\\.com/watch\\?v=|youtu\\.be/|youtube\\.com/embed/)([A-Za-z0-9_-]{11})");

    /**
     * facebook.com/.../videos/ID anywhere in a text, with the slashes plain or URL-encoded (%2F) as
     * in the href of a video plugin iframe; group 1 is the numeric video id.
     */
    private static final Pattern FACEBOOK_PATTERN =
            Pattern.compile("(?i)facebook\\.com(?:/|%2F)[^\\s\"'<>]*?videos(?:/|%2F)(\\d+)");

    /**
     * Format of the posts' dates, e.g. "2024-03-05 14:30:00".
     */
    private static final String POST_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows a dialog with the title, the message and an OK button that closes it.
     */
    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Logs at debug level. A null message (e.g. a Throwable without one) is logged as "null"
     * instead of making Log throw.
     */
    public static void showLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static boolean isYouTubeVideo(String text) {
        return YOUTUBE_PATTERN.matcher(text).find();
    }

    /**
     * The id of the first YouTube link in the text, or "" when there is none. For example,
     * "https://youtu.be/dQw4w9WgXcQ?t=1" gives "dQw4w9WgXcQ".
     */
    public static String getYouTubeVideoId(String text) {
        Matcher matcher = YOUTUBE_PATTERN.matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static boolean isFacebookVideos(String text) {
        return FACEBOOK_PATTERN.matcher(text).find();
    }

    /**
     * The id of the first Facebook video link in the text, or "" when there is none. For example,
     * "https://www.facebook.com/page/videos/1234567890/" gives "1234567890".
     */
    public static String getFacebookVideoId(String text) {
        Matcher matcher = FACEBOOK_PATTERN.matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Screen width in pixels, for the current orientation.
     */
    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels, for the current orientation.
     */
    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The time from a "yyyy-MM-dd HH:mm:ss" post date to now, e.g. "5 minutes ago". A date that
     * does not parse is returned unchanged.
     */
    public static String getRelativeTimeDisplayString(String date, Context context) {
        try {
            long time = new SimpleDateFormat(POST_DATE_FORMAT, Locale.US).parse(date).getTime();
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The day of a "yyyy-MM-dd HH:mm:ss" post date as "dd/MM/yyyy", e.g. "05/03/2024". A date that
     * does not parse is returned unchanged.
     */
    public static String getDate(String date) {
        try {
            Date parsed = new SimpleDateFormat(POST_DATE_FORMAT, Locale.US).parse(date);
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Shows the image at full width in a full-screen dialog. Tapping the image or pressing back
     * closes it.
     */
    public static void showImage(Activity activity, String url, DisplayImageOptions options, ImageLoadingListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ScaleImageView imageView = new ScaleImageView(activity);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
        dialog.show();
    }
}
