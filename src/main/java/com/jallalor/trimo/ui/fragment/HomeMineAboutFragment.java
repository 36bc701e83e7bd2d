/*
 * Shows the "about" section of a user profile from a PersonalInfoBean. Each field goes into its
 * own row, and a row is hidden when its value is empty. Tag fields hold comma-joined ids; these
 * are turned into names and drawn as colored chips. When the info carries an Instagram user id and
 * token, images are fetched from the Instagram Graph API into a horizontal list. Data arrives
 * through updatePersonalInfo or the saved bundle, and initData renders it only after the view is
 * inflated. The fetched URLs live in mediaUrls, which the adapter, the network callbacks and the
 * photo preview all share.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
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

import androidx.annotation.NonNull;

import app.dialog.MbtiInfoDialog;
import app.intimacy.MbtiDataProvider;

import com.luck.picture.lib.thread.PictureThreadUtils;
import com.jallalor.networklib.bean.InstagramOauthBean;
import com.jallalor.networklib.bean.LablesBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.MbtiShowDataBean;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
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

/**
 * Rows are bound only from the fields below, which initView fills once per inflated tree. Only the
 * MBTI row's click does anything here.
 */
public class HomeMineAboutFragment extends BaseRxLazyFragment implements View.OnClickListener {
  /**
   * Kept across onCreateView calls, so the layout is inflated and bound once and then reused.
   */
  public View rootView;

  //生日
  public LinearLayout birthdayLayout;
  public TextView birthdayText;

  //公会
  public LinearLayout guildLayout;
  public TextView guildText;

  //所在地
  public LinearLayout areaLayout;
  public TextView areaText;

  //文化程度
  public LinearLayout educationalLevelLayout;
  public TextView educationalLevelText;

  //职业
  public LinearLayout professionLayout;
  public TextView professionText;

  //星座
  public LinearLayout constellationLayout;
  public TextView constellationText;

  //MBTI
  public LinearLayout mbtiLayout;
  public TextView mbtiText;

  //我的个性
  public LinearLayout myPersonalityLayout;
  public TagFlowLayout myPersonalityFlow;

  //个人形象
  public LinearLayout myShapeLayout;
  public TagFlowLayout myShapeFlow;

  //社交目的
  public LinearLayout socialPurposeLayout;
  public TagFlowLayout socialPurposeFlow;

  //我擅长的
  public LinearLayout myTopicLayout;
  public TagFlowLayout myTopicFlow;

  //我的兴趣
  public LinearLayout myInterestLayout;
  public TagFlowLayout myInterestFlow;

  //他的形象
  public LinearLayout otherShapeLayout;
  public TextView otherShapeText;
  //他的个性
  public LinearLayout otherPersonalityLayout;
  public TextView otherPersonalityText;

  public LinearLayout placeLayout;
  public TextView placeText;

  public LinearLayout instagramLayout;
  public RecyclerView instagramRecycler;
  public CommonAdapter<String> instagramAdapter;
  public int selectedPosition = -1;
  /**
   * Backing list handed to the adapter by reference. Network callbacks append to it and call
   * notifyDataSetChanged rather than building a new adapter. It is created as an ArrayList, so the
   * preview's cast to ArrayList holds.
   */
  public List<String> mediaUrls = new ArrayList<>();
  /**
   * Set to true before the media request starts and back to false only on failure. After a success
   * it stays true even if no image was added.
   */
  private boolean instagramRequested;
  /**
   * Null until updatePersonalInfo or a restore sets it. While null, initData and the MBTI click do
   * nothing. It is saved under the key "personalInfoBean".
   */
  public PersonalInfoBean personalInfo;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Views are found and isPrepared is set before lazyLoad, because lazyLoad and initData both
    // return early until isPrepared is true.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.layout_home_mine_about_f, null);
      //初始化界面
      initView();
      isPrepared = true;
      // If the fragment is not yet visible, lazyLoad returns and the bean is rendered by a later
      // lazyLoad or updatePersonalInfo call.
      lazyLoad();
    }
    //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，
    //要不然会发生这个rootView已经有parent的错误。
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }

    // This restore happens after the first-inflate lazyLoad, so that lazyLoad call does not see
    // this value, and the restored value is rendered here instead.
    if (savedInstanceState != null) {
      // 恢复数据
      personalInfo = savedInstanceState.getParcelable("personalInfoBean");
      // By this point rootView exists and isPrepared is true, so the restored bean is rendered at
      // once.
      initData();
    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    boolean loadIsOpenSuspendedWindow = OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow();
    // Screen security is turned on only when the suspended-window setting is off.
    AppUtil.isScreenSecure(getActivity(), loadIsOpenSuspendedWindow ? false : true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Only the MBTI, other-shape, other-personality and place rows register this fragment as their
   * click listener.
   */
  private void initView() {
    //生日
    birthdayLayout = rootView.findViewById(R.id.ll_birthday);
    birthdayText = rootView.findViewById(R.id.tv_birthday);
    //公会
    guildLayout = rootView.findViewById(R.id.ll_guild);
    guildText = rootView.findViewById(R.id.tv_guild);
    //所在地
    areaLayout = rootView.findViewById(R.id.ll_area);
    areaText = rootView.findViewById(R.id.tv_area);
    //文化程度
    educationalLevelLayout = rootView.findViewById(R.id.ll_educational_level);
    educationalLevelText = rootView.findViewById(R.id.tv_educational_level);
    //职业
    professionLayout = rootView.findViewById(R.id.ll_profession);
    professionText = rootView.findViewById(R.id.tv_profession);
    //星座
    constellationLayout = rootView.findViewById(R.id.ll_constellation);
    constellationText = rootView.findViewById(R.id.tv_constellation);
    //MBTI
    mbtiLayout = rootView.findViewById(R.id.ll_mbti);
    mbtiLayout.setOnClickListener(this);
    mbtiText = rootView.findViewById(R.id.tv_mbti);
    //我的个性
    myPersonalityLayout = rootView.findViewById(R.id.ll_my_personality);
    myPersonalityFlow = rootView.findViewById(R.id.tfl_my_personality);
    //个人形象
    myShapeLayout = rootView.findViewById(R.id.ll_my_shape);
    myShapeFlow = rootView.findViewById(R.id.tfl_my_shape);
    //社交目的
    socialPurposeLayout = rootView.findViewById(R.id.ll_social_purpose);
    socialPurposeFlow = rootView.findViewById(R.id.tfl_social_purpose);
    //自己的擅长的
    myTopicLayout = rootView.findViewById(R.id.ll_my_topic);
    myTopicFlow = rootView.findViewById(R.id.tfl_my_topic);
    //自己的兴趣爱好
    myInterestLayout = rootView.findViewById(R.id.ll_my_interest);
    myInterestFlow = rootView.findViewById(R.id.tfl_my_interest);
    instagramLayout = rootView.findViewById(R.id.ll_instagram);
    instagramRecycler = rootView.findViewById(R.id.recyclerview_instagram);
    // Must come after instagramRecycler is looked up, since setupInstagramList configures it.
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

  public final void setupInstagramList() {
    instagramRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
    // The adapter keeps mediaUrls itself, so later appends show up after a notify.
    instagramAdapter = new InstagramMediaAdapter(mContext, R.layout.layout_mine_about_instagram_item, mediaUrls);
    instagramRecycler.setAdapter(instagramAdapter);
  }

  /**
   * 初始化设置个人信息
   *
   * @param selectedPosition
   * @param info
   */
  public void updatePersonalInfo(int selectedPosition, PersonalInfoBean info) {
    // If the view is not ready yet, initData returns early, but the values stay stored for the
    // first lazyLoad to render.
    this.selectedPosition = selectedPosition;
    this.personalInfo = info;
    //初始化数据
    initData();
  }

  /**
   * Each row is shown or hidden from the current bean, so calling this again re-renders in place.
   * If getInfo() is null, the birthday, area and Instagram rows keep their earlier state. If
   * getMaterial() is null, the education through interest rows and the MBTI row do the same.
   */
  public void initData() {
    if (personalInfo == null || !isPrepared) {
      return;
    }
    if (personalInfo.getInfo() != null) {
      //生日
      if (!TextUtils.isEmpty(personalInfo.getInfo().getBirthday())) {
        CommonHelper.setViewVisibility(birthdayLayout, View.VISIBLE);
        birthdayText.setText(personalInfo.getInfo().getBirthday());
      } else {
        CommonHelper.setViewVisibility(birthdayLayout, View.GONE);
        // The text is cleared because the constellation fallback below reads it back from this
        // TextView.
        birthdayText.setText("");
      }
      //所在地
      if (!TextUtils.isEmpty(personalInfo.getInfo().getCity())) {
        CommonHelper.setViewVisibility(areaLayout, View.VISIBLE);
        areaText.setText(personalInfo.getInfo().getCity());
      } else {
        CommonHelper.setViewVisibility(areaLayout, View.GONE);
      }
      // The fetch runs only while mediaUrls is empty and no request is made yet, so repeated
      // initData calls do not request again. Once requested, the Instagram row's visibility is left as it was.
      if (mediaUrls.size() <= 0 && !instagramRequested) {
        //如果是绑定了Instagram，那么就显示Instagram官方的图片
        if (!TextUtils.isEmpty(personalInfo.getInfo().getFackbookuserid()) && !TextUtils.isEmpty(personalInfo.getInfo().getFackbooktoken())) {
          CommonHelper.setViewVisibility(instagramLayout, View.VISIBLE);
          instagramRequested = true;
          fetchInstagramMedia(personalInfo.getInfo().getFackbookuserid(), personalInfo.getInfo().getFackbooktoken());
        } else {
          CommonHelper.setViewVisibility(instagramLayout, View.GONE);
        }
      }
    }

    if (personalInfo.getMaterial() != null) {
      //文化程度
      if (!TextUtils.isEmpty(personalInfo.getMaterial().getEducate())) {
        CommonHelper.setViewVisibility(educationalLevelLayout, View.VISIBLE);
        educationalLevelText.setText(personalInfo.getMaterial().getEducate());
      } else {
        CommonHelper.setViewVisibility(educationalLevelLayout, View.GONE);
      }
      //职业
      if (!TextUtils.isEmpty(personalInfo.getMaterial().getProfession())) {
        CommonHelper.setViewVisibility(professionLayout, View.VISIBLE);
        professionText.setText(personalInfo.getMaterial().getProfession());
      } else {
        CommonHelper.setViewVisibility(professionLayout, View.GONE);
      }
      // Read from the TextView rather than the bean. If getInfo() was null, it holds whatever an
      // earlier call or the layout left there.
      String birthdayStr = birthdayText.getText().toString().trim();
      //星座
      if (!TextUtils.isEmpty(personalInfo.getMaterial().getConstellation())) {
        CommonHelper.setViewVisibility(constellationLayout, View.VISIBLE);
        constellationText.setText(personalInfo.getMaterial().getConstellation());
      } else {
        // With no constellation given, one is derived from the birthday. An empty birthday or "0"
        // hides the row and clears its text.
        if (!TextUtils.isEmpty(birthdayStr) && !"0".equals(birthdayStr)) {
          CommonHelper.setViewVisibility(constellationLayout, View.VISIBLE);
          constellationText.setText(DateUtil.getTime2Tower2(mContext, birthdayStr));
        } else {
          CommonHelper.setViewVisibility(constellationLayout, View.GONE);
          constellationText.setText("");
        }
      }
      //MBTI
      if (!TextUtils.isEmpty(personalInfo.getMbti())) {
        CommonHelper.setViewVisibility(mbtiLayout, View.VISIBLE);
        String mbti = personalInfo.getMbti();
        MbtiShowDataBean mbtiShowData = MbtiDataProvider.getMbtiShowData(mContext, mbti);
        if (mbtiShowData != null) {
          String mbtiNameStr = mbtiShowData.getMbtiName();
          int colorInt = mbtiShowData.getColor();
          // This overrides the VISIBLE set just above, so an MBTI code with no display name hides
          // the row. If getMbtiShowData returns null, the row is hidden and its text cleared.
          CommonHelper.setViewVisibility(mbtiLayout, TextUtils.isEmpty(mbtiNameStr) ? View.GONE : View.VISIBLE);
          // The color is taken as a resource id and applied only when positive. Otherwise the text
          // keeps its current color.
          if (colorInt > 0) {
            mbtiText.setTextColor(mContext.getColor(colorInt));
          }
          mbtiText.setText(mbtiNameStr);
        } else {
          CommonHelper.setViewVisibility(mbtiLayout, View.GONE);
          mbtiText.setText("");
        }
      } else {
        CommonHelper.setViewVisibility(mbtiLayout, View.GONE);
        mbtiText.setText("");
      }
      //我的个性
      if (!TextUtils.isEmpty(personalInfo.getMaterial().getPersonality())) {
        CommonHelper.setViewVisibility(myPersonalityLayout, View.VISIBLE);
        // The first argument is the tagType code from bindTagFlow: 0 for personality, 2 for social
        // purpose, 3 for topic, 4 for hobby, and 1 for labels below.
        bindTagFlow(0, myPersonalityFlow);
      } else {
        CommonHelper.setViewVisibility(myPersonalityLayout, View.GONE);
      }
      //社交目的
      if (!TextUtils.isEmpty(personalInfo.getMaterial().getSocialpurpose())) {
        CommonHelper.setViewVisibility(socialPurposeLayout, View.VISIBLE);
        bindTagFlow(2, socialPurposeFlow);
      } else {
        CommonHelper.setViewVisibility(socialPurposeLayout, View.GONE);
      }
      //我的擅长
      if (!TextUtils.isEmpty(personalInfo.getMaterial().getTopic())) {
        CommonHelper.setViewVisibility(myTopicLayout, View.VISIBLE);
        bindTagFlow(3, myTopicFlow);
      } else {
        CommonHelper.setViewVisibility(myTopicLayout, View.GONE);
      }
      if (!TextUtils.isEmpty(personalInfo.getMaterial().getHobby())) {
        //我的兴趣
        CommonHelper.setViewVisibility(myInterestLayout, View.VISIBLE);
        bindTagFlow(4, myInterestFlow);
      } else {
        CommonHelper.setViewVisibility(myInterestLayout, View.GONE);
      }
    }
    //我的形象
    if (personalInfo.getLables() != null && personalInfo.getLables().size() > 0) {
      CommonHelper.setViewVisibility(myShapeLayout, View.VISIBLE);
      bindTagFlow(1, myShapeFlow);
    } else {
      CommonHelper.setViewVisibility(myShapeLayout, View.GONE);
    }
  }

  /**
   * @param tagType 标签类型：0性格、1标签、2社交目的、3擅长话题和帮助、4兴趣爱好
   * @param flow    标签的父类容器
   */
  public final void bindTagFlow(int tagType, TagFlowLayout flow) {
    List<String> strings = null;
    //标签的背景（0：f6cd8f，1：f6ba8f，2：ffa183，3：f58b7d，4：f87272）
    int backgroundRes;
    switch (tagType) {
      case 0:
        strings = SaveJsonUtil.getTagNameListByTagIds(mContext, personalInfo.getMaterial().getPersonality());
        backgroundRes = R.drawable.shape_f6cd8f_100radius_bg;
        break;
      case 1:
        // Ids are joined with a comma placed only between entries. Labels with ids 3, 7 and 9 give
        // "3,7,9", the same form as the material id strings.
        String lablesId = "";
        List<LablesBean> lables = personalInfo.getLables();
        for (LablesBean lable : lables) {
          if (!TextUtils.isEmpty(lablesId)) {
            lablesId += ",";
          }
          lablesId += lable.getLabelid();
        }
        strings = SaveJsonUtil.getTagNameListByTagIds(mContext, lablesId);
        backgroundRes = R.drawable.shape_f6ba8f_100radius_bg;
        break;
      case 2:
        strings = SaveJsonUtil.getTagNameListByTagIds(mContext, personalInfo.getMaterial().getSocialpurpose());
        backgroundRes = R.drawable.shape_ffa183_100radius_bg;
        break;
      case 3:
        strings = SaveJsonUtil.getTagNameListByTagIds(mContext, personalInfo.getMaterial().getTopic());
        backgroundRes = R.drawable.shape_f58b7d_100radius_bg;
        break;
      case 4:
        strings = SaveJsonUtil.getTagNameListByTagIds(mContext, personalInfo.getMaterial().getHobby());
        backgroundRes = R.drawable.shape_f87272_100radius_bg;
        break;
      default:
        backgroundRes = 0;
        break;
    }

    // backgroundRes is assigned on every branch and never changed afterward, so the anonymous
    // adapter can capture it.
    flow.setAdapter(new TagAdapter<String>(strings) {
      @Override
      public View getView(FlowLayout parent, int position, String tag) {
        // Each chip is a new TextView with an 8dp right and bottom margin for spacing, a 29dp
        // minimum height, 14dp side padding and white 14sp text.
        TextView tv = new TextView(mContext);
        //设置样式
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(mContext, 8);
        layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 8);
        tv.setMinHeight(DensityUtil.dp2px(mContext, 29));
        tv.setPadding(DensityUtil.dp2px(mContext, 14), 0, DensityUtil.dp2px(mContext, 14), 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setBackgroundResource(backgroundRes);
        tv.setTextSize(14);
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv.setText(tag);
        tv.setLayoutParams(layoutParams);
        return tv;
      }
    });
  }

  @Override
  public void lazyLoad() {
    // Both flags are needed: isPrepared means the views exist and isVisible means the fragment is
    // shown.
    if (!isPrepared || !isVisible) {
      return;
    }
    //防止多次加载数据
    if (mHasLoadedOnce) {
      return;
    }
    //是否第一次加载扥标识
    mHasLoadedOnce = true;
    //初始化数据
    initData();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // 保存实例状态
    outState.putParcelable("personalInfoBean", personalInfo);
  }

  @Override
  public void onClick(View v) {
    //MBTI
    if (v.getId() == R.id.ll_mbti) {
      // Opens the dialog with the raw MBTI code, even when it is empty.
      if (personalInfo != null) {
        String mbti = personalInfo.getMbti();
        new MbtiInfoDialog(mContext, mbti).show();
      }
    }
  }

  /**
   * Builds a GET to the Graph API media edge of the user and enqueues it on a new OkHttpClient.
   * OkHttp calls back on a background thread, so each result is posted to the UI thread before it
   * touches fields or the adapter. IMAGE items are added directly, each CAROUSEL_ALBUM item starts
   * one children request, and other media types are skipped.
   */
  private void fetchInstagramMedia(String userId, String accessToken) {
    String url = "https://graph.instagram.com/" + userId + "/media?fields=id,caption,media_type,media_url,permalink,thumbnail_url,timestamp,username&access_token=" + accessToken;

    Request request = new Request.Builder().url(url).get().build();
    new OkHttpClient.Builder().build().newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        PictureThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            L.e("InstagramTag", "获取instagram用户媒体列表失败 = " + e.getMessage());
            // Clearing the flag lets the next initData call retry while mediaUrls is still empty.
            instagramRequested = false;
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // The body is read here on the callback thread, which keeps network reading off the main
        // thread. The resulting string is captured for the Runnable.
        String bodyStr = response.body().string();

        PictureThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            L.e("InstagramTag", "获取instagram用户媒体列表成功 = " + bodyStr);
            InstagramOauthBean result = GsonUtils.getObjectFromGson(bodyStr, InstagramOauthBean.class);
            if (result != null && result.getData() != null && result.getData().size() > 0) {
              for (InstagramOauthBean.InstagramOauthMediaBean dataItem : result.getData()) {
                L.e("InstagramTag", "获取instagram用户媒体列表 = " + dataItem.getMedia_url());
                // Album entries carry no single image, so their media id goes to the children
                // request and their own URL is not added.
                if ("CAROUSEL_ALBUM".equals(dataItem.getMedia_type())) {
                  //如果是轮播就需要获取子列表里面的图片
                  fetchInstagramChildren(dataItem.getId(), accessToken);
                } else if ("IMAGE".equals(dataItem.getMedia_type())) {
                  //如果是图片，那么就直接获取
                  mediaUrls.add(dataItem.getMedia_url());
                }
              }
              // The notify runs only for a non-empty response. Album images arrive in later
              // responses, so they are appended after the images from this page.
              instagramAdapter.notifyDataSetChanged();
            }
          }
        });
      }
    });

  }

  /**
   * The first argument is the album's media id, passed as dataItem.getId(). Every child's
   * media_url is appended whatever its type, and a failure is only logged, without touching
   * instagramRequested.
   */
  private void fetchInstagramChildren(String userId, String accessToken) {
    String url = "https://graph.instagram.com/" + userId + "/children?fields=id,media_url&access_token=" + accessToken;
    Request request = new Request.Builder().url(url).get().build();
    new OkHttpClient.Builder().build().newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        PictureThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            L.e("InstagramTag", "获取instagram用户媒体信息失败 = " + e.getMessage());
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        String bodyStr = response.body().string();

        PictureThreadUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            L.e("InstagramTag", "获取instagram用户媒体信息成功 = " + bodyStr);
            InstagramOauthBean result = GsonUtils.getObjectFromGson(bodyStr, InstagramOauthBean.class);
            if (result != null && result.getData() != null && result.getData().size() > 0) {
              for (InstagramOauthBean.InstagramOauthMediaBean dataItem : result.getData()) {
                L.e("InstagramTag", "获取instagram用户媒体信息 = " + dataItem.getMedia_url());
                // Each child URL is appended to the same shared list, in the order the response
                // lists them.
                mediaUrls.add(dataItem.getMedia_url());
              }
              instagramAdapter.notifyDataSetChanged();
            }
          }
        });
      }
    });
  }

  /**
   * An inner class, so convert can hand the fragment's mediaUrls to the preview.
   */
  public class InstagramMediaAdapter extends CommonAdapter<String> {

    public InstagramMediaAdapter(Context context, int layoutId, List<String> datas) {
      super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final String item, int position) {
      holder.setOnClickListener(R.id.siv_image, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The preview gets the whole list plus the tapped position, so it opens at that image
          // among all fetched URLs.
          PictureSelectorUtil.showPhotoViewPreview(mContext, (ArrayList<String>) mediaUrls, position, false);
        }
      });

      // view_left is visible only on the first item.
      holder.setVisible(R.id.view_left, position == 0);
      // Each URL loads center-cropped into the item's image view.
      GlideImageLoad.loadCenterCropImage(mContext, item, holder.getView(R.id.siv_image));
    }
  }
}
