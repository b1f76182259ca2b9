/*
 * Single-method callback that passes the clicked item's view to the implementer when a share
 * action is clicked.
 */
package com.ralmebex.app.main.callback;

import android.view.View;

public interface NewsDetailListCallback {
    void onShareClick(View convertView);
}
