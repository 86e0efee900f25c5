/*
 * One shared cached pool for the SDK's background work.
 */
package com.misarel.hei.android.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared background threads.
 */
public class ThreadPoolUtils {
    /**
     * Threads are made as needed and idle ones are reused, with no upper bound; idle threads end
     * after sixty seconds.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private static class Holder {
        private static final ThreadPoolUtils INSTANCE = new ThreadPoolUtils();
    }

    public static ThreadPoolUtils getInstance() {
        return Holder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
