/*
 * Builds four MbtiBean cards for one of four groups picked by the integer type argument, colours
 * the screen, title and explanation text by that group, and binds the cards into a grid. The type
 * and title go into the argument Bundle in newInstance and are read back in onCreate, which the
 * fragment lifecycle runs before the view exists, so initData and initView already see them. The
 * highlighted card is read from the static MyMbtiTypeActivity.mbtiType. Tapping a card posts a
 * SELECT_MY_MBTI_TYPE event instead of changing that value, and refreshAdapter rebinds the cards
 * so a changed mbtiType shows in their backgrounds.
 */
package com.jallalor.trimo.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.MyMbtiTypeActivity;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.model.MbtiBean;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one MBTI temperament group as a two-column grid of four cards, coloured by group, with the
 * card matching MyMbtiTypeActivity.mbtiType drawn in the group's selected background.
 */
public class MbtiTypeFragment extends BaseAsyncFragment {

    /**
     * Holds 0 when no arguments were given. Any value other than 0, 1 or 2 takes the SP branch in
     * initData, initView and convert alike.
     */
    public int type = 0; // 类型(0-NT / 1-NF / 2-SJ / 3-SP)
    /**
     * Filled by initData and handed to the adapter as the same list object, so it must hold its
     * entries before initView binds it.
     */
    public List<MbtiBean> mbtiBeans = new ArrayList<>();
    public String title; // 标题

    public ConstraintLayout layout;
    public RecyclerView recyclerView;
    /**
     * Null until initView runs; refreshAdapter checks for that.
     */
    public CommonAdapter<MbtiBean> adapter;

    /**
     * The values go into the argument Bundle rather than straight into fields so they survive the
     * framework recreating the fragment; onCreate copies them back into type and title.
     */
    public static MbtiTypeFragment newInstance(int type, String title) {
        MbtiTypeFragment fragment = new MbtiTypeFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putString("title",title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mbti_type, container, false);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Clearing first keeps the list at four entries if initData runs again on this instance,
        // instead of appending a second set of cards.
        mbtiBeans.clear();

        if (type == 0) { // NT
            // Every group adds its two introverted types and then its two extroverted ones (here
            // INTJ, INTP, ENTJ, ENTP), so with two columns the introverted pair fills the top row
            // and the extroverted pair the bottom row.
            mbtiBeans.add(new MbtiBean(R.mipmap.nt_normal_bg,
                    R.mipmap.icon_intj,"ENFP",R.color.color_73efbf,
                    R.mipmap.nt_language_box_bg,"INTJ",R.color.color_816891,
                    mContext.getString(R.string.mbti_nt_intj),
                    mContext.getString(R.string.mbti_nt_intj_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.nt_normal_bg,
                    R.mipmap.icon_intp,"ENTJ",R.color.color_e7c0fd,
                    R.mipmap.nt_language_box_bg,"INTP",R.color.color_816891,
                    mContext.getString(R.string.mbti_nt_intp),
                    mContext.getString(R.string.mbti_nt_intp_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.nt_normal_bg,
                    R.mipmap.icon_entj,"INTP",R.color.color_e7c0fd,
                    R.mipmap.nt_language_box_bg,"ENTJ",R.color.color_816891,
                    mContext.getString(R.string.mbti_nt_entj),
                    mContext.getString(R.string.mbti_nt_entj_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.nt_normal_bg,
                    R.mipmap.icon_entp,"INFJ",R.color.color_73efbf,
                    R.mipmap.nt_language_box_bg,"ENTP",R.color.color_816891,
                    mContext.getString(R.string.mbti_nt_entp),
                    mContext.getString(R.string.mbti_nt_entp_explain)));

        }else if (type == 1) { // NF
            mbtiBeans.add(new MbtiBean(R.mipmap.nf_normal_bg,
                    R.mipmap.icon_infj,"ENTP",R.color.color_e7c0fd,
                    R.mipmap.nf_language_box_bg,"INFJ",R.color.color_259067,
                    mContext.getString(R.string.mbti_nf_infj),
                    mContext.getString(R.string.mbti_nf_infj_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.nf_normal_bg,
                    R.mipmap.icon_infp,"ENFJ",R.color.color_73efbf,
                    R.mipmap.nf_language_box_bg,"INFP",R.color.color_259067,
                    mContext.getString(R.string.mbti_nf_infp),
                    mContext.getString(R.string.mbti_nf_infp_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.nf_normal_bg,
                    R.mipmap.icon_enfj,"INFP",R.color.color_73efbf,
                    R.mipmap.nf_language_box_bg,"ENFJ",R.color.color_259067,
                    mContext.getString(R.string.mbti_nf_enfj),
                    mContext.getString(R.string.mbti_nf_enfj_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.nf_normal_bg,
                    R.mipmap.icon_enfp,"INTJ",R.color.color_e7c0fd,
                    R.mipmap.nf_language_box_bg,"ENFP",R.color.color_259067,
                    mContext.getString(R.string.mbti_nf_enfp),
                    mContext.getString(R.string.mbti_nf_enfp_explain)));

        }else if (type == 2) { // SJ
            // All four SJ cards share one label text colour and one name colour, as do the cards
            // within each other group.
            mbtiBeans.add(new MbtiBean(R.mipmap.sj_normal_bg,
                    R.mipmap.icon_istj,"ESFP",R.color.color_eed65a,
                    R.mipmap.sj_language_box_bg,"ISTJ",R.color.color_357e8c,
                    mContext.getString(R.string.mbti_sj_istj),
                    mContext.getString(R.string.mbti_sj_istj_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.sj_normal_bg,
                    R.mipmap.icon_isfj,"ESTP",R.color.color_eed65a,
                    R.mipmap.sj_language_box_bg,"ISFJ",R.color.color_357e8c,
                    mContext.getString(R.string.mbti_sj_isfj),
                    mContext.getString(R.string.mbti_sj_isfj_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.sj_normal_bg,
                    R.mipmap.icon_estj,"ISFP",R.color.color_eed65a,
                    R.mipmap.sj_language_box_bg,"ESTJ",R.color.color_357e8c,
                    mContext.getString(R.string.mbti_sj_estj),
                    mContext.getString(R.string.mbti_sj_estj_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.sj_normal_bg,
                    R.mipmap.icon_esfj,"ISTP",R.color.color_eed65a,
                    R.mipmap.sj_language_box_bg,"ESFJ",R.color.color_357e8c,
                    mContext.getString(R.string.mbti_sj_esfj),
                    mContext.getString(R.string.mbti_sj_esfj_explain)));
        }else { // SP
            // Any type other than 0, 1 or 2 ends up here, so an unexpected value still shows four
            // SP cards rather than an empty grid.
            mbtiBeans.add(new MbtiBean(R.mipmap.sp_normal_bg,
                    R.mipmap.icon_istp,"ESFJ",R.color.color_73efbf,
                    R.mipmap.sp_language_box_bg,"ISTP",R.color.color_caab4f,
                    mContext.getString(R.string.mbti_sp_istp),
                    mContext.getString(R.string.mbti_sp_istp_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.sp_normal_bg,
                    R.mipmap.icon_isfp,"ESTJ",R.color.color_73efbf,
                    R.mipmap.sp_language_box_bg,"ISFP",R.color.color_caab4f,
                    mContext.getString(R.string.mbti_sp_isfp),
                    mContext.getString(R.string.mbti_sp_isfp_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.sp_normal_bg,
                    R.mipmap.icon_estp,"ISFJ",R.color.color_73efbf,
                    R.mipmap.sp_language_box_bg,"ESTP",R.color.color_caab4f,
                    mContext.getString(R.string.mbti_sp_estp),
                    mContext.getString(R.string.mbti_sp_estp_explain)));
            mbtiBeans.add(new MbtiBean(R.mipmap.sp_normal_bg,
                    R.mipmap.icon_esfp,"ISTJ",R.color.color_73efbf,
                    R.mipmap.sp_language_box_bg,"ESFP",R.color.color_caab4f,
                    mContext.getString(R.string.mbti_sp_esfp),
                    mContext.getString(R.string.mbti_sp_esfp_explain)));
        }



    }

    @Override
    public void initView(View view) {
        layout = view.findViewById(R.id.cl_frag);
        // The nested ternaries map types 0, 1 and 2 to their own colours and every other value to
        // the last one, which keeps the colours in step with the SP fallback in initData.
        layout.setBackgroundColor(mContext.getColor(type == 0 ? R.color.color_e7dcef :
                type == 1 ? R.color.color_d4eae0 : type == 2 ? R.color.color_d7e9ee: R.color.color_f7edd9));

        TextView tvTitle = view.findViewById(R.id.tv_title);
        // The title uses the same per-group colour that initData gives each card's name.
        tvTitle.setTextColor(mContext.getColor(type == 0 ? R.color.color_816891 :
                type == 1 ? R.color.color_259067 : type == 2 ? R.color.color_357e8c: R.color.color_caab4f));
        tvTitle.setText(title);

        TextView tvExplain = view.findViewById(R.id.tv_explain);
        // Chooses the group explanation text with the same ternary mapping, so the header text
        // matches the cards below it.
        tvExplain.setText(mContext.getString(type == 0 ? R.string.mbti_nt_explain :
                type == 1 ? R.string.mbti_nf_explain : type == 2 ? R.string.mbti_sj_explain: R.string.mbti_sp_explain));


        recyclerView = view.findViewById(R.id.recyclerview);
        // Passes mbtiBeans itself, so a later notifyDataSetChanged re-reads the same four beans
        // and their current selection state.
        setupRecyclerView(recyclerView, mbtiBeans);
    }

    private void setupRecyclerView(RecyclerView recyclerView, List<MbtiBean> mdata){
        // Two columns over four items give a two-by-two grid that scrolls vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2, RecyclerView.VERTICAL,false);

        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CommonAdapter<MbtiBean>(mContext, R.layout.layout_mbti_type_item, mdata) {
            @Override
            public void convert(ViewHolder holder, final MbtiBean bean, int pos) {
                ImageView ivBg = holder.getView(R.id.iv_bg);
                ImageView ivIcon = holder.getView(R.id.iv_character);
                TextView tvCpName = holder.getView(R.id.tv_text);
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvCareer = holder.getView(R.id.tv_career);
                TextView tvIntroduce = holder.getView(R.id.tv_introduce);

                // With mbtiType empty or null, every card gets its own normal background.
                // Otherwise only the card whose name equals mbtiType exactly, case included, gets
                // the group's selected background. For example, mbtiType "INFP" in group 1
                // highlights the second card.
                if ( !TextUtils.isEmpty(MyMbtiTypeActivity.mbtiType)){
                    // Every branch sets the image explicitly because holders are recycled, and a
                    // view bound earlier as selected would otherwise keep the selected background.
                    if (getType() == 0){
                        if (MyMbtiTypeActivity.mbtiType.equals(bean.getName())){
                            ivBg.setImageResource(R.mipmap.nt_selected_bg);
                        }else {
                            ivBg.setImageResource(bean.getBgId());
                        }
                    }else if (getType() == 1){
                        if (MyMbtiTypeActivity.mbtiType.equals(bean.getName())){
                            ivBg.setImageResource(R.mipmap.nf_selected_bg);
                        }else {
                            ivBg.setImageResource(bean.getBgId());
                        }
                    }else if (getType() == 2){
                        if (MyMbtiTypeActivity.mbtiType.equals(bean.getName())){
                            ivBg.setImageResource(R.mipmap.sj_selected_bg);
                        }else {
                            ivBg.setImageResource(bean.getBgId());
                        }
                    }else {
                        if (MyMbtiTypeActivity.mbtiType.equals(bean.getName())){
                            ivBg.setImageResource(R.mipmap.sp_selected_bg);
                        }else {
                            ivBg.setImageResource(bean.getBgId());
                        }
                    }

                }else {
                    ivBg.setImageResource(bean.getBgId());
                }

                ivIcon.setImageResource(bean.getImageId());
                // Formats the label text around this card's label name; the spans below depend on
                // where the format places that name.
                String cp_text = mContext.getString(R.string.mbti_and_s_is_cp, bean.getCp_name());
                SpannableString sp = new SpannableString(cp_text);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // Both spans assume the formatted text puts the name at offset 3. For a name like
                // ENFP (length 4), bold and colour cover characters 3 to 6, with end index 7
                // exclusive.
                sp.setSpan(styleSpan, 3, 3+bean.getCp_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getColor(bean.getCp_text_color()));
                sp.setSpan(foregroundColorSpan, 3, 3+bean.getCp_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCpName.setText(sp);
                // The label background comes from the bean, so each group's cards share that
                // group's box image.
                tvCpName.setBackgroundResource(bean.getCp_imageId_bg());
                tvName.setText(bean.getName());
                tvName.setTextColor(mContext.getColor(bean.getName_color()));
                tvCareer.setText(bean.getCareer());
                tvIntroduce.setText(bean.getIntroduce());

                // The listener is registered again on every bind and captures the bean shown now,
                // so a recycled holder reports its current card, not an earlier one.
                holder.setOnClickListener(R.id.iv_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the already selected type clears the selection
                        String mbti = bean.getName();
                        // Only an event is sent here; neither mbtiType nor the adapter is touched,
                        // so the highlight moves only after mbtiType changes and refreshAdapter
                        // runs.
                        if (mbti.equals(MyMbtiTypeActivity.mbtiType)){
                            mbti = "";
                        }
                        EventBusUtils.sendEvent(new EventBusEvent<String>(EventBusConfig.SELECT_MY_MBTI_TYPE, mbti));

                    }
                });


            }
        };
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type stays 0 (NT) and title stays null, which shows an empty title.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            title = getArguments().getString("title");
        }
    }

    /**
     * Lets the anonymous adapter read the enclosing fragment's type while it binds each card.
     */
    private int getType(){
        return type ;
    }

    /**
     * Does nothing before initView has created the adapter. After that it rebinds all four cards,
     * so convert re-reads MyMbtiTypeActivity.mbtiType and moves the selected background.
     */
    public void refreshAdapter(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

}
