package com.misarel.hei.adapter.function;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel's UI results. The hook is a no-op by default.
 */
public abstract class UIAdapterBase {

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
