/*
 * Collects a text description and one picked document for a task, uploads the file to OSS and then
 * submits the report. Tapping post checks both inputs, then fetchStsAndUpload gets temporary
 * credentials. createOssClient resets the upload state and builds a client. uploadFile uploads
 * filePaths one at a time and calls submitReport after the last one. fileNames backs the list
 * adapter and shares indexes with filePaths; when nothing is picked it holds a marker entry so the
 * list shows an add-file row. One loading dialog covers the credential fetch, the upload and the
 * submit, and every failure path dismisses it.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;
import app.util.UriUtils;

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
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.EditTextScrollView;
import com.jallalor.yyhj_lib.model.InnerTestReportSubmitBean;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TestReportActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Marker entry in fileNames that makes the adapter draw the add-file row instead of a file
     * row.
     */
    public final String emptyPlaceholder = "trimo_empty";
    public AppApiRepository model;
    public OSS ossClient;
    public CommonAdapter<String> adapter;
    public NestedScrollView parentContentScrollView;
    public EditTextScrollView contentScrollView;
    public EditText contentEdit;
    public RecyclerView recyclerView;
    public TextView postButton;
    public String reportDesc;
    public ActivityResultLauncher<String[]> filePicker;
    /**
     * Adapter backing list; it holds display names at the same indexes as filePaths, or just the
     * marker when no file is picked.
     */
    public ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Local paths to upload. It never contains the marker, so its size is the real number of
     * picked files.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Position of the next file in filePaths to upload; reset to 0 for each submit in
     * createOssClient.
     */
    public int uploadIndex = 0;
    /**
     * URLs of files already uploaded, in upload order; reset for each submit in createOssClient.
     */
    public List<String> uploadedUrls = new ArrayList<>();
    public int taskId;

    public TestReportActivity() {
    }

    /**
     * Opens the loading dialog, then requests STS credentials. Only code 0 with data goes on to
     * upload; any other response closes the dialog without a message.
     */
    private void fetchStsAndUpload() {
        showLoadingProgressDialog(getString(R.string.posting_please_hold_on));
        model.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> data) {
                if (data.getCode() == 0 && data.getData() != null) {
                    createOssClient(data.getData().getAccessKeyId(),
                            data.getData().getAccessKeySecret(),
                            data.getData().getSecurityToken());
                    uploadFile();
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void setupDescInput() {
        contentScrollView.bindNestedScrollView(parentContentScrollView, contentEdit);
        // The inner scroll view is bound to the outer NestedScrollView and the edit text, and
        // given a limit of 5 lines.
        contentScrollView.setLimitLineCount(5);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the text and re-checks whether posting is allowed.
                reportDesc = s.toString();
                updateSubmitButton();
            }
        });
    }

    private void setupFileList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starting with the marker makes the first render show the add-file row.
        fileNames.add(emptyPlaceholder);
        adapter = new CommonAdapter<String>(mContext, R.layout.layout_test_report_item, fileNames) {
            @Override
            public void convert(ViewHolder holder, String fileName, final int position) {
                // An empty name or the marker shows the add row; any other value shows the file
                // row with that name.
                if (TextUtils.isEmpty(fileName) || emptyPlaceholder.equals(fileName)) {
                    holder.setVisible(R.id.ll_add_file, true);
                    holder.setVisible(R.id.ll_file, false);
                } else {
                    holder.setVisible(R.id.ll_add_file, false);
                    holder.setVisible(R.id.ll_file, true);
                    holder.setText(R.id.tv_file_name, fileName);
                }
                holder.setOnClickListener(R.id.ll_add_file, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchFilePicker();
                    }
                });
                holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this row was bound.
                        removeFileAt(position);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void createOssClient(String accessKeyId, String accessKeySecret, String stsToken) {
        // Resetting here lets a retry after a failed upload start again from the first file
        // without keeping URLs from the earlier attempt.
        uploadIndex = 0;
        uploadedUrls.clear();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, stsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // A new client is built for each submit with the credentials just fetched.
        ossClient = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }

    public static void start(Context context, int taskId) {
        Intent intent = new Intent(context, TestReportActivity.class);
        // The id goes under "task_id", the key initData reads.
        intent.putExtra("task_id", taskId);
        context.startActivity(intent);
    }

    /**
     * Runs as a chain. Each successful upload increments uploadIndex and calls this method again,
     * and once the index reaches filePaths.size() it submits. Example: with one file, index 0
     * uploads, becomes 1, 1 == size, so submitReport runs.
     */
    private void uploadFile() {
        if (uploadIndex < filePaths.size()) {
            String uploadFilePath = filePaths.get(uploadIndex);
            String fileName = WKStringUtil.getGUID();
            // The extension is kept only when the last '.' comes after the last '/'. For example
            // "/a/b.pdf" gives ".pdf", while "/a.dir/file" and paths without a dot give "".
            String fileSuffix = uploadFilePath.lastIndexOf(".") > uploadFilePath.lastIndexOf("/")
                    ? uploadFilePath.substring(uploadFilePath.lastIndexOf(".")) : "";
            // A GUID filename keeps keys unique even when two picked files share a name.
            String objectKey = AliOssUtil.getOSSPhotosObjectKey() + fileName + fileSuffix;
            // The public URL is recorded only after the upload succeeds.
            String absoluteUrl = AliOssUtil.getOSSUploadUrl() + objectKey;

            PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, uploadFilePath);

            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Progress is only logged and not shown to the user.
                    L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    L.e("PutObject", "UploadSuccess");
                    L.e("ETag", result.getETag());
                    L.e("RequestId", result.getRequestId());
                    uploadIndex++;
                    uploadedUrls.add(absoluteUrl);
                    uploadFile();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // A failure ends the chain: no report is submitted and the user must post
                    // again, which fetches new credentials.
                    dissprogressDialog();

                    // 请求异常
                    String info = "";
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        info += "clientExcepion = " + clientException.getMessage() + ". ";
                    }
                    if (serviceException != null) {
                        // 服务异常
                        info += "serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = "
                                + serviceException.getRequestId() + ", HostId = " + serviceException.getHostId()
                                + ", RawMessage = " + serviceException.getRawMessage() + ".";
                    }
                    L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                    showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                }
            });
        } else {
            submitReport();
        }
    }

    /**
     * Pairs each uploaded URL with the display name at the same index, and uses "" if fileNames
     * has fewer entries.
     */
    public final void submitReport() {
        List<InnerTestReportSubmitBean> reports = new ArrayList<>();
        for (int i = 0; i < uploadedUrls.size(); i++) {
            String url = uploadedUrls.get(i);
            String fileName = (i < fileNames.size()) ? fileNames.get(i) : "";
            reports.add(new InnerTestReportSubmitBean(fileName, url));
        }

        showLoadingProgressDialog(getString(R.string.posting_please_hold_on));
        model.submitInnerTestReport(taskId, reportDesc, reports, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                dissprogressDialog();
                if (data.isStatu()) {
                    showToast(data.getMsg());
                    // On success the screen closes. If the status is false the dialog closes, the
                    // screen stays open and no message is shown.
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Posting is enabled only with a non-empty description and at least one picked path.
     */
    public final void updateSubmitButton() {
        if (!TextUtils.isEmpty(reportDesc) && filePaths != null && filePaths.size() > 0) {
            postButton.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            postButton.setEnabled(true);
        } else {
            postButton.setBackgroundResource(R.drawable.shape_dadada_100radius_bg);
            postButton.setEnabled(false);
        }
    }

    public final void launchFilePicker() {
        if (filePicker != null) {
            // Only document types whose MIME type starts with "application/" can be picked.
            filePicker.launch(new String[]{"application/*"});
        }
    }

    /**
     * Ignores results without both a name and a path. Otherwise it replaces any earlier pick, so
     * at most one file is held, and clearing fileNames also removes the marker.
     */
    public final void applyPickedFile(String fileName, String realPath) {
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(realPath)) {
            filePaths.clear();
            filePaths.add(realPath);
            fileNames.clear();
            fileNames.add(fileName);
            adapter.notifyDataSetChanged();
            updateSubmitButton();
        }
    }

    /**
     * Removes the same index from both lists to keep them aligned, and puts the marker back when
     * the list becomes empty so the add row returns.
     */
    public final void removeFileAt(int position) {
        filePaths.remove(position);
        fileNames.remove(position);
        if (fileNames.size() <= 0) {
            fileNames.add(emptyPlaceholder);
        }
        adapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        setupFileList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        model = new AppApiRepository();
        getLifecycle().addObserver(model);

        taskId = getIntent().getIntExtra("task_id", 0);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_test_report;
    }


    @Override
    public void initView() {
        // The picker launcher is registered here during view setup, before it is ever launched
        // from the list.
        filePicker = registerForActivityResult(new ActivityResultContracts.OpenDocument(),
                new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri result) {
                        if (result != null) {
                            try {
                                // Errors while resolving the name or path are caught and the user
                                // is asked to pick the file again.
                                String fileName = UriUtils.getDisplayName(mContext, result);
                                String realPath = UriUtils.getRealPath(mContext, result);
                                applyPickedFile(fileName, realPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(getString(R.string.please_reselect_file));
                            }
                        }
                    }
                });

        setTitleText(getString(R.string.test_report));

        parentContentScrollView = findViewById(R.id.parent_sv);
        contentScrollView = findViewById(R.id.parent_content_sv);
        contentEdit = findViewById(R.id.et_content);
        setupDescInput();

        initRecyclerView();

        postButton = findViewById(R.id.tv_post);
        postButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_post) {
            // These checks repeat updateSubmitButton's conditions and explain to the user which
            // input is missing.
            if (TextUtils.isEmpty(reportDesc)) {
                showToast(getString(R.string.please_input_test_report_desc));
                return;
            }

            if (filePaths == null || filePaths.size() <= 0) {
                showToast(getString(R.string.please_upload_file));
                return;
            }

            fetchStsAndUpload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(model);
    }
}
