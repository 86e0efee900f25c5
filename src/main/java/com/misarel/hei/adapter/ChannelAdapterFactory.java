package com.misarel.hei.adapter;

import com.misarel.hei.android.utils.HeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates the configured channels: the name "GooglePlay" stands for the class
 * com.misarel.hei.channel.ChannelAdapterGooglePlay. A channel whose class is not in the game is
 * skipped. Channels are found by their getChannelName().
 */
public class ChannelAdapterFactory {
    private static final String TAG = "[ChannelAdapterFactory] ";
    private static final String CHANNEL_CLASS_PREFIX = "com.misarel.hei.channel.ChannelAdapter";
    private final List<ChannelAdapterBase> channels = new ArrayList<>();

    private static class Holder {
        private static final ChannelAdapterFactory INSTANCE = new ChannelAdapterFactory();
    }

    public static ChannelAdapterFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Replaces the channels with one new instance of each named channel, in the given order.
     */
    public synchronized void createChannels(String[] names) {
        channels.clear();
        for (String name : names) {
            try {
                ChannelAdapterBase channel = (ChannelAdapterBase) Class.forName(CHANNEL_CLASS_PREFIX + name)
                        .getDeclaredConstructor().newInstance();
                channel.createAdapters();
                channels.add(channel);
                HeLog.d(TAG, "channel " + channel.getChannelName() + " created");
            } catch (Exception e) {
                HeLog.e(TAG, "channel " + name + " is not in the game, skipped", e);
            }
        }
    }

    public synchronized List<ChannelAdapterBase> getChannelAdapters() {
        return Collections.unmodifiableList(new ArrayList<>(channels));
    }

    /**
     * The channel whose getChannelName() is the given name, or null.
     */
    public synchronized ChannelAdapterBase getChannelAdapter(String channelName) {
        for (ChannelAdapterBase channel : channels) {
            if (channel.getChannelName().equals(channelName)) {
                return channel;
            }
        }
        return null;
    }
}
