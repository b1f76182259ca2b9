/*
 * Callback reporting whether a data request succeeded, used to end loading.
 */
package com.ralmebex.app.interfaces;

public interface OnResponseListener {
    void onResponded(boolean isSuccessfully);
}
