/*
 * Adds or edits a quick-reply message. launchWithExtras packs the id, sort order and text into the
 * intent, and initData reads them back. initView uses an id of 0 to pick the add-mode title and
 * initial button style, and a text watcher keeps messageContent, the button style and a length
 * counter in step with the field. The confirm tap re-reads the field, ignores empty text, submits
 * through the repository and closes the screen when the server reports success.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

/**
 * 添加或编辑信息
 */
public class AddOrEditMessageActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Zero means a new message is being added; any other value means an existing one is being
     * edited.
     */
    public int messageId;
    public String messageContent;
    public int sortOrder;

    public AppApiRepository presenter;

    public EditText contentEditText;
    public TextView lengthCounterView;
    public TextView confirmButton;

    /**
     * @param id 信息id，为 0 时为添加
     */
    public static void launchWithExtras(Context context, int type, int id, int sort, String content) {
        // initData reads these extras back with defaults of 0 for id and sort.
        Intent intent = new Intent(context, AddOrEditMessageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("sort", sort);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }


    @Override
    public int setContentView() {
        return R.layout.activity_add_or_edit_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);

        // A missing id defaults to 0, so the screen opens in add mode.
        messageId = getIntent().getIntExtra("id", 0);
        sortOrder = getIntent().getIntExtra("sort", 0);
        messageContent = getIntent().getStringExtra("content");
    }

    @Override
    public void initView() {
        setTitleText(messageId == 0 ? getString(R.string.add_message) : getString(R.string.edit_message));

        contentEditText = findViewById(R.id.et_reply);
        lengthCounterView = findViewById(R.id.tv_length);
        confirmButton = findViewById(R.id.tv_determine);
        confirmButton.setOnClickListener(this);
        // In add mode the button starts with the color_cbc8c2 text and the efefef shape. In edit
        // mode it starts with white text and the c6a996 shape. These match what the watcher later
        // sets for empty and non-empty text.
        confirmButton.setTextColor(messageId == 0 ? mContext.getColor(R.color.color_cbc8c2) : mContext.getColor(R.color.white));
        confirmButton.setBackgroundResource(messageId == 0 ? R.drawable.shape_efefef_100radius_bg : R.drawable.shape_c6a996_100radius_bg);

        // The field is prefilled only when content is non-empty; otherwise the counter keeps its
        // layout text until the first edit.
        if (!TextUtils.isEmpty(messageContent)) {
            contentEditText.setText(messageContent);
            // Shows the length over a fixed 140, so 12 characters read 12/140.
            lengthCounterView.setText(messageContent.length() + "/" + 140);
        }

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into messageContent and restyles the button: empty text gets
                // the color_cbc8c2 look, and any text gets the white look.
                messageContent = s.toString();
                confirmButton.setTextColor(TextUtils.isEmpty(messageContent) ? mContext.getColor(R.color.color_cbc8c2) : mContext.getColor(R.color.white));
                confirmButton.setBackgroundResource(TextUtils.isEmpty(messageContent) ? R.drawable.shape_efefef_100radius_bg : R.drawable.shape_c6a996_100radius_bg);
                lengthCounterView.setText(s.length() + "/" + 140);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_determine:
                // Reads the field again instead of relying on messageContent, and returns without
                // sending anything when the text is empty.
                messageContent = contentEditText.getText().toString();
                if (TextUtils.isEmpty(messageContent)) {
                    return;
                }
                // messageId becomes submitMessage's type argument, so 0 picks the add-success
                // toast and any other id picks the update toast.
                submitMessage(messageId, messageContent, sortOrder);
                break;
            default:
                break;
        }

    }

    public final void submitMessage(int type,String messageContent,int sort) {
        // Nothing is sent while the repository is null.
        if (null != presenter) {
            presenter.saveBloggerQuickReply(type,messageContent,sort, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    // Only a non-null response with a true status closes the keyboard and
                    // finishes. Any other response leaves the screen open and the text in place.
                    if (bean != null && bean.isStatu()) {
                        WKToast.show(type == 0 ? mContext.getString(R.string.add_message_success) : mContext.getString(R.string.message_update_success));
                        KeyBoardUtil.closeKeyBoard(mContext,contentEditText);
                        finish();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // On failure the display message is shown and the entered text is kept for
                    // another try.
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here the observer is removed after super.onDestroy, guarded against a null repository.
        if (null != presenter) {
            getLifecycle().removeObserver(presenter);
        }
    }
}
