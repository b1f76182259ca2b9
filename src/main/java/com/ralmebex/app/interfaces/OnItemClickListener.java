/*
 * Callback for a list tap; the video screen casts model to Video.
 */
package com.ralmebex.app.interfaces;

public interface OnItemClickListener {
    void OnItemClicked(Object item, Object model);
}
