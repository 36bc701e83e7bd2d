// Stand-in for OpenInstall's AppData (com.fm.openinstall, not served here): the channel and the
// bound data an install or wake-up link carried.
package com.fm.openinstall.model;

public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
