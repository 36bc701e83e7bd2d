/*
 * Non-cancelable list dialog for choosing a test environment. Each row shows an environment's
 * name, and tapping a row passes its index to the listener and dismisses the dialog.
 * setEnvironments and setListener are chained before showing. onCreateView finds the RecyclerView,
 * and setupList wraps the environments list held at that moment in an adapter, so a list set after
 * that point is not the one displayed.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.TestEnvironmentSelectionData;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:    环境测试选择
 */
public class TestEnvironmentEelectionDialog extends BaseDialog<TestEnvironmentEelectionDialog> {

    public RecyclerView recyclerView;

    public OnEnvironmentSelectedListener listener;
    public CommonAdapter<TestEnvironmentSelectionData> adapter;
    public List<TestEnvironmentSelectionData> environments = new ArrayList<>();

    public TestEnvironmentEelectionDialog(Context context) {
        super(context, true);

        // 设置点击对话框外面不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Requires recyclerView to be assigned first, which onCreateView does just before calling this
     * method.
     */
    public final void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<TestEnvironmentSelectionData>(mContext, R.layout.item_test_environment_selection, environments) {
            @Override
            public void convert(ViewHolder viewHolder, final TestEnvironmentSelectionData data, final int position) {
                // The listener receives the adapter position, not the data object, so callers map
                // it back through the same list they passed to setEnvironments. When no listener
                // is set, a tap only dismisses the dialog.
                viewHolder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 调用监听
                        if (listener != null)
                            listener.onEnvironmentSelected(position);

                        dismiss();
                    }
                });
                viewHolder.setText(R.id.tv_name, data.getEnvironment_name());

                // The divider under each row is hidden only for the last row. With three
                // environments, position 2 hides it and positions 0 and 1 show it.
                if(position == environments.size() - 1)
                    CommonHelper.setViewVisibility(viewHolder.getView(R.id.view_line), View.GONE);
                else
                    CommonHelper.setViewVisibility(viewHolder.getView(R.id.view_line), View.VISIBLE);

            }
        };
        recyclerView.setAdapter(adapter);
    }

    public TestEnvironmentEelectionDialog setListener(OnEnvironmentSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public TestEnvironmentEelectionDialog setEnvironments(List<TestEnvironmentSelectionData> environments) {
        // A null list is ignored and the list held before is kept, which is initially an empty
        // one.
        if (environments != null) {
            this.environments = environments;
        }
        return this;
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_test_environment_selection, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_test);

        setupList();
        return rootView;
    }

    /**
     * 显示时不使本窗口焦点外区域变暗
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void setUiBeforShow() {
    }

    public interface OnEnvironmentSelectedListener {
        void onEnvironmentSelected(int position);
    }
}
