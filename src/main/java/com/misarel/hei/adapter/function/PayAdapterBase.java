package com.misarel.hei.adapter.function;

import android.app.Activity;

/**
 * A channel's store connection, kept with the activity. Each hook is a no-op by default.
 */
public abstract class PayAdapterBase {

    public void init(Activity activity) {
    }

    public void resume(Activity activity) {
    }

    public void destory(Activity activity) {
    }
}
