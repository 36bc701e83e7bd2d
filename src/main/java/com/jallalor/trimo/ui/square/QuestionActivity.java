/*
 * Shows one question with two answer buttons and submits the chosen option to the server. The
 * question arrives as a Parcelable extra under "questionBean". initData also updates a per-user,
 * per-day open counter, kept as a JSON list through OtherManager. initView maps the first two keys
 * of the question's result map onto the yes and no buttons. onClick passes the matching option id
 * to submitAnswer, which uses the submitting flag to block overlapping requests and leaves the
 * screen only when the server reports success.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.QuestionBean;
import com.jallalor.networklib.bean.QuestionTimesBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the back, yes and no views registered in initView.
 */
public class QuestionActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView questionView;
    public TextView yesView;
    public TextView noView;

    /**
     * A value of -1 means the slot has not been filled yet. initView fills the yes slot first and
     * then the no slot; a result map with fewer than two entries leaves the rest at -1.
     */
    public int yesOptionId = -1;
    public int noOptionId = -1;
    public QuestionBean questionBean;

    public AppApiRepository answerRequest;
    public SharedManager sharedManager;
    public OtherManager otherManager;

    /**
     * Static helpers that let the anonymous callback in submitAnswer reach this instance's flag
     * and toast.
     */
    public static void setSubmitting(QuestionActivity activity, boolean submitting) {
        activity.submitting = submitting;
    }

    public static void showErrorToast(QuestionActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * True while an answer request is in flight. submitAnswer sets it and both callback paths
     * clear it, so extra taps are ignored until a reply arrives.
     */
    public boolean submitting = false;

    /**
     * The bean is read back in initData with getParcelableExtra under the same key, so the two key
     * strings must match.
     */
    public static void start(Context context, QuestionBean bean) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("questionBean", bean);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_question;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        answerRequest = new AppApiRepository();
        // Ties the repository to this activity's lifecycle; onDestroy removes the observer again.
        this.getLifecycle().addObserver(answerRequest);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
        questionBean = getIntent().getParcelableExtra("questionBean");
        try {
            List<QuestionTimesBean> questionTimesBeans = null;
            boolean isExist = false;
            // Stored value is a JSON list with one entry per user id. For example, an entry for
            // the current user dated today with times 2 becomes 3; an entry from an earlier date
            // resets to 1; with no entry, one is appended with times 1.
            String questionTimesJson = OtherManager.getInstance(mContext).getSaveQuestionTimes();
            if (!TextUtils.isEmpty(questionTimesJson)) {
                questionTimesBeans = GsonUtils.getListFromGson(questionTimesJson, QuestionTimesBean.class);
                for (QuestionTimesBean bean : questionTimesBeans) {
                    // The stored id is an int, so the session's string user id is converted before
                    // each comparison.
                    if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                        isExist = true;
                        if (DateUtil.getCurrentDate().equals(bean.getDate())) {
                            bean.setTimes((bean.getTimes() + 1));
                        } else {
                            bean.setTimes(1);
                        }
                        break;
                    }
                }
                // The list is written back after the loop even when no entry matched; the branch
                // below then writes it again with the new entry.
                OtherManager.getInstance(mContext).setSaveQuestionTimes(GsonUtils.toJson(questionTimesBeans));
            } else {
                questionTimesBeans = new ArrayList<>();
            }
            if (!isExist) {
                QuestionTimesBean bean = new QuestionTimesBean();
                bean.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                bean.setDate(DateUtil.getCurrentDate());
                bean.setTimes(1);
                questionTimesBeans.add(bean);
                OtherManager.getInstance(mContext).setSaveQuestionTimes(GsonUtils.toJson(questionTimesBeans));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.uc_bg);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        this.findViewById(R.id.nav_back).setOnClickListener(this);
        questionView = findViewById(R.id.tv_question);
        yesView = findViewById(R.id.tv_yes);
        noView = findViewById(R.id.tv_no);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
        if (null != questionBean) {
            questionView.setText(questionBean.getTopic());
            if (null != questionBean.getResultmap()) {
                // Map iteration order decides which option becomes "yes". Each key is parsed to an
                // integer option id, and keys after the second are ignored.
                for (String key : questionBean.getResultmap().keySet()) {
                    if (yesOptionId == -1) {
                        yesOptionId = TypeConversionUtil.stringToInteger(key);
                        yesView.setText(questionBean.getResultmap().get(key));
                    } else if (noOptionId == -1) {
                        noOptionId = TypeConversionUtil.stringToInteger(key);
                        noView.setText(questionBean.getResultmap().get(key));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.nav_back) {
            this.onBackPressed();
        } else if (i == R.id.tv_no) {
            // Without a question, either answer button simply closes the screen.
            if (null != questionBean) {
                submitAnswer(noOptionId);
            } else {
                this.onBackPressed();
            }

        } else if (i == R.id.tv_yes) {
            if (null != questionBean) {
                submitAnswer(yesOptionId);
            } else {
                this.onBackPressed();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getLifecycle().removeObserver(answerRequest);
    }

    /**
     * Sends the question id, the chosen option id and the full result map. On success with a false
     * status, the flag is cleared and the screen stays open with no message; on error, the
     * exception's display message is shown as a toast.
     */
    public final void submitAnswer(int optionId) {
        if (this.submitting) {
            return;
        }
        this.submitting = true;
        this.answerRequest.answerQuestion2(this.questionBean.getId(), optionId, this.questionBean.getResultmap(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                QuestionActivity.setSubmitting(QuestionActivity.this, false);
                if (bean.isStatu()) {
                    QuestionActivity.this.onBackPressed();
                }
            }

            @Override
            public void onError(ApiException exception) {
                QuestionActivity.setSubmitting(QuestionActivity.this, false);
                QuestionActivity.showErrorToast(QuestionActivity.this, exception.getDisplayMessage());
            }
        });
    }
}
