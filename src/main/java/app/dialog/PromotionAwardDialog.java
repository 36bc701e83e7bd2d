/*
 * Displays a non-cancelable promotion dialog that shows one of two content styles and offers a
 * close button and a share button. The constructor sets size, transparency and cancel behaviour,
 * looks up both style views and binds the two buttons. showAwardState then picks the visible style
 * and shows the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;

import dialog.BaseDialog2;
import com.jallalor.trimo.route.HostPageType;

public class PromotionAwardDialog extends BaseDialog2 {
    public final View llStyleView;
    public final View tvStyleView;

    public PromotionAwardDialog(Context context, int layoutId) {
        super(context, layoutId);
        setCancelableAndOutside(false, false).setTransparentBackground();
        setHeightRatio(0.8F);
        llStyleView = findContentViewById(R.id.ll_style_1);
        tvStyleView = findContentViewById(R.id.tv_style_2);

        this.setChildClickListener(io.rong.imkit.R.id.iv_close, view -> onCloseClicked(view));
        this.setChildClickListener(R.id.tv_immediately_share, view -> onShareClicked(view));
    }

    public final void onCloseClicked(View view) {
        cancel();
    }

    /**
     * Cancels the dialog first and then opens the promotion share page.
     */
    public final void onShareClicked(View view) {
        cancel();
        HostActivity.launchModule(HostPageType.PROMOTION_SHARE);
    }

    /**
     * true shows tvStyleView and hides llStyleView, and false does the reverse, so exactly one of
     * the two styles is visible when the dialog appears.
     */
    public void showAwardState(boolean showAward) {
        tvStyleView.setVisibility(showAward ? View.VISIBLE : View.GONE);
        llStyleView.setVisibility(showAward ? View.GONE : View.VISIBLE);
        super.show();
    }

    /**
     * Factory that always uses the has-award layout, which must contain both style views and both
     * button ids.
     */
    public static PromotionAwardDialog create(Context context) {
        return new PromotionAwardDialog(context, R.layout.dialog_promotion_has_award);
    }
}
