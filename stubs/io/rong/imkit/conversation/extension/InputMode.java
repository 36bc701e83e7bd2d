// Stand-in for RongCloud IMKit's InputMode (io.rong.imkit.conversation.extension): what the input
// bar shows: the keyboard, the emoticon board or the plugin board.
package io.rong.imkit.conversation.extension;

public enum InputMode {
    TextInput, EmoticonMode, PluginMode
}
