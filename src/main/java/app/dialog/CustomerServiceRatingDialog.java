/*
 * Bottom sheet for rating a customer-service session: it shows the agent's avatar, name and time,
 * a wrapping group of tags, five stars and a message box with a 200-character counter. Three
 * fields hold the user's choices: selectedTagCode from a tag tap, rating from a star tap and
 * message from the text watcher. A change to a tag, a star or the typed text calls
 * updateSubmitButton to restyle the submit button. A submit tap passes the tag code, message,
 * rating and the constructor's serviceType to the RatingSubmitListener. Back presses and outside
 * touches do not close it, and within the dialog only the close icon calls dismiss.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jallalor.yyhj_lib.model.CommentTypesBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class CustomerServiceRatingDialog extends BottomBaseDialog<CustomerServiceRatingDialog> implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private RoundImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView questionView;
    private RecyclerView tagRecyclerView;
    private CommonAdapter<CommentTypesBean> tagAdapter;
    private ImageView hintButton;
    private ImageView ratingStar1;
    private ImageView ratingStar2;
    private ImageView ratingStar3;
    private ImageView ratingStar4;
    private ImageView ratingStar5;
    private EditText messageInput;
    private TextView submitView;
    private TextView numberView;
    private LinearLayout instructionLayout;

    private RatingSubmitListener listener;

    private boolean anonymous = false;
    /**
     * Picks the title: 0 selects the unresolved-issue prompt and any other value the
     * solved-problem tips; the same value is passed back on submit.
     */
    private int serviceType;
    private String avatarUrl;
    private String customerName;
    private String time;
    /**
     * A separate list filled from the constructor argument, so later changes to the caller's list
     * do not reach the tag adapter.
     */
    private List<CommentTypesBean> tagList = new ArrayList<>();
    /**
     * Ordered from star one to star five; setRating relies on this order to select the first stars
     * up to the rating.
     */
    private List<ImageView> starViews = new ArrayList<>();

    /**
     * Empty until a tag is tapped; both the enabled button style and the submit check require it
     * to be non-empty.
     */
    private String selectedTagCode = "";
    private String message = "";
    /**
     * 0 means no star chosen yet; the star clicks set values 1 to 5.
     */
    private int rating = 0;

    public CustomerServiceRatingDialog(Context context, int serviceType, String avatarUrl, String customerName, String time, List<CommentTypesBean> tagList) {
        super(context);
        // Back presses and outside touches are ignored, so the user leaves through the close icon.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.serviceType = serviceType;
        this.avatarUrl = avatarUrl;
        this.customerName = customerName;
        this.time = time;
        this.tagList.clear();
        this.tagList.addAll(tagList);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, com.jallalor.trimo.R.layout.dialog_customer_service_rating_bottom, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        inflate.findViewById(R.id.iv_close).setOnClickListener(this);
        titleView = inflate.findViewById(R.id.tv_title);
        titleView.setText(serviceType == 0 ? context.getString(R.string.prompt_for_unresolved_customer_issues) : context.getString(R.string.tips_for_solving_customer_problems));
        avatarView = inflate.findViewById(R.id.riv_customer_service_avatar);
        if (!TextUtils.isEmpty(avatarUrl)) {
            GlideImageLoad.loadHeadImage(context.getApplicationContext(),avatarUrl,avatarView);
        }
        nameView = inflate.findViewById(R.id.tv_name);
        nameView.setText(customerName);
        timeView = inflate.findViewById(R.id.tv_time);
        timeView.setText(time);

        questionView = inflate.findViewById(com.jallalor.trimo.R.id.tv_title1);
        // Greys out the first occurrence of the bracketed choose-one text inside the question text
        // taken from the layout; when indexOf finds nothing it returns -1 and the text is set back
        // without a span.
        String content = questionView.getText().toString();
        String compareContent = context.getString(R.string.bracket_choose_one);
        SpannableString spannedText = new SpannableString(content);
        int indexOf = content.indexOf(compareContent);
        // Computed before the check but used only when the text was found; for example, a
        // 6-character phrase found at index 10 is spanned from 10 to 16.
        int endIndex = compareContent.length() + indexOf;
        if (indexOf != -1) {
            spannedText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_b5b5b5)),indexOf, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        questionView.setText(spannedText);
        tagRecyclerView = inflate.findViewById(R.id.recyclerView);
        initRecyclerView();
        hintButton = inflate.findViewById(com.jallalor.trimo.R.id.iv_hint);
        hintButton.setOnClickListener(this);
        instructionLayout = inflate.findViewById(com.jallalor.trimo.R.id.ll_instruction);
        ratingStar1 = inflate.findViewById(com.jallalor.trimo.R.id.iv_radting1);
        ratingStar1.setOnClickListener(this);
        ratingStar2 = inflate.findViewById(com.jallalor.trimo.R.id.iv_radting2);
        ratingStar2.setOnClickListener(this);
        ratingStar3 = inflate.findViewById(com.jallalor.trimo.R.id.iv_radting3);
        ratingStar3.setOnClickListener(this);
        ratingStar4 = inflate.findViewById(com.jallalor.trimo.R.id.iv_radting4);
        ratingStar4.setOnClickListener(this);
        ratingStar5 = inflate.findViewById(com.jallalor.trimo.R.id.iv_radting5);
        ratingStar5.setOnClickListener(this);
        // Cleared first so that the list holds exactly these five views even if initView runs
        // again.
        starViews.clear();
        starViews.add(ratingStar1);
        starViews.add(ratingStar2);
        starViews.add(ratingStar3);
        starViews.add(ratingStar4);
        starViews.add(ratingStar5);

        messageInput = inflate.findViewById(com.jallalor.trimo.R.id.et_message);
        numberView = inflate.findViewById(R.id.tv_number);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The counter shows the current length against 200, such as "37/200", and is
                    // hidden while the box is empty.
                    numberView.setText(s.length() + "/200");
                    CommonHelper.setViewVisibility(numberView,s.length() > 0 ? View.VISIBLE : View.GONE);
                    // message mirrors the typed text; the catch branch resets both it and the
                    // counter to empty.
                    message = s.toString();
                    updateSubmitButton();
                } catch (Exception e) {
                    numberView.setText("0" + "/200");
                    CommonHelper.setViewVisibility(numberView,View.GONE);
                    message = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitView = inflate.findViewById(com.jallalor.trimo.R.id.tv_submit);
        submitView.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Rebinds every tag so that the previously selected tag loses its highlight and the new one
     * gains it; it does nothing before the adapter exists, and exceptions raised during the
     * refresh are caught rather than propagated.
     */
    private void refreshTags() {
        if (tagAdapter == null) {
            return;
        }
        try {
            tagAdapter.notifyItemRangeChanged(0, tagAdapter.getItemCount());
        } catch (ArrayIndexOutOfBoundsException ignore) {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        // Row direction with wrapping lets tags of different widths flow onto as many lines as
        // they need.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW); // 设置主轴排列方式
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP); // 设置多行显示
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH); // 设置项目在交叉轴上的对齐方式
        flexboxLayoutManager.setAutoMeasureEnabled(true);
        tagRecyclerView.setLayoutManager(flexboxLayoutManager);
        tagRecyclerView.setClipToPadding(false);
        tagAdapter = new CommonAdapter<CommentTypesBean>(context, com.jallalor.trimo.R.layout.layout_service_tag_item, tagList) {
            @Override
            public void convert(ViewHolder holder, CommentTypesBean item, int position) {
                TextView tagName = holder.getView(R.id.tv_name);
                tagName.setText(item.getName());
                // Selection is matched by code, so any tag whose code equals the stored one is
                // drawn highlighted; because equals is called on selectedTagCode, a null item code
                // simply does not match.
                if (selectedTagCode.equals(item.getCode())) {
                    tagName.setTextColor(mContext.getColor(io.rong.sight.R.color.white));
                    tagName.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    tagName.setTextColor(mContext.getColor(io.rong.sight.R.color.color_c2a38f));
                    tagName.setBackgroundResource(com.jallalor.trimo.R.drawable.shape_efe7da_1stroke_ffffff_solid_100radius_bg);
                }
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only one code is stored, so tapping another tag replaces the selection
                        // rather than adding to it.
                        selectedTagCode = item.getCode();
                        refreshTags();
                        updateSubmitButton();
                    }
                });
            }
        };

        tagRecyclerView.setAdapter(tagAdapter);
    }



    public void setRatingListener(RatingSubmitListener listener) {
        this.listener = listener;
    }

    public interface RatingSubmitListener {
        void onRatingSubmit(String tagCode, String message, int rating, int serviceType);
    }

    private void setRating(int rating) {
        this.rating = rating;
        if (!starViews.isEmpty()) {
            for (int i = 0; i < starViews.size(); i++) {
                // Stars with an index below the rating are selected: a rating of 3 selects stars
                // 0, 1 and 2 and clears 3 and 4.
                starViews.get(i).setSelected(i < rating);
            }
        }
        updateSubmitButton(); // Check if submit button can be enabled after rating change
    }

    private void updateSubmitButton() {
        // The button looks enabled only when a tag is chosen, a rating is set and the input box
        // has text; it reads the box directly rather than the message field.
        submitView.setTextColor(context.getColor(!TextUtils.isEmpty(selectedTagCode) && rating != 0 && !TextUtils.isEmpty(messageInput.getText().toString()) ? io.rong.sight.R.color.white : R.color.color_cbc8c2));
        submitView.setBackgroundResource(!TextUtils.isEmpty(selectedTagCode) && rating != 0 && !TextUtils.isEmpty(messageInput.getText().toString()) ? R.drawable.shape_c2a38f_100radius_bg : R.drawable.shape_efefef_100radius_bg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == com.jallalor.trimo.R.id.iv_hint) {
            if (instructionLayout != null) {
                // The hint icon toggles the instruction block between visible and gone.
                CommonHelper.setViewVisibility(instructionLayout, instructionLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        } else if (id == com.jallalor.trimo.R.id.iv_radting1) {
            setRating(1);
        } else if (id == com.jallalor.trimo.R.id.iv_radting2) {
            setRating(2);
        } else if (id == com.jallalor.trimo.R.id.iv_radting3) {
            setRating(3);
        } else if (id == com.jallalor.trimo.R.id.iv_radting4) {
            setRating(4);
        } else if (id == com.jallalor.trimo.R.id.iv_radting5) {
            setRating(5);
        } else if (id == com.jallalor.trimo.R.id.tv_submit) {
            // Submitting needs a tag, a rating and a listener; the message is passed as stored and
            // may be empty. The dialog does not dismiss itself after submitting.
            if (!TextUtils.isEmpty(selectedTagCode) && rating != 0 && listener != null) {
                listener.onRatingSubmit(selectedTagCode, message, rating, serviceType);
            }
        }
    }


    @Override
    public void setUiBeforShow() {

    }

    /**
     * Shows the sheet with background dimming turned off.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

}
