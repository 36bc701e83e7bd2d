package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.miretix.widgetlib.widget.StyleTextView;

import dialog.BaseDialog2;

public class RankingListDescDialog extends BaseDialog2
{
    public ImageView closeButton;

    public StyleTextView diamondDescView;

    public StyleTextView accompanyDescView;

    public TextView knowButton;

    public RankingListDescDialog(Context context, int layout) {
        super(context, layout);
        // Back presses and outside touches are ignored, so inside the dialog only the two buttons
        // close it.
        setCancelableAndOutside(false, false).setTransparentBackground();
        bindViews();
    }

    public static RankingListDescDialog create(Context context) {
        return new RankingListDescDialog(context, R.layout.dialog_ranking_list_desc);
    }

    private void bindViews() {
        closeButton = findContentViewById(io.rong.imkit.R.id.iv_close);
        diamondDescView = findContentViewById(R.id.stv_diamond_desc);
        accompanyDescView = findContentViewById(R.id.stv_accompany_desc);
        knowButton = findContentViewById(R.id.tv_i_know);
        knowButton.setOnClickListener(this::onKnowClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onKnowClicked(View view) {
        cancel();
    }

    public final void onCloseClicked(View view) {
        cancel();
    }

    /**
     * Each view first receives its full text, and then the matching ranking-list label string is
     * passed to highlight.
     */
    public void setDescriptions(String diamondDesc, String accompanyDesc) {
        diamondDescView.setTextContent(diamondDesc);
        diamondDescView.highlight(getContext().getString(R.string.label_diamond_ranking_list_colon));
        accompanyDescView.setTextContent(accompanyDesc);
        accompanyDescView.highlight(getContext().getString(R.string.label_accompany_ranking_list_colon));
    }
}
