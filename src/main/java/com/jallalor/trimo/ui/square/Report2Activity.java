/*
 * Runs a report form for a trend, a user or a chat partner, where the user picks a report type,
 * writes a description and may attach up to nine images. Submitting checks that a type and a
 * description are present. Without images it posts the report straight away. With images it
 * fetches STS credentials, builds an OSS client and uploads the images one after another through
 * chained async callbacks, collecting each cloud URL, and then posts the report with those URLs
 * joined by commas. The launch mode comes from the "act_type" extra set by the static starters,
 * and `paths` and `selectedList` are kept index-aligned, both by the picker and by EventBus
 * preview events.
 */
package com.jallalor.trimo.ui.square;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.EducationalLevelConstellationDialog;
import com.jallalor.trimo.widget.EditTextScrollView;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.core.MediaPathResolver;

public class Report2Activity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Obtained in initData; used only after a successful chat report (act types 5 and 6) to update
     * locally stored chat data.
     */
    public SharedManager sharedManager;
    // 最多可选图片数量
    public static final int MAX_PICTURE_COUNT = 9;

    /**
     * 选择举报类型
     */
    public LinearLayout ll_report_type;

    /**
     * 类型文字显示
     */
    public TextView tv_report_type;

    /**
     * 提交
     */
    public TextView tv_report;

    /**
     * 最外层滚动
     */
    public NestedScrollView parent_sv;

    /**
     * 内容滚动
     */
    public EditTextScrollView parent_content_sv;

    /**
     * 举报说明内容
     */
    public EditText et_content;

    /**
     * 当前说明字数文字
     */
    public TextView tv_number;

    /**
     * 图片布局
     */
    public LinearLayout ll_picture;

    /**
     * 图片容器
     */
    public RecyclerView recyclerview;

    /**
     * Adapter over the same `paths` instance, so any change to that list must be followed by
     * notifyDataSetChanged to show up.
     */
    public CommonAdapter<String> mAdapter;

    /**
     * 图片路径
     */
    public ArrayList<String> paths = new ArrayList<>();

    /**
     * 选择的图片列表
     */
    public ArrayList<LocalMedia> selectedList;

    // 举报说明内容
    public String content;

    /**
     * Added as a lifecycle observer in initData and removed in onDestroy.
     */
    public AppApiRepository requestHelper;
    // 举报类型
    public int reportType, actType, linkId, userId;
    /**
     * Filled only when the activity is started through startChatReport; otherwise null.
     */
    public String chatTargetId;

    /**
     * Created on the first tap of the type row and then reused for later taps.
     */
    public EducationalLevelConstellationDialog typeDialog;

    /**
     * Rebuilt for each submission that has images, from freshly fetched STS credentials.
     */
    public OSS mOss;

    // 已上传图片数量
    public int picturesCount = 0;
    // 已上传的图片服务器路径
    public List<String> urls = new ArrayList<>();

    @Override
    public int setContentView() {
        return R.layout.layout_report2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository follows this activity's lifecycle through the observer registration.
        requestHelper = new AppApiRepository();
        getLifecycle().addObserver(requestHelper);
        sharedManager = SharedManager.getInstance(mContext);
        // 注册
        EventBusUtils.register(Report2Activity.this);

        // initView reads actType to choose the title, so it depends on this value being read here;
        // an absent extra yields 0.
        actType = getIntent().getIntExtra("act_type", 0);
        linkId = getIntent().getIntExtra("link_id", 0);
        userId = getIntent().getIntExtra("userid", 0);
        chatTargetId = getIntent().getStringExtra("chatTargetId");
    }

    @Override
    public void initView() {
        ll_report_type = (LinearLayout) findViewById(R.id.ll_report_type);
        ll_report_type.setOnClickListener(this);
        tv_report_type = (TextView) findViewById(R.id.tv_report_type);

        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setOnClickListener(this);

        parent_sv = (NestedScrollView) findViewById(R.id.parent_sv);

        parent_content_sv = (EditTextScrollView) findViewById(R.id.parent_content_sv);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_number = (TextView) findViewById(R.id.tv_number);

        // Types 1 and 3 only set a title. Types 5 and 6 also preset reportType to 2 and fill in
        // its label, so the user can submit without opening the type dialog.
        if (actType == 1) {
            setTitleText(getString(R.string.reporting_trend));
        } else if (actType == 3) {
            setTitleText(getString(R.string.report_user));
        } else if (actType == 5 || actType == 6) {
            setTitleText(getString(R.string.report));
            reportType = 2;
            tv_report_type.setText(mContext.getString(R.string.yellow_related));
        }

        initContentInput();
        initPictureViews();
    }

    private void initContentInput() {
        // Links the custom inner scroll view to the outer NestedScrollView and the editor, so that
        // scrolling the text works inside the scrolling page.
        parent_content_sv.bindNestedScrollView(parent_sv, et_content);
        parent_content_sv.setLimitLineCount(8);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the character count over 200, for example typing 37 characters gives
                // "37/200". It also stores the text on every change, so onClick always checks the
                // latest content, and clearing the field stores "", which is rejected.
                tv_number.setText(s.toString().length() + "/" + 200);
                setContent(Report2Activity.this, s.toString());
            }
        });
    }

    private void initPictureViews() {
        ll_picture = (LinearLayout) findViewById(R.id.ll_picture);
        // This row and fl_picture lead to the same onClick branch.
        ll_picture.setOnClickListener(this);

        findViewById(R.id.fl_picture).setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        initPictureRecyclerView();
    }

    private void initPictureRecyclerView() {
        // Horizontal strip of thumbnails.
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The adapter gets both the activity and the shared paths list, so it can display and act
        // on the current selection.
        mAdapter = new ReportPictureAdapter(this, mContext, R.layout.layout_report2_item, paths);
        recyclerview.setAdapter(mAdapter);
    }

    /**
     * Trend report: act_type 1 with the trend id in link_id; userid stays at its default of 0.
     */
    public static void startTrendReport(Context context, int linkId) {
        Intent intent = new Intent(context, Report2Activity.class);
        intent.putExtra("act_type", 1);
        intent.putExtra("link_id", linkId);
        context.startActivity(intent);
    }

    /**
     * Chat report from a user context: act_type 5, which presets the report type and triggers the
     * local chat-data update after success.
     */
    public static void startUserReportFromChat(Context context, int userId) {
        Intent intent = new Intent(context, Report2Activity.class);
        intent.putExtra("act_type", 5);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    /**
     * Plain user report: act_type 3, with the reported user in userid.
     */
    public static void startReportUser(Context context, int userId) {
        Intent intent = new Intent(context, Report2Activity.class);
        intent.putExtra("act_type", 3);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    /**
     * Same as mode 5, but as act_type 6, and it also carries the chat target id.
     */
    public static void startChatReport(Context context, int userId, String chatTargetId) {
        Intent intent = new Intent(context, Report2Activity.class);
        intent.putExtra("act_type", 6);
        intent.putExtra("userid", userId);
        intent.putExtra("chatTargetId", chatTargetId);
        context.startActivity(intent);
    }

    /**
     * 初始化OSS客户端
     *
     * @param accessKeyId     id
     * @param secretKeyId     密钥验证
     * @param securityToken   验证令牌
     */
    private void initOssClient(String accessKeyId, String secretKeyId, String securityToken) {
        // Resetting here means a retry after a failed upload starts again from the first image and
        // does not append duplicate URLs to the previous ones.
        picturesCount = 0;
        urls.clear();
        // The STS credential provider uses temporary credentials, so a fresh token is fetched for
        // each submission rather than reused.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        // Up to five requests may run at once, but uploadPicturesToOss only starts the next upload
        // after the previous one succeeds.
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        mOss = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }

    /**
     * 展示举报类型弹窗
     */
    private void showTypeDialog() {
        // The preselection below is applied only when the dialog is first built; on later openings
        // the dialog keeps its own state.
        if (typeDialog == null) {
            typeDialog = new EducationalLevelConstellationDialog(mContext).setMode(2).setListener(new EducationalLevelConstellationDialog.OnSelectListener() {
                @Override
                public void onSelected(String value, int position) {
                    // The list position of the chosen item becomes reportType, and the visible
                    // label is set from the chosen value.
                    setReportType(Report2Activity.this, position);
                    tv_report_type.setText(value);
                    typeDialog.dismiss();
                }
            });
            // Preselects the current label, for example the preset label shown in modes 5 and 6.
            if (!TextUtils.isEmpty(tv_report_type.getText().toString().trim())) {
                typeDialog.setSelected(tv_report_type.getText().toString().trim());
            }
        }

        typeDialog.show();
    }

    /**
     * The picker opens only when every requested permission is granted (`all` true); a partial
     * grant does nothing.
     */
    private void requestPermissionAndPickPictures() {
        // 请求相机和读取图片权限
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            // Passes the current selection so the picker opens with it already
                            // chosen, capped at MAX_PICTURE_COUNT.
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext, MAX_PICTURE_COUNT, selectedList, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // The picker returns the full new selection, which replaces
                                    // the old one.
                                    setSelectedMedia(result);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, true);
                        }
                    }
                });
    }

    private void setSelectedMedia(ArrayList<LocalMedia> list) {
        // A null or empty result keeps the previous selection unchanged.
        if (list == null || list.size() < 1) return;
        this.selectedList = list;
        // Rebuilt from scratch so that paths stays index-aligned with the new list.
        paths.clear();
        for (int i = 0; i < list.size(); i++) {
            paths.add(MediaPathResolver.resolvePath(list.get(i)));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void removePicture(int index) {
        // Removes the same index from both lists to keep them aligned.
        selectedList.remove(index);
        paths.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    private void fetchStsToken() {
        // The progress dialog stays up across all the uploads; it is dismissed on errors, and
        // submitReport shows it again and its own callbacks dismiss it.
        showLoadingProgressDialog(getString(R.string.reporting_please_hold_on));
        requestHelper.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> data) {
                // A nonzero code or missing data just dismisses the dialog, with no toast.
                if (data.getCode() != 0 || data.getData() == null) {
                    dissprogressDialog();
                    return;
                }
                // 初始化OSS客户端
                initOssClient(data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(), data.getData().getSecurityToken());
                // 执行上传图片
                uploadPicturesToOss();
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showStsErrorToast(Report2Activity.this, e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_report_type:
                showTypeDialog();
                break;
            case R.id.tv_report:
                // Checks run in order: type first, then content; the first one that fails shows
                // its toast and stops.
                if (reportType == 0) {
                    showToast(getString(R.string.please_click_to_select_the_type_of_report));
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.please_input_report_content_desc));
                    return;
                }
                // 有图片时先上传图片至OSS,再提交所有信息给服务器
                if (selectedList != null && selectedList.size() > 0) {
                    // 获取OSS上传凭证Token
                    fetchStsToken();
                } else {
                    // With no images, urls is normally empty, so the report is sent with an empty
                    // photos field.
                    submitReport();
                }
                break;
            case R.id.ll_picture:
            case R.id.fl_picture:
                // Picking is offered only while fewer than nine images are shown; with nine, a tap
                // is ignored.
                if(paths.size()<MAX_PICTURE_COUNT){
                    requestPermissionAndPickPictures();
                }
                break;
        }
    }

    // 依次上传图片至OSS
    private void uploadPicturesToOss() {
        // Acts as a loop through callbacks: each success increments picturesCount and calls this
        // method again. With three images, indices 0, 1 and 2 are uploaded, then the count is 3
        // and submitReport runs.
        if (picturesCount < selectedList.size()) {
            // 多图上传,方法递归调用,直到所有图片上传完毕
            String path = paths.get(picturesCount);
            // Object name is a GUID plus the media's width and height, for example
            // "<guid>-1080x1920".
            String fileName = WKStringUtil.getGUID() + "-" + selectedList.get(picturesCount).getWidth() + "x" + selectedList.get(picturesCount).getHeight();
            // Keeps the extension only when the last dot comes after the last slash: "/a/b.jpg"
            // gives ".jpg", while "/a.b/c" gives "".
            String point = path.lastIndexOf(".") > path.lastIndexOf("/") ? path.substring(path.lastIndexOf(".")) : "";
            String objectKey = AliOssUtil.getOSSPhotosObjectKey() + fileName + point;
            // The URL recorded for this image in the report, built from the same key used for the
            // upload.
            String cloudUrl = AliOssUtil.getOSSUploadUrl() + objectKey;
            // 上传图片
            PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, path);
            // 设置上传进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Progress is only logged; the UI shows just the loading dialog.
                    L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            // 非阻塞(异步)调用方法
            mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    L.e("PutObject", "UploadSuccess");
                    L.e("ETag", result.getETag());
                    L.e("RequestId", result.getRequestId());
                    // 图片上传成功,图片上传数量+1
                    picturesCount = picturesCount + 1;
                    // 收集一下上传成功的图片的服务器路径
                    urls.add(cloudUrl);
                    // 继续上传
                    uploadPicturesToOss();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                      ServiceException serviceException) {
                    // A failure ends the chain: no further images are uploaded and no report is
                    // submitted.
                    dissprogressDialog();
                    // 请求异常
                    String exceptionMsg = "";
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        exceptionMsg += "clientExcepion = " + clientExcepion.getMessage() + ". ";
                    }
                    if (serviceException != null) {
                        // 服务异常
                        exceptionMsg = exceptionMsg + "serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = " + serviceException.getRequestId()
                                + ", HostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage() + ".";
                    }
                    // The same text is both logged and shown to the user.
                    L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + exceptionMsg);
                    showUploadErrorToast(Report2Activity.this, getString(R.string.description_failed_to_upload_aliyun_oss) + exceptionMsg);
                }
            });
        } else {
            // 所有图片上传结束
            submitReport();
        }
    }

    public final void submitReport() {
        // 拼接相片文件列表
        String photos = "";
        // Joins the URLs with commas, for example two URLs give "u1,u2"; an empty list gives "".
        for (String url : urls) {
            if (!TextUtils.isEmpty(photos)) {
                photos += ",";
            }
            photos += url;
        }
        showLoadingProgressDialog(getString(R.string.reporting_please_hold_on));
        requestHelper.report2(actType, content, linkId, photos, reportType, userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                dissprogressDialog();
                // When the status flag is false, the dialog is dismissed but nothing is shown and
                // the activity stays open.
                if (data.isStatu()) {
                    showReportSuccessToast(Report2Activity.this, getString(R.string.report_success));

                    // After a chat-mode report, userId is saved through saveRiskPornChatData with
                    // an empty value and removed from the JSON id list held under
                    // getRiskPornChatUserId.
                    if (actType == 5 || actType == 6) {
                        // 举报成功, 在本地存储这个聊天对象
                        sharedManager.saveRiskPornChatData(String.valueOf(userId), "");
                        // 如果 risk_porn_chat_user 包含这个id也要去除
                        List<String> riskPornChatUserIds = new ArrayList<>();
                        String riskPornChatUserIdsStr = sharedManager.getRiskPornChatUserId();
                        if (!TextUtils.isEmpty(riskPornChatUserIdsStr)) {
                            // The stored value is a JSON array of id strings, which is parsed into
                            // a list.
                            List<String> list = GsonUtils.getListFromGson(riskPornChatUserIdsStr, String.class);
                            if (!list.isEmpty()) riskPornChatUserIds.addAll(list);
                        }
                        // The list is written back only when it actually contained the id, so an
                        // unchanged list is not saved again.
                        if (!riskPornChatUserIds.isEmpty() && riskPornChatUserIds.contains(String.valueOf(userId))) {
                            riskPornChatUserIds.remove(String.valueOf(userId));
                            String nextUserIds = GsonUtils.toJson(riskPornChatUserIds);
                            // 保存至本地
                            sharedManager.saveRiskPornChatUserId(nextUserIds);
                        }
                    }
                    // Leaves the form only after a successful report.
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showReportErrorToast(Report2Activity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * 通过eventbus接收选择的举报图片
     *
     * @param eventBusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        // Handles the preview-confirm event, which replaces the selection. Unlike
        // setSelectedMedia, it accepts an empty list and clears all thumbnails; a null list is
        // ignored.
        if (eventBusEvent.getCode() == EventBusConfig.LOCAL_MEDIA_PREVIEW_COMFIRM) {
            // 举报的图片视频返回给我
            if (eventBusEvent.getData() == null) return;
            EventBusEntity eventBusEntity = (EventBusEntity) eventBusEvent.getData();
            // 取出选择的图片
            ArrayList<LocalMedia> list = eventBusEntity.localMediaResult;
            if (list != null) {
                selectedList = list;
                paths.clear();
                if (!selectedList.isEmpty()) {
                    for (int i = 0; i < selectedList.size(); i++) {
                        paths.add(MediaPathResolver.resolvePath(selectedList.get(i)));

                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Static forwarders that let outside code reach this activity's private members and state
     * through an activity reference.
     */
    public static void onMediaSelected(Report2Activity activity, ArrayList<LocalMedia> localMedia) {
        activity.setSelectedMedia(localMedia);
    }

    public static void removePictureAt(Report2Activity activity, int position) {
        activity.removePicture(position);
    }

    public static void initOssClientWithSts(Report2Activity activity, String accessKeyId, String accessKeySecret, String securityToken) {
        activity.initOssClient(accessKeyId, accessKeySecret, securityToken);
    }

    public static void uploadNextPicture(Report2Activity activity) {
        activity.uploadPicturesToOss();
    }

    public static int getActType(Report2Activity activity) {
        return activity.actType;
    }

    public static ArrayList getSelectedMedia(Report2Activity activity) {
        return activity.selectedList;
    }

    public static TextView getNumberText(Report2Activity activity) {
        return activity.tv_number;
    }

    /**
     * Same write path the type dialog uses; a value of 0 puts the form back into the "no type"
     * state.
     */
    public static void setReportType(Report2Activity activity, int reportType) {
        activity.reportType = reportType;
    }

    public static TextView getReportTypeText(Report2Activity activity) {
        return activity.tv_report_type;
    }

    public static EducationalLevelConstellationDialog getTypeDialog(Report2Activity activity) {
        return activity.typeDialog;
    }

    public static void setContent(Report2Activity activity, String content) {
        activity.content = content;
    }

    public static int getUserId(Report2Activity activity) {
        return activity.userId;
    }

    public static List getUploadedUrls(Report2Activity activity) {
        return activity.urls;
    }

    public static int getUploadedCount(Report2Activity activity) {
        return activity.picturesCount;
    }

    /**
     * Changing this count changes which image uploadPicturesToOss sends next.
     */
    public static void setUploadedCount(Report2Activity activity, int count) {
        activity.picturesCount = count;
    }

    public static SharedManager getSharedManager(Report2Activity activity) {
        return activity.sharedManager;
    }

    public static Context getActivityContext(Report2Activity activity) {
        return activity.mContext;
    }

    public static void showReportSuccessToast(Report2Activity activity, String msg) {
        activity.showToast(msg);
    }

    public static void showReportErrorToast(Report2Activity activity, String msg) {
        activity.showToast(msg);
    }

    public static void showStsErrorToast(Report2Activity activity, String msg) {
        activity.showToast(msg);
    }

    public static void showUploadErrorToast(Report2Activity activity, String msg) {
        activity.showToast(msg);
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in initData.
        super.onDestroy();
        // 取消注册
        getLifecycle().removeObserver(requestHelper);
        EventBusUtils.unregister(Report2Activity.this);
    }

    // 发送举报信息给对方，消息类型为 command，名称为 "report"。
    public final void sendReportMessage(String targetId, String content) {
        // Builds a command message named "report" whose payload is the given content, wraps it for
        // a private conversation with targetId, and sends it with the three remaining arguments
        // left null.
        CommandMessage command = CommandMessage.obtain("report", content);
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, command);
        RongIM.getInstance().sendMessage(message, null, null, null);
    }
}
