/*
 * RecyclerView that hands all message handling to a NewMessageIndicator created in the
 * constructor. It forwards message lists, single messages, the adapter, the interval limit, resume
 * and layout refresh to that indicator.
 */
package com.jallalor.livekit.chatview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.livekit.model.BaseChatMsg;

import java.util.List;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import chat.list.ChatAdapter;
import chat.list.NewMessageIndicator;

/**
 * @describe 简单对话消息列表
 */
public class SimpleChatView<D extends BaseChatMsg, T extends ChatAdapter> extends RecyclerView {
    /**
     * Created by every constructor through initPresenter. The null checks matter only if this
     * public field is reset.
     */
    public NewMessageIndicator<D> mIndicator;
    private void initPresenter() {
        mIndicator = new NewMessageIndicator<>(this);
    }

    public void release() {
        if (mIndicator != null) {
            mIndicator.release();
        }
    }

    public void setMessages(List<D> datas) {
        if (mIndicator != null) {
            mIndicator.onMessagesQueued(datas);
        }
    }

    public void addMessage(D data) {
        if (mIndicator != null) {
            mIndicator.onMessage(data);
        }
    }

    /**
     * Returns this so calls can be chained, e.g. setConfig(adapter).setLimit(10).
     */
    public SimpleChatView setConfig(T adapter) {
        if (mIndicator != null) {
            mIndicator.setAdapter(adapter);
        }
        return this;
    }

    /**
     * The annotation flags negative values only to lint; the value is passed to setInterval
     * unchecked.
     */
    public SimpleChatView setLimit(@IntRange(from = 0L) int limit) {
        if (mIndicator != null) {
            mIndicator.setInterval(limit);
        }
        return this;
    }

    public void resume() {
        if (mIndicator != null) {
            mIndicator.init();
        }
    }

    public void refreshLayout() {
        if (mIndicator != null) {
            mIndicator.updatePosition();
        }
    }

    public SimpleChatView(Context context) {
        this(context, null);
    }

    public SimpleChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the indicator exists before any other method can run.
     */
    public SimpleChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter();
    }
}
