/*
 * Bottom-sheet dialog that shows a three-column grid of tag labels with close and save actions.
 * onCreateView inflates the layout and wires the two buttons, and setUiBeforShow fills the grid
 * each time the dialog is about to be shown.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TagSelectDialog extends BottomBaseDialog<TagSelectDialog> implements View.OnClickListener {



    public Context context;
    public RecyclerView recyclerView;
    public int tagType;
    public TagActionListener callback;
    /**
     * Rebuilt in setupTagList on every call, so repeated shows never grow it past nine entries.
     */
    public List<String> tags = new ArrayList<>();


    public TagSelectDialog(Context context, int tagType) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.tagType = tagType;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_select_tag_layout, null);
        recyclerView = view.findViewById(R.id.rv_tag);
        view.findViewById(R.id.iv_tag_close).setOnClickListener(this);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // The grid is built here rather than in onCreateView, and it relies on recyclerView having
        // been found there first.
        setupTagList(recyclerView);
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * Returns this so the call can be chained between construction and show.
     */
    public TagSelectDialog setCallback(TagActionListener callback) {
        this.callback = callback;
        return this;
    }

    public List<String> selectedTags = new ArrayList<>();
    public final void setupTagList(RecyclerView recyclerView) {
        // Cleared first, so each call leaves exactly nine entries: three labels, each added three
        // times in the same order.
        tags.clear();
        tags.add("可换装");
        tags.add("仅限音频");
        tags.add("可视频");
        tags.add("可换装");
        tags.add("仅限音频");
        tags.add("可视频");
        tags.add("可换装");
        tags.add("仅限音频");
        tags.add("可视频");
        // Three columns with nine entries give three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_tag_layout, tags) {
            @Override
            public void convert(ViewHolder holder, String tag, int position) {
                holder.setText(R.id.rtv_item_tag, tag);
                holder.setOnClickListener(R.id.rtv_item_tag, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(selectedTags.isEmpty()){

                        }
                    }
                });
            }
        });
    }


    public final void save() {

    }

    @Override
    public void onClick(View view) {
        // Close dismisses the dialog, while save only calls save() and does not dismiss here.
        switch (view.getId()) {
            case R.id.iv_tag_close:
                dismiss();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    public interface TagActionListener{
        void onTagAction();
    }

}
