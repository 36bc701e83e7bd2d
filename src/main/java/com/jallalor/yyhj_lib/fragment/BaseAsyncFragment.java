/*
 * Keeps one progress dialog per fragment instance, created on the first show call and reused after
 * that. Every show overload sets a message and then shows the dialog. A null string or a resource
 * id of 0 falls back to the default loading text. Dismissing only acts on a dialog that exists and
 * is showing. onDestroy dismisses the dialog and then drops the reference. Exceptions from
 * building, showing or dismissing are printed rather than rethrown.
 */
package com.jallalor.yyhj_lib.fragment;

import android.os.Bundle;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.widget.Progress_Dialog;

public abstract class BaseAsyncFragment extends BaseFragment {
    /**
     * Null until the first show call and again after onDestroy; every show call in between reuses
     * the same instance.
     */
    private Progress_Dialog progressDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Dismiss runs before the reference is cleared, because once it is null nothing here can
        // reach an open dialog to close it.
        dissprogressDialog();
        progressDialog = null;
        super.onDestroy();
    }

    /**
     * 隐藏加载框
     */
    public void dissprogressDialog() {
        try {
            // The null and isShowing checks make a call with no dialog, or with one already
            // hidden, do nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示加载框
     */
    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }



    /**
     * 显示加载框
     */
    public void showProgressDialog(String msg) {
        try {
            if (progressDialog == null) {
                // Built against the hosting activity on first use; later calls only replace the
                // message.
                progressDialog = new Progress_Dialog(getActivity());
            }
            // The no-argument showLoadingProgressDialog lands here with null, which selects
            // R.string.loading_value.
            if (msg == null) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(msg);
            }
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示加载框
     */
    public void showLoadingProgressDialog(String msg) {
        showProgressDialog(msg);
    }

    /**
     * 显示加载框带文字
     */
    public void showLoadingProgressDialog(int msg) {
        // An int argument resolves to showProgressDialog(int), so msg is read as a string resource
        // id rather than as text.
        showProgressDialog(msg);
    }

    /**
     * 显示加载框带文字
     */
    public void showProgressDialog(int msg) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(getActivity());

            }
            // 0 is never a valid resource id, so it serves as "no message given" and picks the
            // default loading text.
            if (msg == 0) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(getString(msg));
            }
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
