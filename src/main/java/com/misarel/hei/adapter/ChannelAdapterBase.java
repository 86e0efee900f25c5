/*
 * Gives each channel a name, optional descriptive strings and up to six adapter classes, and turns
 * those classes into instances. ChannelAdapterFactory constructs a channel and then calls
 * createAdapters once. Until then, and for any kind whose class getter returns null or whose class
 * fails to construct, the matching adapter getter returns null, so callers must check before use.
 */
package com.misarel.hei.adapter;

import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.adapter.function.AdvertAdapterBase;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.adapter.function.PayAdapterBase;
import com.misarel.hei.adapter.function.ShareAdapterBase;
import com.misarel.hei.adapter.function.UIAdapterBase;
import com.misarel.hei.android.utils.HeLog;

/**
 * One channel of the SDK: its name and the classes of the adapters it brings. A getter left at
 * null means the channel has no adapter of that kind. createAdapters makes one instance of each.
 */
public abstract class ChannelAdapterBase {
    private static final String TAG = "[ChannelAdapterBase] ";
    private BasicAdapterBase basicAdapter;
    private AccountAdapterBase accountAdapter;
    private PayAdapterBase payAdapter;
    private UIAdapterBase uiAdapter;
    private ShareAdapterBase shareAdapter;
    private AdvertAdapterBase advertAdapter;

    /**
     * Must not return null: the factory compares names with getChannelName().equals, and create
     * puts the name in its log message.
     */
    public abstract String getChannelName();

    public String getClassName() {
        return "";
    }

    public String getShareTypes() {
        return "";
    }

    public String getSDKVersion() {
        return "";
    }

    public Class<?> getBasicAdapterClass() {
        return null;
    }

    public Class<?> getAccountAdapterClass() {
        return null;
    }

    public Class<?> getPayAdapterClass() {
        return null;
    }

    public Class<?> getUIAdapterClass() {
        return null;
    }

    public Class<?> getAnalyticAdapterClass() {
        return null;
    }

    public Class<?> getShareAdapterClass() {
        return null;
    }

    public Class<?> getAdvertAdapterClass() {
        return null;
    }

    /**
     * Each cast runs outside create's try, so a class that is not the matching base type throws
     * ClassCastException here. The factory catches it and skips the whole channel.
     */
    void createAdapters() {
        basicAdapter = (BasicAdapterBase) create(getBasicAdapterClass());
        accountAdapter = (AccountAdapterBase) create(getAccountAdapterClass());
        payAdapter = (PayAdapterBase) create(getPayAdapterClass());
        uiAdapter = (UIAdapterBase) create(getUIAdapterClass());
        shareAdapter = (ShareAdapterBase) create(getShareAdapterClass());
        advertAdapter = (AdvertAdapterBase) create(getAdvertAdapterClass());
    }

    /**
     * Needs a public or accessible no-argument constructor. Any exception, such as a missing
     * constructor or one that throws, is logged with the channel name and yields null, so one
     * broken adapter leaves the channel's other adapters in place.
     */
    private Object create(Class<?> adapterClass) {
        if (adapterClass == null) {
            return null;
        }
        try {
            return adapterClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            HeLog.e(TAG, getChannelName() + " cannot create " + adapterClass.getName(), e);
            return null;
        }
    }

    public BasicAdapterBase getBasicAdapter() {
        return basicAdapter;
    }

    public AccountAdapterBase getAccountAdapter() {
        return accountAdapter;
    }

    public PayAdapterBase getPayAdapter() {
        return payAdapter;
    }

    public UIAdapterBase getUIAdapter() {
        return uiAdapter;
    }

    public ShareAdapterBase getShareAdapter() {
        return shareAdapter;
    }

    public AdvertAdapterBase getAdvertAdapter() {
        return advertAdapter;
    }
}
