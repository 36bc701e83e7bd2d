/*
 * Shows Chinese and English as toggleable chat languages and hands the chosen ones to a callback.
 * selectedLanguages holds the selection: a code mapped to its bean is selected, a code mapped to
 * null or absent is not. onCreateView refills the map with both languages, and initRecyclerView
 * sets the starting selection from languageCode and builds the list. Each item click updates the
 * map, the confirm button's state and style, and redraws the list.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.SelectLanguageBean;
import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LanguageSelectDialog extends BaseDialog<LanguageSelectDialog> implements View.OnClickListener {

    public ImageView closeButton;
    public RecyclerView recyclerView;
    public TextView confirmButton;
    /**
     * HashMap, so the order of languages in the list and in the callback result follows hash
     * order, not insertion order.
     */
    public Map<String, SelectLanguageBean> selectedLanguages = new HashMap<>();
    public LanguageSelectCallback resultCallback;
    public Context context;
    public String languageCode = "";

    public interface LanguageSelectCallback {
        void onResult(List<SelectLanguageBean> selectedLanguages);
    }

    public LanguageSelectDialog(Context context, String languageCode) {
        super(context, true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.languageCode = languageCode;
    }

    /**
     * The list is built before the map is changed, so both languages always appear and only their
     * highlight depends on languageCode. "zh" leaves only Chinese selected, "en" only English, an
     * empty code neither, and any other code both.
     */
    private void initRecyclerView() {
        List<SelectLanguageBean> languageList = new ArrayList<>();
        for (String key : selectedLanguages.keySet()) {
            languageList.add(selectedLanguages.get(key));
        }
        if (!TextUtils.isEmpty(languageCode)) {
            if (languageCode.equals("zh")) {
                selectedLanguages.put("en", null);
            } else if (languageCode.equals("en")) {
                selectedLanguages.put("zh", null);
            }
        } else {
            selectedLanguages.put("zh", null);
            selectedLanguages.put("en", null);
        }
        // Confirm starts disabled even when a language is preselected; it is enabled only after an
        // item click leaves at least one selection.
        confirmButton.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RecyclerView.Adapter adapter = new LanguageAdapter(context,R.layout.layout_language_item, languageList);
        recyclerView.setAdapter(adapter);
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setResultCallback(LanguageSelectCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Confirm passes the selected beans without closing the dialog, so the caller has to dismiss
     * it; close dismisses without calling back.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == io.rong.imkit.R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_determine) {
            if (resultCallback != null) {
                Set<String> selectedKeys = selectedLanguages.keySet();
                List<SelectLanguageBean> selectedLanguageList = new ArrayList<>();
                for (String key : selectedKeys) {
                    if (selectedLanguages.get(key) != null) {
                        selectedLanguageList.add(selectedLanguages.get(key));
                    }
                }
                if (resultCallback != null) {
                    resultCallback.onResult(selectedLanguageList);
                }
            }
        }
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.dialog_select_preferred_chat_language, null);
        closeButton = view.findViewById(io.rong.imkit.R.id.iv_close);
        closeButton.setOnClickListener(this);
        recyclerView = view.findViewById(io.rong.sight.R.id.recyclerview);
        confirmButton = view.findViewById(R.id.tv_determine);
        confirmButton.setOnClickListener(this);
        selectedLanguages.clear();
        // 选择语言 zh en
        SelectLanguageBean bean0 = new SelectLanguageBean("zh", "中文");
        SelectLanguageBean bean1 = new SelectLanguageBean("en", "English");
        selectedLanguages.put("zh", bean0);
        selectedLanguages.put("en", bean1);
        initRecyclerView();
        return view;
    }

    public class LanguageAdapter extends CommonAdapter<SelectLanguageBean> {

        public LanguageAdapter(Context context, int layoutId, List<SelectLanguageBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, final SelectLanguageBean bean, int position) {
            TextView textView = holder.getView(R.id.tv_language);
            String code = bean.getCode();
            String name = bean.getName();
            textView.setText(name);
            // An item counts as selected only when its code maps to a non-null bean; text color
            // and background both follow that test.
            textView.setTextColor(selectedLanguages.containsKey(code) && selectedLanguages.get(code) != null ? mContext.getColor(io.rong.sight.R.color.white) : mContext.getColor(io.rong.imkit.R.color.color_4a4843));
            textView.setBackgroundResource(selectedLanguages.containsKey(code) && selectedLanguages.get(code) != null ? R.drawable.shape_c2a38f_8radius_bg : 0);

            holder.setOnClickListener(R.id.tv_language, new LanguageItemClickListener(this, code, bean));
        }

        public class LanguageItemClickListener implements View.OnClickListener {
            public final LanguageAdapter adapter;
            public final String code;
            public final SelectLanguageBean bean;


            public LanguageItemClickListener(LanguageAdapter adapter, String code, SelectLanguageBean bean) {
                this.adapter = adapter;
                this.code = code;
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                // Deselecting removes the key rather than mapping it to null; afterwards confirm
                // is enabled when any value is non-null, and the whole list is redrawn to refresh
                // highlights.
                if (selectedLanguages.containsKey(code) && selectedLanguages.get(code) != null) {
                        selectedLanguages.remove(code);
                } else {
                    selectedLanguages.put(code, bean);
                }
                boolean canConfirm = false;
                for (String key : selectedLanguages.keySet()) {
                    if (selectedLanguages.get(key) != null) {
                        canConfirm = true;
                    }
                }
                confirmButton.setEnabled(canConfirm);
                confirmButton.setTextColor(adapter.mContext.getColor(canConfirm ? io.rong.sight.R.color.white : io.rong.imkit.R.color.color_cbc8c2));
                confirmButton.setBackgroundResource(canConfirm ? io.rong.imkit.R.drawable.shape_c2a38f_100radius_bg : io.rong.imkit.R.drawable.shape_efefef_100radius_bg);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
