package com.ralmebex.app.main.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmebex.app.R;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Base of the app's AppCompat screens. onCreate sets the fields shared by subclasses: the activity
 * itself, the input method manager and the image loader options and listener.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected InputMethodManager imm;
    protected DisplayImageOptions mUmlOptions;
    protected ImageLoadingListener eAnimateFirstListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same options as the adapters: the default thumbnail while loading, for an empty URL and
        // on failure.
        mUmlOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_thumbnail)
                .showImageForEmptyUri(R.drawable.ic_default_thumbnail)
                .showImageOnFail(R.drawable.ic_default_thumbnail)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        eAnimateFirstListener = new AnimateFirstDisplayListener();
    }
}
