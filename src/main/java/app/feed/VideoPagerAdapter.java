/*
 * Binds full-screen short video pages for a contest list. Each bind sizes the player from a width
 * and height encoded in the video URL, falling back to the picture URL and then to a fixed size.
 * It also sets up looping, cached playback tagged with the holder's play tag and row position.
 * Taps on the heart layout are wired too: a single tap toggles pause through the bean's pause flag
 * and the play icon, and a double tap asks the fragment to like the item. The player's prepared
 * callback clears that same pause flag.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.fragments.ShortVideoPlayerFrag;
import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.widget.hotheart.HeartFrameLayout;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnSimpleClickListener;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.List;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.VideoViewHolder> {

    /**
     * The list reference is kept as given, and setListData swaps it and redraws everything.
     */
    public List<GoddessContestDetailBean.ListBean> videos;
    public Context context;
    /**
     * Supplies the activity used to run pause toggling on the UI thread, and the like action. Both
     * handlers check for null, so without a fragment (or its activity) taps are ignored.
     */
    public ShortVideoPlayerFrag fragment;
    public VideoPagerAdapter(Context context, List<GoddessContestDetailBean.ListBean> videos, ShortVideoPlayerFrag fragment) {
        this.context = context;
        this.videos = videos;
        this.fragment = fragment;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public EmptyControlVideoPlayer player;
        public ImageView playIcon;
        public HeartFrameLayout heartLayout;

        /**
         * Every player built here gets this same tag, paired with its own row position.
         */
        public final static String PLAY_TAG = "RecyclerItemNormalHolderTag";

        public ImageView getPlayIcon(){
            return playIcon;
        }

        public EmptyControlVideoPlayer getPlayer(){
            return player;
        }

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.video_item_player);
            playIcon = itemView.findViewById(R.id.m3pv_play);
            heartLayout = itemView.findViewById(R.id.hfl_heart);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        int x = holder.getAdapterPosition();
        GoddessContestDetailBean.ListBean bean = videos.get(x);
        String url = bean.getDaily_video();

        //自适应视频的播放样式
        /*调整视频播放容器的大小*/
        int []originVideoSize = new int[2];
        try {
            // Dimensions come from the text between the last '-' and the last '.': for
            // "clip-720x1280.mp4" the slice is "720x1280", which splits on 'x' into width 720 and
            // height 1280. A URL whose tail doesn't parse this way throws, and the picture URL is
            // tried next.
            String size = url.substring(url.lastIndexOf("-") + 1,url.lastIndexOf("."));
            String[] solit = size.split("x");
            originVideoSize[0] = Integer.valueOf(solit[0]);
            originVideoSize[1] = Integer.valueOf(solit[1]);
        }catch (Exception e){
            e.printStackTrace();
            try {
                String picUrl = bean.getDaily_pic();
                String picSize = picUrl.substring(picUrl.lastIndexOf("-") + 1,picUrl.lastIndexOf("."));
                String[] solit = picSize.split("x");
                originVideoSize[0] = Integer.valueOf(solit[0]);
                originVideoSize[1] = Integer.valueOf(solit[1]);
            }catch (Exception exception){
                exception.printStackTrace();
                // If both URLs fail, the size falls back to 180 by 345, which is taller than wide,
                // so the portrait branch below is used.
                originVideoSize[0] = 180;
                originVideoSize[1] = 345;
            }
        }
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) holder.getPlayer().getLayoutParams();
        // Landscape or square sizes fill the screen width, with the height kept to the video's
        // aspect ratio. Portrait fills the screen width
        // and the window height minus the navigation bar and 50 dp.
        if(originVideoSize[0] >= originVideoSize[1]){
            layoutParams.width = DeviceUtil.getScreenWidth(context);
            // Height keeps the video's ratio: a 1280x720 video on a 1080-pixel-wide screen gets
            // 1080 * 720 / 1280 = 607.5, which is truncated to 607.
            layoutParams.height = (int) ((float) layoutParams.width * originVideoSize[1] / originVideoSize[0]);
        }else{
            layoutParams.width = DeviceUtil.getScreenWidth(context);
            layoutParams.height = DeviceUtil.getRealWindowHeightSubtractNavigationBar(context) - DensityUtil.dp2px(context,50);
        }
        holder.getPlayer().setLayoutParams(layoutParams);

        // Playback loops and caches while playing. The row's adapter position is set as the play
        // position, alongside the shared play tag.
        new GSYVideoOptionBuilder()
                .setLooping(true)
                .setIsTouchWiget(false)
                .setUrl(bean.getDaily_video())
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag(VideoViewHolder.PLAY_TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(x)
                .setVideoAllCallBack(new GSYSampleCallBack(){
                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Preparing clears the pause flag, so a freshly started video counts as
                        // playing for the next single tap.
                        bean.setPause(false);
                    }
                })
                .build(holder.getPlayer());

        // Each bind hides the play icon, so a reused holder doesn't keep showing the icon from a
        // video paused earlier.
        CommonHelper.setViewVisibility(holder.getPlayIcon(),View.GONE);
        holder.heartLayout.setOnSimpleClickListener(new OnSimpleClickListener() {
            @Override
            public void onSimpleClick(View v) {
                if(fragment != null && fragment.mActivity != null){
                    fragment.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toggle follows the bean's flag rather than the player's own
                            // state. A paused video resumes and hides the icon, and a playing one
                            // pauses and shows it.
                            if(bean.isPause()){
                                bean.setPause(false);
                                holder.getPlayer().onVideoResume();
                                CommonHelper.setViewVisibility(holder.getPlayIcon(),View.GONE);
                            }else{
                                bean.setPause(true);
                                holder.getPlayer().onVideoPause();
                                CommonHelper.setViewVisibility(holder.getPlayIcon(),View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });

        holder.heartLayout.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if(fragment != null){
                    // A double tap hands the bean to the fragment for a like. With no fragment it
                    // does nothing.
                    fragment.likeBlogger(bean);
                }
            }
        });
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_viewpager2_item,parent,false);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every page uses the same layout, so one view type is reported for all positions.
        return 1;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so videos must be set whenever the view asks for a count.
        return videos.size();
    }

    public void setListData(List<GoddessContestDetailBean.ListBean> list){
        videos = list;
        // Refreshes everything with no diffing, since the whole list reference has been replaced.
        notifyDataSetChanged();
    }

}
