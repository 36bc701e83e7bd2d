/*
 * Overlay fragment for a live room with a close button and a tap-to-like area. Its view is
 * inflated once and cached. initView sizes a status-bar spacer, routes closing to the hosting
 * LiveActivity and configures the like layout. When a like combo ends, it sends a chat-room notice
 * of type 3, which also posts a local event-bus event, and reports the combo count through a
 * CallkitRepository that onDestroy disposes.
 */
package com.jallalor.livekit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.chat.ChatRoomHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.livekit.messagemodel.RoomNoticeMessage;
import com.jallalor.livekit.ui.FastClickOfLikeLayout;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import io.rong.imkit.repository.CallkitRepository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.util.Logger;

public class NoFragment extends BaseRxLazyFragment {
    public int liveType;
    public String roomCode;
    public int liveId;
    public View rootView;
    public FastClickOfLikeLayout likeLayout;
    public CallkitRepository repository;

    /**
     * liveId is sent with every like count and stays 0 unless this is called before likes happen.
     */
    public void setLiveInfo(int type, String code, int liveId) {
        liveType = type;
        roomCode = code;
        this.liveId = liveId;
    }

    @Override
    public void lazyLoad() {
        // Runs at most once, and only after onCreateView has marked the view prepared and the
        // fragment is visible. It loads nothing beyond setting the flag.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so initView and lazyLoad run only on the
        // first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_no_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to its old container, and a View with a parent
        // cannot be added to another, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        repository = new CallkitRepository();
        View statusBarView = rootView.findViewById(R.id.view_statusbar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Making the spacer exactly the status bar height keeps the content below it clear of the
        // bar.
        layoutParams.height = ImmersionBar.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(layoutParams);
        rootView.findViewById(R.id.iv_close).setOnClickListener(view -> {
            // Closing works only when the host is LiveActivity; otherwise the tap does nothing.
            if (mContext != null && mContext instanceof LiveActivity) {
                ((LiveActivity)mContext).exitActivity();
            }
        });
        likeLayout = (FastClickOfLikeLayout) rootView.findViewById(R.id.fast_click_of_like_layout);
        //发送点赞表情
        setupLikeLayout();
    }

    /**
     * Single like process
     */
    private void setupLikeLayout() {
        List<Integer> lottieList = new ArrayList<>();
        lottieList.add(R.mipmap.ic_like_anim1);
        lottieList.add(R.mipmap.ic_like_anim2);
        lottieList.add(R.mipmap.ic_like_anim3);
        lottieList.add(R.mipmap.ic_like_anim4);
        lottieList.add(R.mipmap.ic_like_anim5);
        // Five like images are passed in, and the offset shifts each animation 30 units up and
        // left of the tap. Only onComboTimeout has effects; the other callbacks only log.
        likeLayout.useDefaultLike(lottieList, false)
                .setOffset(-30, -30)
                .setOnLikeListener(new FastClickOfLikeLayout.OnLikeListener() {
                    @Override
                    public void onLikeTap(MotionEvent event, int count) {
                        Logger.error("----------------点赞动画更新-------------------\n" + event + "\n点赞次数 = " + count);
                    }

                    @Override
                    public void onComboTimeout(int count) {
                        Logger.error("----------------点赞动画结束-------------------点赞次数 = " + count);
                        // The notice and the server update happen here, once per finished combo,
                        // not on each tap.
                        sendRoomNotice(3);
                        addLikes(count);
                    }

                    @Override
                    public void onComboStart() {
                        Logger.error("----------------点赞动画开始-------------------");
                    }
                });
    }

    private void addLikes(int add) {
        // The repository is null after onDestroy, so late likes are dropped. Both callbacks are
        // empty, so success and failure alike are ignored.
        if (repository != null)
            repository.liveActivityLikeAdd(liveId, add, new CallkitRepository.OnResultListener<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                }

                @Override
                public void onError(ApiException e) {
                }
            });
    }

    private void sendRoomNotice(int type) {
        // Type 3 also posts a CHATROOM_ZAN_MESSAGE event locally before the notice is built.
        if (type == 3) {
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CHATROOM_ZAN_MESSAGE));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            // The payload holds only type. The byte-array constructor parses it back, so the
            // message has type set and every other field at its default. Encoding and send errors
            // are only printed.
            RoomNoticeMessage message = new RoomNoticeMessage(jsonObject.toString().getBytes("utf-8"));
            ChatRoomHelper.sendMessage2(mContext, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending like requests, and nulling the repository turns later addLikes
        // calls into no-ops.
        if (repository != null && repository.compositeDisposable != null) {
            repository.compositeDisposable.dispose();
            repository = null;
        }

    }
}
