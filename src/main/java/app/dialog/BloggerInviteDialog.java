package app.dialog;

import android.Manifest;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.social.AppApiRepository;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.SendChatInviteMatchBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseViewHolder;
import com.zhpan.indicator.IndicatorView;

import io.rong.sight.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Modal call invite from a blogger. It shows the caller's profile, photos and prices, counts down
 * to an automatic timeout, and reports accept, refuse and timeout through InviteListener.
 */
public class BloggerInviteDialog extends BaseDialog<BloggerInviteDialog> implements View.OnClickListener {

    private Context context;
    private ConstraintLayout cl_refuse, cl_instant_on;
    private ShapeableImageView mHeaderIv ;
    private ImageView mAuditingIv ,mAvatarFrameIv ;

    private TextView tvRefuseTime , mDiamondTv ,tvNewDiamond;
    private CommonDialog confirmDialog;
    private List<PhotoBean> photos;
    private BannerViewPager bannerPager;
    private IndicatorView indicator;
    private AppApiRepository repository;
    private SharedManager sharedManager;
    private SendChatInviteMatchBean invite;
    private PersonalInfoBean personalInfo;
    private MessageFeeBean  messageFee ;

    private InviteListener listener;

    /**
     * The constructor always overwrites this value with its timeoutMillis argument.
     */
    private long timeoutMillis = 60_000; // 默认60秒

    private CountDownTimer timer;

    /**
     * Can be called before startCountdown or more than once; with no timer created yet it does
     * nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public BloggerInviteDialog(Context context,
                               SendChatInviteMatchBean invite,
                               PersonalInfoBean personalInfo,
                               long timeoutMillis,
                               InviteListener listener) {
        super(context);
        // Back press and outside touches cannot close the dialog. It closes only through a
        // confirmed refuse, the timeout, or a dismiss from the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.invite = invite;
        this.personalInfo = personalInfo;
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_blogger_to_user_audio_and_video, null);
        initView(inflate);
        return inflate;
    }

    /**
     * Binds the views and fills them from personalInfo. When personalInfo or its info is null, the
     * profile, photos and fee stay empty, but the countdown still starts.
     */
    private void initView(View view) {

        // Must exist before loadMessageFee runs, because that method skips the request when the
        // repository is null.
        repository = new AppApiRepository();
        sharedManager = SharedManager.getInstance(mContext);

        indicator = view.findViewById(R.id.indicator_view);
        bannerPager = view.findViewById(R.id.banner_view);

        mHeaderIv = view.findViewById(com.jallalor.trimo.R.id.siv_user_header);
        mHeaderIv.setOnClickListener(this);
        mAuditingIv =  view.findViewById(R.id.iv_auditing);
        mAvatarFrameIv =  view.findViewById(R.id.iv_avatar_frame);

        TextView tvName = view.findViewById(io.rong.imkit.R.id.tv_nickname) ;
        TextView mInfoTv = view.findViewById(com.jallalor.trimo.R.id.tv_info) ;
        TextView mRankTv = view.findViewById(com.jallalor.trimo.R.id.tv_rank);
        TextView tvVideoCall = view.findViewById(io.rong.imkit.R.id.tv_hint) ;
        // Only "voice" and "video" set a hint; any other type keeps the layout's default text.
        if(invite != null){
            if ("voice".equals(invite.getType())){
                //语音提示语
                tvVideoCall.setText(mContext.getString(com.jallalor.trimo.R.string.inviting_you_to_answer_voice_calls));
            }else if ("video".equals(invite.getType())){
                //视频提示语
                tvVideoCall.setText(mContext.getString(com.jallalor.trimo.R.string.inviting_you_to_answer_video_calls));
            }
        }

        tvNewDiamond = view.findViewById(com.jallalor.trimo.R.id.tv_new_diamond); // 实际信息
        mDiamondTv = view.findViewById(io.rong.imkit.R.id.tv_diamond);
        tvRefuseTime = view.findViewById(com.jallalor.trimo.R.id.tv_refuse_time);

        cl_refuse = view.findViewById(com.jallalor.trimo.R.id.cl_refuse) ;
        cl_refuse.setOnClickListener(this);

        cl_instant_on = view.findViewById(com.jallalor.trimo.R.id.cl_instant_on) ;
        cl_instant_on.setOnClickListener(this);

        if(personalInfo != null && personalInfo.getInfo() != null){
            GlideImageLoad.loadAvatar(mContext, mHeaderIv, mAuditingIv,
                    personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status());
            DressUpUtils.showAvatarFrame(mAvatarFrameIv, personalInfo.getInfo().getAvatar_frame_id());
            tvName.setText(personalInfo.getInfo().getNickname());

            String country = personalInfo.getInfo().getCountry() ;
            // Builds text such as "Lv3,25" plus the annum string plus ",City".
            mInfoTv.setText("Lv" + SaveJsonUtil.getUserLevel(mContext, personalInfo.getInfo().getVipscore() , country) + ","
                    + DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday())
                    + mContext.getString(com.jallalor.trimo.R.string.annum) + ","
                    + personalInfo.getInfo().getCity());

            mRankTv.setText("RANK " + SaveJsonUtil.getAnchorLevel(mContext, personalInfo.getInfo().getBloggerscore() , country));

            // Public photos (photo1) decide whether the full album is used. Private photos
            // (photo2) are appended only when the viewer follows the caller and public photos
            // exist; photo2 alone falls through to the avatar branch.
            if(personalInfo.getPhotos()!= null && personalInfo.getPhotos().getPhoto1() != null && personalInfo.getPhotos().getPhoto1().size() > 0){
                photos = new ArrayList<>() ;
                photos.addAll(personalInfo.getPhotos().getPhoto1()) ;
                // 已关注 - 添加私密照片
                if(personalInfo.isIsfans() && personalInfo.getPhotos().getPhoto2() != null && personalInfo.getPhotos().getPhoto2().size() > 0){
                    photos.addAll(personalInfo.getPhotos().getPhoto2()) ;
                }

                CommonHelper.setViewVisibility(bannerPager , View.VISIBLE);
                setupBanner() ;
            }else if(!TextUtils.isEmpty(personalInfo.getInfo().getAvatar())){
                // 添加头像照片
                photos = new ArrayList<>() ;
                // With no album, the avatar becomes a single banner page and keeps its review
                // status for the auditing overlay.
                photos.add(new PhotoBean(0 , personalInfo.getInfo().getAvatar() , "" , personalInfo.getInfo().getAvatar_status() )) ;

                CommonHelper.setViewVisibility(bannerPager , View.VISIBLE);
                setupBanner() ;
            }else{
                CommonHelper.setViewVisibility(bannerPager , View.GONE);
            }

            // The fee arrives asynchronously. Until it does, messageFee stays null and
            // onCallAccepted cannot fire, even when permissions are granted.
            loadMessageFee(personalInfo.getInfo().getRongyunid()) ;

        }

        // 开启倒计时
        startCountdown() ;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.jallalor.trimo.R.id.cl_refuse) {
            //拒绝
            showRefuseConfirm() ;
        } else if (id == com.jallalor.trimo.R.id.cl_instant_on) {
            //立即通话
            if (listener != null && invite != null) {
                // Fires before the blocked check and the permission request, so it does not mean a
                // call will start; onCallAccepted signals that.
                listener.onInviteAccepted(invite);
            }
            acceptInvite();
        }
    }

    /**
     * Every dismiss cancels the countdown, so onFinish cannot report a timeout for a dialog that
     * is already gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        stopTimer();
    }

    private void acceptInvite() {
        if(personalInfo == null || personalInfo.getInfo() == null ) return ;
        // The button event is recorded before the black-type check, so it is logged even when the
        // call is then stopped.
        AdjustUtil.addVideoButtonEvent(mContext, 2, 5, personalInfo.getInfo().getId());
        // A blocked relation ends the accept flow with no permission prompt and no listener
        // callback.
        if (UserInfoDataUtil.isBlack(personalInfo.getInfo().getBlack_type())) {
            return;
        }
        requestCallPermissions();
    }

    /**
     * Asks for camera, microphone, storage and Bluetooth connect together; a partial grant starts
     * nothing.
     */
    private void requestCallPermissions() {
        XXPermissions.with(mContext)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.BLUETOOTH_CONNECT)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            // 权限全部通过 - 拉起通话
                            if (listener != null && personalInfo != null && personalInfo.getInfo() != null && messageFee  != null) {
                                listener.onCallAccepted(2 , sharedManager.getIsBlogger() , personalInfo.getInfo() , messageFee );
                            }
                        }
                    }
                });
    }

    /**
     * Must run after tvRefuseTime is bound, because onTick writes to it.
     */
    public void startCountdown() {
        // Ticks once per second over timeoutMillis; with 60_000 the label counts down from about
        // 59.
        timer = new CountDownTimer(timeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, wrapped into 0 to 59; for example, 45_300 ms left shows
                // "(45)".
                int seconds =  (int)(millisUntilFinished / 1000) % 60 ;

                // 拒绝倒计时
                String TimeString = "(" + seconds + ")" ;
                tvRefuseTime.setText(TimeString);
            }
            @Override
            public void onFinish() {
                // Reports the timeout first, then dismisses, which also cancels the timer.
                if (listener != null && invite != null) {
                    listener.onInviteTimeout(invite);
                }
                dismiss();
            }
        };
        timer.start();
    }

    /**
     * Shows the dialog without dimming the window behind it; use this in place of show() when no
     * dim is wanted.
     */
    public void showDimBehindDisable() {
        //关闭,不画背景
        dimEnabled(false);
        super.show();

    }

    /**
     * Fetches call prices for the given id. The result fills the price labels and must be present
     * before onCallAccepted can fire.
     */
    private void loadMessageFee(String tencentYunId) {

        if (repository != null) {
            repository.getMessageFee2(tencentYunId, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
                @Override
                public void onSuccess(BaseBean<MessageFeeBean> messageFeeBeanBean) {
                    // A failed status or missing data leaves messageFee and the labels unchanged;
                    // request errors only show a toast.
                    if (messageFeeBeanBean.isStatu() && messageFeeBeanBean.getData() != null) {
                        messageFee = messageFeeBeanBean.getData() ;

                        // messageFee is kept even without an invite, so a call can still start;
                        // only the price labels are skipped.
                        if(invite == null) return ;

                        if ("voice".equals(invite.getType())){
                            //语音价格
                            mDiamondTv.setText(String.valueOf(messageFee.getOld_voice_diamond()));
                            tvNewDiamond.setText(String.valueOf(messageFee.getVoicediamond())) ;
                        }else if ("video".equals(invite.getType())){
                            //视频价格
                            mDiamondTv.setText(String.valueOf(messageFee.getOld_video_diamond()));
                            tvNewDiamond.setText(String.valueOf(messageFee.getVideodiamond())) ;
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Refusing needs a second confirmation. Cancel closes only the confirm dialog, and the
     * countdown keeps running behind it.
     */
    public void showRefuseConfirm() {
        confirmDialog = new CommonDialog(mContext);
        confirmDialog.setTitle(mContext.getResources().getString(com.jallalor.trimo.R.string.label_prompt_description));
        confirmDialog.setContent(mContext.getResources().getString(com.jallalor.trimo.R.string.do_you_want_to_refuse_the_invitation));
        confirmDialog.setNoTxt(mContext.getString(com.jallalor.trimo.R.string.btn_cancel));
        confirmDialog.setYesTxt(mContext.getString(com.jallalor.trimo.R.string.reject_space));
        confirmDialog.setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onNoClick() {
                        if (confirmDialog != null) confirmDialog.dismiss();
                    }

                    @Override
                    public void onYesClick() {
                        refuseCall() ;
                    }
                });
        confirmDialog.show();
    }

    private void refuseCall(){

        // Changes the type on the shared invite object before serialising it. The sent content
        // carries "user_call_refuse", and later reads of invite.getType() see that value too.
        invite.setType("user_call_refuse");
        String target = invite.getRy_id();
        String content = GsonUtils.toJson(invite);
        // The dialog closes below even when the listener is not called.
        if (listener != null && personalInfo != null && personalInfo.getInfo() != null ) {
            listener.onInviteRefused(target , content);
        }
        // 关闭弹窗
        dismiss();
        // The invite dialog closes first, which stops the timer, then the confirm dialog closes.
        if(confirmDialog != null ) confirmDialog.dismiss();
    }

    /**
     * Needs photos filled and bannerPager and indicator bound; initView calls it only after
     * building photos.
     */
    private void setupBanner() {
        // 设置自定义样式(如果有)
        bannerPager.disallowParentInterceptDownEvent(true)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorView(indicator)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_8))
                .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_33), mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_66))
                .setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_2))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_40c2a38f), ContextCompat.getColor(mContext, R.color.color_c2a38f))
                .setAdapter(new com.zhpan.bannerview.BaseBannerAdapter<PhotoBean>() {
                    @Override
                    public int getLayoutId(int viewType) {
                        return com.jallalor.trimo.R.layout.home_mine_banner_item;
                    }

                    @Override
                    public void bindData(BaseViewHolder<PhotoBean> holder, PhotoBean data, int position, int pageSize) {
                        // 获取控件实例
                        ImageView imageView = holder.findViewById(com.jallalor.trimo.R.id.iv_banner);
                        ImageView iv_auditing = holder.findViewById(R.id.iv_auditing);
                        // 判断是否需要加载缩略图
                        if(!TextUtils.isEmpty(data.getImage_screenshot())){
                            GlideImageLoad.loadAlbumPhoto(mContext, imageView, iv_auditing, data.getImage_screenshot(), data.getPhoto_status());
                        }else{
                            GlideImageLoad.loadAlbumPhoto2(mContext, imageView, iv_auditing, data.getImage(), data.getPhoto_status()
                                    , DensityUtil.dp2px(mContext , 12f));
                        }

                    }
                })
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // 可以在这里处理页面滚动事件
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // 页面被选中时调用
                        super.onPageSelected(position);

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // 滚动状态变化时调用
                        super.onPageScrollStateChanged(state);

                    }
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {

                        // The preview gets the full images rather than the screenshots, with
                        // statuses in the same order, so the clicked position matches the banner
                        // page.
                        ArrayList<String> images = new ArrayList<>() ;
                        ArrayList<Integer> photo_status = new ArrayList<>() ;

                        for (PhotoBean itemBean : photos){
                            images.add(itemBean.getImage()) ;
                            photo_status.add(itemBean.getPhoto_status()) ;
                        }

                        PictureSelectorUtil.showPhotoViewPreview(mContext, images, photo_status, position,false);

                    }
                }).create(photos);
    }


    /**
     * Callbacks to the host: accept tap, confirmed refuse with target id and serialised invite,
     * timeout, and a call started after all permissions are granted.
     */
    public interface InviteListener {
        void onInviteAccepted(SendChatInviteMatchBean invite);         // 接听
        void onInviteRefused(String target, String content);           // 拒绝
        void onInviteTimeout(SendChatInviteMatchBean invite);          // 超时
        void onCallAccepted(int type , int isBlogger , InfoBean mUserInfo , MessageFeeBean mMessageFee) ; // 接听 - 成功拉起
    }



}
