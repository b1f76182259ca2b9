/*
 * Loads font files from the app's assets and caches each Typeface by its asset path, so repeated
 * lookups reuse one object.
 */
package com.ralmebex.app.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontManager {
    private static HashMap<String,Typeface> fontCache = new HashMap<String, Typeface>();
    public static Typeface getTypeface(String name,Context context){
        Typeface typeface = fontCache.get(name);
        if (typeface == null){
            try {
                typeface = Typeface.createFromAsset(context.getAssets(),name);
            }
            catch (Exception e){
                // A failed load returns null without caching anything, so a later call with the
                // same name tries the asset again.
                return null;
            }
            fontCache.put(name,typeface);
        }
        return typeface;
    }
}
