/*
 * Binds SquareCommentBean nodes, registered as item type 1, into a square comment row. The body
 * text depends on the bean type: a gift message, a prize-wheel result, or the plain comment text.
 * The constructor's highlightMode chooses the colour used for the highlighted prop name. The
 * divider line shows only when the comment has no child replies, and tapping the avatar or name
 * opens PersonalHomepageActivity for the owner.
 */
package app.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.networklib.bean.SquareCommentBean;
import com.jallalor.networklib.bean.SquareCommentRepliedBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import androidx.core.content.ContextCompat;

public class SquareCommentItem extends BaseNodeProvider {

    /**
     * Mode 1 colours prop names with color_7b5094. Any other value uses color_c2a38f.
     */
    public int highlightMode;

    public SquareCommentItem(int highlightMode) {
        this.highlightMode = highlightMode;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_square_comment_item;
    }

    @Override
    public void convert(@NonNull final BaseViewHolder baseViewHolder, @NonNull final BaseNode multiTypeItem) {

        final SquareCommentBean bean = (SquareCommentBean) multiTypeItem;

        GlideImageLoad.loadAvatar(getContext(), (ImageView) baseViewHolder.getView(R.id.user_ic), (ImageView) baseViewHolder.getView(io.rong.sight.R.id.iv_auditing), bean.owner_avatar,bean.owner_avatar_status);

        if ("1".equals(bean.certified)) {
            CommonHelper.setViewVisibility(baseViewHolder.getView(R.id.iv_real), View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(baseViewHolder.getView(R.id.iv_real), View.GONE);
        }
        baseViewHolder.setText(io.rong.imkit.R.id.tv_name, bean.owner_name);

        // The level number is taken from vipscore using the app's saved level table.
        baseViewHolder.setText(R.id.tv_lv, "Lv" + SaveJsonUtil.getUserLevel(getContext(),bean.vipscore));

        DressUpUtils.showAvatarFrame(baseViewHolder.getView(io.rong.sight.R.id.iv_avatar_frame), bean.owner_avatar_frame_id);
        DressUpUtils.showHuizhangs(context, baseViewHolder.getView(R.id.iv_bozhu_sign), baseViewHolder.getView(R.id.iv_huizhang1), baseViewHolder.getView(R.id.iv_huizhang2), baseViewHolder.getView(R.id.iv_huizhang3), baseViewHolder.getView(R.id.iv_huizhang4), TypeConversionUtil.stringToInteger(bean.isblogger), bean.owner_badge_ids);

        // add_time is in seconds. It is widened to milliseconds as a long before formatting, which
        // avoids int overflow.
        baseViewHolder.setText(io.rong.imkit.R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(bean.add_time * 1000L), DateUtil.getCurrentTimeSec()));

        TextView tv_content = baseViewHolder.getView(io.rong.sight.R.id.tv_content);
        // For a gift (type 1), the line is built as a gift icon, then the given-away phrase in
        // gray, then the prop name looked up from resourceid in the highlight colour. Each
        // setForegroundColor applies to the text appended just before it.
        if (bean.type == 1) {
            String giftName = SaveJsonUtil.getPropNameById(getContext(), bean.resourceid);
            SpanUtils.with(tv_content)
                    .appendImage(R.mipmap.icon_songli)
                    .append(getContext().getString(R.string.given_away_interactive_effects))
                    .setForegroundColor(ContextCompat.getColor(getContext(), io.rong.imkit.R.color.color_595a4f))
                    .append(giftName)
                    .setForegroundColor(ContextCompat.getColor(getContext(), highlightMode == 1 ? io.rong.imkit.R.color.color_7b5094 : io.rong.sight.R.color.color_c2a38f))
                    .create();
        } else if (bean.type == 2) {//转盘中奖动态
            // A resourceid above 0 means a prop was won, and its name is shown highlighted. Zero
            // or below shows only the missed-prize phrase.
            if (bean.resourceid > 0) {
                SpanUtils.with(tv_content)
                        .appendImage(R.mipmap.icon_lunpan2)
                        .append(" " + getContext().getString(R.string.i_got_it_in_the_game) + " ")
                        .setForegroundColor(ContextCompat.getColor(getContext(), io.rong.imkit.R.color.color_595a4f))
                        .append(SaveJsonUtil.getPropNameById(getContext(), bean.resourceid))
                        .setForegroundColor(ContextCompat.getColor(getContext(), highlightMode == 1 ? io.rong.imkit.R.color.color_7b5094 : io.rong.sight.R.color.color_c2a38f))
                        .create();
            } else {
                SpanUtils.with(tv_content)
                        .appendImage(R.mipmap.icon_lunpan2)
                        .append(" " + getContext().getString(R.string.i_missed_the_prize) + " ")
                        .setForegroundColor(ContextCompat.getColor(getContext(), io.rong.imkit.R.color.color_595a4f))
                        .create();
            }
        } else {
            // Every other type shows the raw comment text with no icon or colouring.
            tv_content.setText(bean.text);
        }

        List<SquareCommentRepliedBean> repliedList = bean.child;
        // The line is visible when child is null or empty, and it is hidden as soon as at least
        // one reply exists.
        baseViewHolder.setVisible(io.rong.imkit.R.id.view_line, repliedList == null || repliedList.size() <= 0);


        // Unlike the home comment row, owner_id is not checked before the listener is attached, so
        // every row gets click targets.
        baseViewHolder.getView(io.rong.callkit.R.id.fl_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalHomepageActivity.start(context, bean.owner_id);
            }
        });

        baseViewHolder.getView(io.rong.imkit.R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalHomepageActivity.start(context, bean.owner_id);
            }
        });
    }
}
