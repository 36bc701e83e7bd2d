package com.jallalor.livekit.model;

/** A row of the live room's chat list (the chat views and adapters are typed on it). */
public abstract class BaseChatMsg {
}
