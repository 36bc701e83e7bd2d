/*
 * Full-screen vertical pager of short videos, one page per contest blogger, with an overlay
 * showing that blogger's avatar, name, like count, follow button and post text. Bloggers come from
 * the contest detail stored on HostActivity, or from sample videos when there is none. Selecting a
 * page updates the overlay through showBlogger, releases the shared GSYVideoManager player if
 * another page was playing, starts the new page after a short delay and records a view. Clicks and
 * follow events act on the blogger at the selected position. Pause and resume are passed to the
 * shared video manager.
 */
package com.jallalor.trimo.route.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.GoddessGamePollDialog;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.miretix.widgetlib.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.feed.VideoPagerAdapter;

import app.core.ApiDispatcher;

import app.util.ImageLoader;
import app.util.ScreenHelper;

public class ShortVideoPlayerFrag extends RouteBaseFrag implements View.OnClickListener {
    /**
     * Index of the selected page; onClick and the follow events read bloggers at this index.
     */
    public int position = 0;
    public AppApiRepository presenter;
    /**
     * True until the first onResume, which then only resumes the shared player instead of
     * restarting the current page.
     */
    public boolean firstPlay = true;
    public ViewPager2 viewPager;
    public VideoPagerAdapter adapter;
    public List<GoddessContestDetailBean.ListBean> bloggers;
    public ExpandTextview contentText;
    public ImageFilterView avatarView;
    public TextView nickNameView;
    public TextView attentionView;
    public IconTextView likeView;
    public TextView supportView;
    public GoddessGamePollDialog voteDialog;

    /**
     * Starts playback of the page at index after a delay, by finding that page's view holder and
     * hiding its play icon first.
     */
    private void playItemDelayed(int index, long delayMillis) {
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // ViewPager2 keeps its pages in an internal RecyclerView as its first child; a
                    // null holder means the page is not bound yet, and then nothing plays.
                    RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
                    if (viewHolder != null) {
                        VideoPagerAdapter.VideoViewHolder videoViewHolder = (VideoPagerAdapter.VideoViewHolder) viewHolder;
                        CommonHelper.setViewVisibility(videoViewHolder.getPlayIcon(), View.GONE);
                        videoViewHolder.getPlayer().startPlayLogic();
                    }
                } catch (Exception e) {
                    // Any failure in the posted task, such as a cast or a null view, is printed
                    // and swallowed.
                    e.printStackTrace();
                }
            }
        }, delayMillis);
    }

    @Override
    public void setupContent(View view, ViewGroup root) {
        setTitleText(getString(R.string.label_goddess_game));
        setTitleColor(android.R.color.white);
        setBackIcon(R.mipmap.icon_back_white);
        setTopBackground(R.color.transparent);
        // Adds the status bar height to the action bar so the transparent bar sits below the
        // status bar.
        applyStatusBarPadding(ScreenHelper.getStatusBarHeight(mActivity));

        presenter = new AppApiRepository();
        // The repository observes this fragment's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(presenter);
        viewPager = rootView.findViewById(R.id.view_pager2);
        //变量
        contentText = rootView.findViewById(R.id.etv_content);
        avatarView = rootView.findViewById(R.id.ifv_head);
        nickNameView = rootView.findViewById(R.id.tv_name);
        attentionView = rootView.findViewById(R.id.tv_attention);
        likeView = rootView.findViewById(R.id.itv_like);
        supportView = rootView.findViewById(R.id.tv_support);
        rootView.findViewById(R.id.ll_user_info).setOnClickListener(this);
        supportView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        SharedManager sm = SharedManager.getInstance(mActivity);
        // Support and like share one rule: both are hidden when the stored user sex is 2 or the
        // stored blogger flag is 1.
        supportView.setVisibility(sm.getUserSex() == 2 || sm.getIsBlogger() == 1 ? View.GONE : View.VISIBLE);
        likeView.setVisibility(sm.getUserSex() == 2 || sm.getIsBlogger() == 1 ? View.GONE : View.VISIBLE);
        voteDialog = GoddessGamePollDialog.create(mActivity, null);
        int pos = 0;
        if (getArguments() != null) {
            // The starting page comes from the "position" argument, 0 when there are no arguments.
            pos = getArguments().getInt("position", 0);
        }
        // The blogger list is read from a static field on HostActivity, so changes to its items
        // are shared. Without contest bloggers, ten sample videos become placeholder bloggers with
        // a fixed avatar, name and ids, so paging still works.
        if (HostActivity.goddessContestDetail != null && HostActivity.goddessContestDetail.getBlogger_list() != null && HostActivity.goddessContestDetail.getBlogger_list().size() > 0) {
            bloggers = HostActivity.goddessContestDetail.getBlogger_list();
        } else {
            // 没有比赛数据时使用示例视频
            List<String> list = ApiDispatcher.sampleVideos(10);
            bloggers = new ArrayList<>();
            for (String v : list) {
                GoddessContestDetailBean.ListBean b = new GoddessContestDetailBean.ListBean();
                b.setDaily_video(v);
                b.setAvatar("https://cdn.example/WR87RV53uwu1y2r7-1051x1051.jpg");
                b.setNick_name("Alex");
                b.setBlogger_id(1000);
                b.setContest_id(1);
                bloggers.add(b);
            }
        }
        adapter = new VideoPagerAdapter(getContext(), bloggers, this);
        viewPager.setOrientation(RecyclerView.VERTICAL);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ShortVideoPlayerFrag.this.position = position;
                L.e("ShortVideoPlayerFragTag", "mPosition = " + ShortVideoPlayerFrag.this.position);
                showBlogger(bloggers.get(position));
                int playPosition = GSYVideoManager.instance().getPlayPosition();
                // 翻到其他页时释放正在播放的视频并播放新的一页
                if (playPosition >= 0 && GSYVideoManager.instance().getPlayTag().equals("RecyclerItemNormalHolderTag")) {
                    if (position != playPosition) {
                        GSYVideoManager.releaseAllVideos();
                    } else {
                        return;
                    }
                    ShortVideoPlayerFrag.this.playItemDelayed(position, 50);
                    recordView(bloggers.get(position));
                }
            }
        });
        int finalPos = pos;
        // Posted so it runs after the pager is attached; the 500 ms delay leaves room for the
        // first pages to bind, and if the holder is still missing nothing plays.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(finalPos);
                ShortVideoPlayerFrag.this.playItemDelayed(finalPos, 500);
                recordView(bloggers.get(finalPos));
                showBlogger(bloggers.get(finalPos));
            }
        });
    }

    /**
     * Records a view only while the contest detail exists with vote_status 1; otherwise returns
     * before any request.
     */
    public final void recordView(GoddessContestDetailBean.ListBean bean) {
        if (HostActivity.goddessContestDetail != null && HostActivity.goddessContestDetail.getDetail() != null) {
            if (HostActivity.goddessContestDetail.getDetail().getVote_status() != 1) {
                return;
            }
        } else {
            return;
        }
        if (bean == null) return;
        // The server result is ignored on both success and error.
        presenter.viewGoddessContestBlogger(bean.getContest_id(), bean.getBlogger_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> baseBean) {

            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Sends a like vote for the blogger; on a successful status the local count and liked state
     * change at once, without reloading.
     */
    public void likeBlogger(GoddessContestDetailBean.ListBean blogger) {
        presenter.voteGoddessContest(2, blogger.getContest_id(), blogger.getBlogger_id(), 0, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.isStatu()) {
                    // Example: total_likes 5 becomes 6, and the like view shows 6 and is selected.
                    blogger.setTotal_likes(blogger.getTotal_likes() + 1);
                    likeView.setText(String.valueOf(blogger.getTotal_likes()));
                    blogger.setIs_liked(1);
                    likeView.setSelected(true);
                    // Posts a contest refresh event on the event bus.
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.GODDESS_CONTEST_REFRESH));
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Fetches the blogger's post by id and shows its text in the current app language, keeping the
     * expand state on listBean.
     */
    public final void loadDynamicText(int id, GoddessContestDetailBean.ListBean listBean) {
        presenter.getDynamicDetail2(id, new AppApiRepository.ResultCallback<BaseBean<List<SquareDynamicBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<SquareDynamicBean>> baseBean) {
                if (baseBean.isStatu() && baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                    // Only the first entry of the returned list is used.
                    SquareDynamicBean b = baseBean.getData().get(0);
                    if (b != null) {
                        String en = b.getText_en(), tw = b.getText_tw(), zh = b.getText();
                        // Case-insensitive keys, so a language code of "EN" or "Zh" still matches.
                        Map<String, String> mMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                        mMap.put("zh", zh);
                        mMap.put("en", en);
                        mMap.put("tw", tw);
                        String code = AppUtil.LanguageCode(mContext);
                        String text = "";
                        // Falls back to the zh text when the code has no entry or its text is
                        // empty; for example "fr", or "tw" with empty tw text, both show zh.
                        if (!mMap.containsKey(code) || TextUtils.isEmpty(mMap.get(code))) {
                            text = zh;
                        } else text = mMap.get(code);
                        contentText.setCurrentText(text);
                        contentText.setClickListener(new ExpandTextview.OnExpandClickListener() {
                            @Override
                            public void onExpandClick(boolean state) {
                                // The flag is stored on the bean, so each blogger keeps its own
                                // expand state when paging away and back.
                                listBean.setbExpand(!state);
                                contentText.setExpand(listBean.isbExpand());
                            }

                            @Override
                            public void onTextClick() {

                            }
                        });
                        contentText.setExpand(listBean.isbExpand());
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Fills the overlay from the bean and starts the async text load; a null bean leaves the
     * overlay unchanged.
     */
    public final void showBlogger(GoddessContestDetailBean.ListBean bean) {
        if (bean == null) return;
        loadDynamicText(bean.getDaily_id(), bean);
        ImageLoader.create().loadUrl(avatarView, bean.getAvatar());
        nickNameView.setText(bean.getNick_name());
        likeView.setSelected(bean.getIs_liked() == 1);
        likeView.setText(String.valueOf(bean.getTotal_likes()));
        // The follow button is hidden when the blogger is already followed or the current user's
        // blogger flag is 1.
        attentionView.setVisibility(bean.isIs_followed() || SharedManager.getInstance(mContext).getIsBlogger() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Guards the get below, since position can point past the end of an empty or short list.
        if (bloggers == null || position >= bloggers.size())
            return;
        GoddessContestDetailBean.ListBean blogger = bloggers.get(position);
        if (v.getId() == R.id.ll_user_info) {
            if (blogger != null)
                PersonalHomepageActivity.start(mActivity, blogger.getBlogger_id());
        } else if (v.getId() == R.id.tv_support) {
            if (blogger == null) return;
            // Voting is handed to the dialog with this page's blogger and the shared repository.
            voteDialog.startVote(blogger, presenter);
        } else if (v.getId() == R.id.tv_attention) {
            if (blogger == null) return;
            // On a successful status the follow button is hidden and the bean is marked followed,
            // so showBlogger keeps it hidden on later visits.
            presenter.setFollow(1, blogger.getBlogger_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        attentionView.setVisibility(View.GONE);
                        blogger.setIs_followed(true);
                        WKToast.show(getString(R.string.followed));
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        } else if (v.getId() == R.id.itv_like) {
            if (blogger == null) return;
            likeBlogger(blogger);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_short_video_player;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video of the shared player so playback does not outlive the fragment.
        getLifecycle().removeObserver(presenter);
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Codes 105 and 106 set or clear the follow flag on the first blogger with the event's
        // user id, and redraw the overlay when that item is on the selected page.
        switch (event.getCode()) {
            //关注
            case EventBusConfig.FOLLOW_USER: {
                if (bloggers != null && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (GoddessContestDetailBean.ListBean bd : bloggers) {
                        if (entity.userid == bd.getBlogger_id()) {
                            bd.setIs_followed(true);
                            // Compares references, so the overlay is redrawn only when the matched
                            // bean is the one on the selected page.
                            if (position < bloggers.size() && bloggers.get(position) == bd)
                                showBlogger(bd);
                            break;
                        }
                    }
                }
            }
            break;
            //取消关注
            case EventBusConfig.UNFOLLOW_USER: {
                if (bloggers != null && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (GoddessContestDetailBean.ListBean bd : bloggers) {
                        if (entity.userid == bd.getBlogger_id()) {
                            bd.setIs_followed(false);
                            if (position < bloggers.size() && bloggers.get(position) == bd)
                                showBlogger(bd);
                            break;
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player while the fragment is not visible.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty play tag other than this list's tag means another player took over the
        // shared manager; the tag is then reset and the current page restarted after 500 ms. The
        // first resume and all other cases just resume the paused player.
        if (!firstPlay
                && !TextUtils.isEmpty(GSYVideoManager.instance().getPlayTag())
                && !GSYVideoManager.instance().getPlayTag().equals("RecyclerItemNormalHolderTag")) {
            GSYVideoManager.instance().setPlayTag("RecyclerItemNormalHolderTag");
            playItemDelayed(position, 500);
        } else {
            firstPlay = false;
            GSYVideoManager.onResume(false);
        }
    }
}
