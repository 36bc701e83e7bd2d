/*
 * Shows another user's profile details from a PersonalInfoBean: text rows, colored tag groups and
 * a horizontal strip of Instagram images. The root view is inflated once and reused. initView
 * looks up the views, and initData then fills or hides each row. initData does nothing until both
 * the bean and the views exist, so it is called from setPersonalInfo and from lazyLoad to cover
 * either order. Instagram images come from two levels of asynchronous Graph API requests. Their
 * URLs are appended to the shared mediaUrls list, which the adapter and the click listener also
 * read.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.thread.PictureThreadUtils;
import com.jallalor.networklib.bean.InstagramOauthBean;
import com.jallalor.networklib.bean.LablesBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.MbtiShowDataBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import androidx.core.content.ContextCompat;

import app.intimacy.MbtiDataProvider;

import app.dialog.MbtiInfoDialog;

/**
 * 他人信息 - 关于页面
 */
public class PersonalHomepageAboutFragment extends BaseRxLazyFragment implements View.OnClickListener {
    //选择哪一项
    private int selectedPosition = -1;

    /**
     * Inflated once in onCreateView and kept when the view is recreated; every lookup in initView
     * goes through it.
     */
    private View rootView;
    /**
     * Assigned only in setPersonalInfo; initData does nothing while it is null.
     */
    private PersonalInfoBean personalInfo;// 用户信息

    //出生日期布局
    private LinearLayout birthdayLayout;
    //出生日期
    private TextView birthdayText;

    //公会布局
    private LinearLayout guildLayout;
    //公会
    private TextView guildText;

    //地区布局
    private LinearLayout areaLayout;
    //地 区
    private TextView areaText;

    //教育程度布局
    private LinearLayout educationalLevelLayout;
    //教育程度
    private TextView educationalLevelText;

    //职业布局
    private LinearLayout professionLayout;
    //职业
    private TextView professionText;

    //星座布局
    private LinearLayout constellationLayout;
    //星座
    private TextView constellationText;

    //mbti布局
    private LinearLayout mbtiLayout;
    //mbti
    private TextView mbtiText;

    //我的性格标签布局
    private LinearLayout personalityLayout;
    //我的性格标签
    private TagFlowLayout personalityFlow;

    //我的形象标签布局
    private LinearLayout shapeLayout;
    //我的形象标签
    private TagFlowLayout shapeFlow;

    //社交目的布局
    private LinearLayout socialPurposeLayout;
    //社交目的
    private TagFlowLayout socialPurposeFlow;

    //我擅长的话题布局
    private LinearLayout topicLayout;
    //我擅长的话题
    private TagFlowLayout topicFlow;

    //我的兴趣布局
    private LinearLayout interestLayout;
    //我的兴趣
    private TagFlowLayout interestFlow;

    //instagram布局
    private LinearLayout instagramLayout;
    // instagram
    private RecyclerView instagramRecycler;
    /**
     * Holds the InstagramImageAdapter built in setupInstagramList; both fetch callbacks call
     * notifyDataSetChanged on it after appending URLs.
     */
    private CommonAdapter<String> instagramAdapter;// 适配器
    /**
     * One list object shared with the adapter as its data and with the preview listener through
     * getMediaUrls. Appending here and then notifying the adapter is how new images appear. This
     * class never clears it, and while it is non-empty initData skips the Instagram fetch.
     */
    private List<String> mediaUrls = new ArrayList<>();

    private LinearLayout otherShapeLayout;//形象
    private TextView otherShapeText;

    private LinearLayout otherPersonalityLayout;//我的性格标签
    private TextView otherPersonalityText;

    private LinearLayout placeLayout;//常去的地方
    private TextView placeText;

    /**
     * Must run after instagramRecycler is looked up, and before any fetch callback calls
     * notifyDataSetChanged on instagramAdapter.
     */
    private void setupInstagramList() {
        instagramRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        instagramAdapter = new InstagramImageAdapter(this, mContext, R.layout.layout_mine_about_instagram_item, mediaUrls);
        instagramRecycler.setAdapter(instagramAdapter);
    }

    //绑定数据
    private void bindTagFlow(int position, TagFlowLayout tagFlowLayout) {
        // The position picks the tag group and its background: 0 personality, 1 image labels, 2
        // social purpose, 3 topic, 4 hobby. SaveJsonUtil turns each group's comma-separated tag
        // ids into names. Any other position leaves tagValues null and bgId 0.
        List<String> tagValues = null;
        int bgId = 0;
        switch (position) {
            case 0:
                tagValues = SaveJsonUtil.getTagNameListByTagIds(mContext, personalInfo.getMaterial().getPersonality());
                bgId = R.drawable.shape_f6cd8f_100radius_bg;
                break;
            case 1:
                // Labels arrive as a list of beans, so their ids are joined into the same
                // comma-separated form the other groups store. A comma is added only once the
                // string is non-empty, so ids 3 and 7 give "3,7".
                String lables = "";
                for (LablesBean lablesBean : personalInfo.getLables()) {
                    if (!TextUtils.isEmpty(lables)) {
                        lables += ",";
                    }
                    lables += lablesBean.getLabelid();
                }
                tagValues = SaveJsonUtil.getTagNameListByTagIds(mContext, lables);
                bgId = R.drawable.shape_f6ba8f_100radius_bg;
                break;
            case 2:
                tagValues = SaveJsonUtil.getTagNameListByTagIds(mContext, personalInfo.getMaterial().getSocialpurpose());
                bgId = R.drawable.shape_ffa183_100radius_bg;
                break;
            case 3:
                tagValues = SaveJsonUtil.getTagNameListByTagIds(mContext, personalInfo.getMaterial().getTopic());
                bgId = R.drawable.shape_f58b7d_100radius_bg;
                break;
            case 4:
                tagValues = SaveJsonUtil.getTagNameListByTagIds(mContext, personalInfo.getMaterial().getHobby());
                bgId = R.drawable.shape_f87272_100radius_bg;
                break;
        }
        // Copied into final locals because the anonymous TagAdapter below captures them, and
        // tagValues itself is reassigned in the switch.
        final List<String> finalTagValues = tagValues;
        final int finalBgId = bgId;
        TagAdapter<String> tagAdapter = new TagAdapter<String>(finalTagValues) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is built in code as a white 14sp label with a 29dp minimum height, 14dp
                // side padding, and 8dp right and bottom margins that space tags in the flow;
                // DensityUtil converts the dp values to pixels.
                TextView tv = new TextView(mContext);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DensityUtil.dp2px(mContext, 8);
                layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 8);
                tv.setMinHeight(DensityUtil.dp2px(mContext, 29));
                tv.setPadding(DensityUtil.dp2px(mContext, 14), 0, DensityUtil.dp2px(mContext, 14), 0);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setBackgroundResource(finalBgId);
                tv.setTextSize(14);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv.setText(s);
                tv.setLayoutParams(layoutParams);
                return tv;
            }
        };
        // A new adapter is set on every call, so a later initData rebuilds the group from the
        // current personalInfo.
        tagFlowLayout.setAdapter(tagAdapter);
    }


    //获取instagram用户媒体列表
    private void fetchInstagramMedia(String instagramUserId, String accessToken) {
        // Asks the Instagram Graph API for the user's media list; the loop below reads only id,
        // media_type and media_url from the fields requested. The user id and token come from
        // initData.
        Request request = new Request.Builder().url("https://graph.instagram.com/" + instagramUserId + "/media?fields=id,caption,media_type,media_url,permalink,thumbnail_url,timestamp,username&access_token=" + accessToken).get().build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        // enqueue runs the call off the main thread, so both callbacks post back with
        // PictureThreadUtils.runOnUiThread before touching mediaUrls or the adapter, which the
        // list reads on the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure goes only to L.e; mediaUrls and the adapter stay as they were.
                        L.e("InstagramTag", "获取instagram用户媒体列表失败 = " + e.getMessage());

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string on the callback thread, before the switch to the
                // UI thread; only the string is handed over.
                final String string = response.body().string();

                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("InstagramTag", "获取instagram用户媒体列表成功 = " + string);

                        // The media response is parsed into InstagramOauthBean; nothing changes
                        // unless a bean with a non-empty data list comes back.
                        InstagramOauthBean instagramMediaBean = GsonUtils.getObjectFromGson(string, InstagramOauthBean.class);
                        if (instagramMediaBean != null && instagramMediaBean.getData() != null && instagramMediaBean.getData().size() > 0) {
                            List<InstagramOauthBean.InstagramOauthMediaBean> data = instagramMediaBean.getData();
                            for (InstagramOauthBean.InstagramOauthMediaBean datum : data) {
                                L.e("InstagramTag", "获取instagram用户媒体列表 = " + datum.getMedia_url());
                                // An album adds no URL here; instead each album starts its own
                                // children request. Those results are posted to the UI thread and
                                // can only run after this loop ends, so album images follow this
                                // page's single images. For example, album A, image B and image C
                                // yield B, C, then A's children. Media types other than these two
                                // are skipped.
                                if ("CAROUSEL_ALBUM".equals(datum.getMedia_type())) {
                                    fetchAlbumChildren(datum.getId(), accessToken); // 相册
                                } else if ("IMAGE".equals(datum.getMedia_type())) {
                                    mediaUrls.add(datum.getMedia_url()); // 单图
                                }
                            }
                            // One notify after the loop covers every single image added in this
                            // pass.
                            instagramAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    //获取相册中的图片
    private void fetchAlbumChildren(String mediaId, String accessToken) {
        // Requests only the id and media_url of each child of one album, with the same token as
        // the media list.
        Request request = new Request.Builder().url("https://graph.instagram.com/" + mediaId + "/children?fields=id,media_url&access_token=" + accessToken).get().build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("InstagramTag", "获取instagram用户媒体信息失败 = " + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As with the media list, the body is read here and only the resulting string is
                // passed to the UI thread.
                final String string = response.body().string();
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("InstagramTag", "获取instagram用户媒体信息成功 = " + string);
                        // Parsed with the same bean type and the same empty check as the media
                        // list.
                        InstagramOauthBean instagramMediaBean = GsonUtils.getObjectFromGson(string, InstagramOauthBean.class);
                        if (instagramMediaBean != null && instagramMediaBean.getData() != null && instagramMediaBean.getData().size() > 0) {
                            List<InstagramOauthBean.InstagramOauthMediaBean> data = instagramMediaBean.getData();
                            for (InstagramOauthBean.InstagramOauthMediaBean mediaBean : data) {
                                L.e("InstagramTag", "获取instagram用户媒体信息 = " + mediaBean.getMedia_url());
                                // Children are appended after whatever the list already holds,
                                // including images from other albums whose responses arrived
                                // first.
                                mediaUrls.add(mediaBean.getMedia_url());
                            }
                            instagramAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Must run before initData reads any of these fields. onCreateView calls it once, while
     * rootView is new. The MBTI row and three others get this fragment as click listener, and the
     * Instagram list is wired up here so the adapter exists before any fetch starts.
     */
    private void initView() {
        birthdayLayout = rootView.findViewById(R.id.ll_birthday);
        birthdayText = rootView.findViewById(R.id.tv_birthday);

        guildLayout = rootView.findViewById(R.id.ll_guild);
        guildText = rootView.findViewById(R.id.tv_guild);

        areaLayout = rootView.findViewById(R.id.ll_area);
        areaText = rootView.findViewById(R.id.tv_area);

        educationalLevelLayout = rootView.findViewById(R.id.ll_educational_level);
        educationalLevelText = rootView.findViewById(R.id.tv_educational_level);

        professionLayout = rootView.findViewById(R.id.ll_profession);
        professionText = rootView.findViewById(R.id.tv_profession);

        constellationLayout = rootView.findViewById(R.id.ll_constellation);
        constellationText = rootView.findViewById(R.id.tv_constellation);

        mbtiLayout = rootView.findViewById(R.id.ll_mbti);
        mbtiLayout.setOnClickListener(this);
        mbtiText = rootView.findViewById(R.id.tv_mbti);

        personalityLayout = rootView.findViewById(R.id.ll_my_personality);
        personalityFlow = rootView.findViewById(R.id.tfl_my_personality);

        shapeLayout = rootView.findViewById(R.id.ll_my_shape);
        shapeFlow = rootView.findViewById(R.id.tfl_my_shape);

        socialPurposeLayout = rootView.findViewById(R.id.ll_social_purpose);
        socialPurposeFlow = rootView.findViewById(R.id.tfl_social_purpose);

        topicLayout = rootView.findViewById(R.id.ll_my_topic);
        topicFlow = rootView.findViewById(R.id.tfl_my_topic);

        interestLayout = rootView.findViewById(R.id.ll_my_interest);
        interestFlow = rootView.findViewById(R.id.tfl_my_interest);

        instagramLayout = rootView.findViewById(R.id.ll_instagram);
        instagramRecycler = rootView.findViewById(R.id.recyclerview_instagram);
        setupInstagramList();

        otherShapeLayout = rootView.findViewById(R.id.ll_other_shape);
        otherShapeLayout.setOnClickListener(this);
        otherShapeText = rootView.findViewById(R.id.tv_other_shape);


        otherPersonalityLayout = rootView.findViewById(R.id.ll_other_personality);
        otherPersonalityLayout.setOnClickListener(this);
        otherPersonalityText = rootView.findViewById(R.id.tv_other_personality);

        placeLayout = rootView.findViewById(R.id.ll_place);
        placeLayout.setOnClickListener(this);
        placeText = rootView.findViewById(R.id.tv_place);
    }

    /**
     * Public no-argument constructor; profile data arrives later through setPersonalInfo.
     */
    public PersonalHomepageAboutFragment() {

    }

    /**
     * Package-private so the preview listener reads the live list, which lets a tap see images
     * that arrived after the row was bound.
     */
    List<String> getMediaUrls() {
        return mediaUrls;
    }

    /**
     * Can be called before or after the views exist: initData returns early until isPrepared is
     * set, and lazyLoad runs it once the view is ready.
     */
    public void setPersonalInfo(int selectedPosition, PersonalInfoBean personalBeen) {
        this.selectedPosition = selectedPosition;
        this.personalInfo = personalBeen;
        initData();
    }

    public void initData() {
        // Both a bean and prepared views are needed; onCreateView sets isPrepared right after
        // initView has looked up every field used here.
        if (personalInfo != null && isPrepared) {
            if (personalInfo.getInfo() != null) {

                if (!TextUtils.isEmpty(personalInfo.getInfo().getBirthday())) {
                    CommonHelper.setViewVisibility(birthdayLayout, View.VISIBLE);
                    birthdayText.setText(personalInfo.getInfo().getBirthday());
                } else {
                    CommonHelper.setViewVisibility(birthdayLayout, View.GONE);
                }

                // The guild row appears only when sex equals 2, and then shows the nothing string
                // if the guild name is empty; any other value hides the row.
                if (personalInfo.getInfo().getSex() == 2) {
                    CommonHelper.setViewVisibility(guildLayout, View.VISIBLE);
                    if (!TextUtils.isEmpty(personalInfo.getInfo().getUnionname())) {
                        guildText.setText(personalInfo.getInfo().getUnionname());
                    } else {
                        guildText.setText(getString(R.string.nothing));
                    }
                } else {
                    CommonHelper.setViewVisibility(guildLayout, View.GONE);
                }

                if (!TextUtils.isEmpty(personalInfo.getInfo().getCity())) {
                    CommonHelper.setViewVisibility(areaLayout, View.VISIBLE);
                    areaText.setText(personalInfo.getInfo().getCity());
                } else {
                    CommonHelper.setViewVisibility(areaLayout, View.GONE);
                }


                //获取InstagramMedia
                if (mediaUrls.size() <= 0) {
                    // Both the user id and the token must be non-empty; otherwise the whole
                    // Instagram row is hidden.
                    if (!TextUtils.isEmpty(personalInfo.getInfo().getFackbookuserid())
                            && !TextUtils.isEmpty(personalInfo.getInfo().getFackbooktoken())) {
                        CommonHelper.setViewVisibility(instagramLayout, View.VISIBLE);
                        fetchInstagramMedia(personalInfo.getInfo().getFackbookuserid(), personalInfo.getInfo().getFackbooktoken());
                    } else {
                        CommonHelper.setViewVisibility(instagramLayout, View.GONE);
                    }
                }

            }

            if (personalInfo.getMaterial() != null) {

                if (!TextUtils.isEmpty(personalInfo.getMaterial().getEducate())) {
                    CommonHelper.setViewVisibility(educationalLevelLayout, View.VISIBLE);
                    educationalLevelText.setText(personalInfo.getMaterial().getEducate());
                } else {
                    CommonHelper.setViewVisibility(educationalLevelLayout, View.GONE);
                }

                if (!TextUtils.isEmpty(personalInfo.getMaterial().getProfession())) {
                    CommonHelper.setViewVisibility(professionLayout, View.VISIBLE);
                    professionText.setText(personalInfo.getMaterial().getProfession());
                } else {
                    CommonHelper.setViewVisibility(professionLayout, View.GONE);
                }

                if (!TextUtils.isEmpty(personalInfo.getMaterial().getConstellation())) {
                    CommonHelper.setViewVisibility(constellationLayout, View.VISIBLE);
                    constellationText.setText(personalInfo.getMaterial().getConstellation());
                } else {
                    // With no stored constellation, the row shows DateUtil.getTime2Tower2 applied
                    // to the birthday text. This relies on the birthday block above having set
                    // that text earlier in the same pass. If both are empty, the row is hidden and
                    // its text cleared.
                    if (!TextUtils.isEmpty(birthdayText.getText().toString().trim())) {
                        CommonHelper.setViewVisibility(constellationLayout, View.VISIBLE);
                        constellationText.setText(DateUtil.getTime2Tower2(mContext, birthdayText.getText().toString().trim()));
                    } else {
                        CommonHelper.setViewVisibility(constellationLayout, View.GONE);
                        constellationText.setText("");
                    }
                }

                // The MBTI code is read from the bean itself rather than from material, but this
                // check sits inside the material block, so it is skipped when material is null.
                if (!TextUtils.isEmpty(personalInfo.getMbti())) {
                    CommonHelper.setViewVisibility(mbtiLayout, View.VISIBLE);
                    String mbtiMakeText = personalInfo.getMbti();
                    // MbtiDataProvider maps the code to display data. A null result or an empty
                    // name hides the row. The color is applied only when it is a positive resource
                    // id; otherwise the text keeps its previous color.
                    MbtiShowDataBean mbti = MbtiDataProvider.getMbtiShowData(mContext, mbtiMakeText);
                    if (mbti != null) {
                        String anInt = mbti.getMbtiName();
                        int colorId = mbti.getColor();
                        CommonHelper.setViewVisibility(mbtiLayout, !TextUtils.isEmpty(anInt) ?
                                View.VISIBLE : View.GONE);
                        if (colorId > 0) {
                            mbtiText.setTextColor(mContext.getColor(colorId));
                        }
                        mbtiText.setText(anInt);
                    } else {
                        CommonHelper.setViewVisibility(mbtiLayout, View.GONE);
                        mbtiText.setText("");
                    }
                } else {
                    CommonHelper.setViewVisibility(mbtiLayout, View.GONE);
                    mbtiText.setText("");
                }

                // Each tag row is shown only when its comma-separated id string is non-empty, and
                // the position passed to bindTagFlow must match the field that was checked.
                if (!TextUtils.isEmpty(personalInfo.getMaterial().getPersonality())) {
                    CommonHelper.setViewVisibility(personalityLayout, View.VISIBLE);
                    bindTagFlow(0, personalityFlow);
                } else {
                    CommonHelper.setViewVisibility(personalityLayout, View.GONE);
                }

                if (!TextUtils.isEmpty(personalInfo.getMaterial().getSocialpurpose())) {
                    CommonHelper.setViewVisibility(socialPurposeLayout, View.VISIBLE);
                    bindTagFlow(2, socialPurposeFlow);
                } else {
                    CommonHelper.setViewVisibility(socialPurposeLayout, View.GONE);
                }

                if (!TextUtils.isEmpty(personalInfo.getMaterial().getTopic())) {
                    CommonHelper.setViewVisibility(topicLayout, View.VISIBLE);
                    bindTagFlow(3, topicFlow);
                } else {
                    CommonHelper.setViewVisibility(topicLayout, View.GONE);
                }

                if (!TextUtils.isEmpty(personalInfo.getMaterial().getHobby())) {
                    CommonHelper.setViewVisibility(interestLayout, View.VISIBLE);
                    bindTagFlow(4, interestFlow);
                } else {
                    CommonHelper.setViewVisibility(interestLayout, View.GONE);
                }

            }

            // Image labels come from a list on the bean rather than from material, so this group
            // is bound outside the material block and needs a non-empty list.
            if (personalInfo.getLables() != null && personalInfo.getLables().size() > 0) {
                CommonHelper.setViewVisibility(shapeLayout, View.VISIBLE);
                bindTagFlow(1, shapeFlow);
            } else {
                CommonHelper.setViewVisibility(shapeLayout, View.GONE);
            }

        }
    }

    @Override
    public void lazyLoad() {
        // Runs at most once per fragment instance, and only when the views are prepared and the
        // fragment is visible. mHasLoadedOnce is set before initData, so any later call returns
        // early.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;

        initData();

    }

    @Override
    public void onClick(View v) {
        // Only the MBTI row opens anything: a dialog built from the current bean's raw MBTI code.
        // The other rows registered in initView do nothing here.
        if (v.getId() == R.id.ll_mbti) {
            if (personalInfo != null) {
                String mbtiMakeText = personalInfo.getMbti();
                MbtiInfoDialog mbtiInfoDialog = new MbtiInfoDialog(mContext, mbtiMakeText);
                mbtiInfoDialog.show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and initialises only on the first call. Later calls reuse the same view and
        // skip initView, so the view fields and the adapter stay bound to it. isPrepared is set
        // after initView so initData never sees unset fields, and lazyLoad then gets its first
        // chance to run.
        if (rootView == null) {
            // Inflated with a null parent, so the root's layout parameters from XML are not
            // resolved against a container.
            rootView = inflater.inflate(R.layout.layout_personal_homepage_about_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        /*缓存的rootView需要判断是否已经被加过parent，  如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。*/
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        // A cached view may still be attached to the container from an earlier pass, so it is
        // detached before being returned again.
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
