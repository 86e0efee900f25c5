package com.misarel.hei.android.log;

import com.misarel.hei.android.utils.HeLog;

import java.util.function.Supplier;

/**
 * Logging for a class that implements it: the message is built only when it is logged, and is
 * tagged with the class's name.
 */
public interface Logger {

    default void info(Supplier<String> message) {
        HeLog.i("[" + getClass().getSimpleName() + "] " + message.get());
    }

    default void debug(Supplier<String> message) {
        HeLog.d("[" + getClass().getSimpleName() + "] " + message.get());
    }
}
