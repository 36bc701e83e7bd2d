/*
 * Base activity that builds the screen in a fixed order and attaches fragments whose arguments are
 * copied from the intent extras. onCreate applies the screen-security flag, calls initPresenter,
 * sets the layout, then calls showModuleFragment, which usually calls addFragment. addFragment
 * gathers every extra into a map, and attachFragment instantiates the class reflectively and
 * converts the map into a Bundle by value type. An optional KeyEventHandler sees key and touch
 * events before the activity, and one lazily created progress dialog is shared by the show and
 * dismiss helpers.
 */
package com.jallalor.trimo.route.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.hjq.language.MultiLanguages;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.widget.Progress_Dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class HostBaseActivity extends FragmentActivity {

    /**
     * Created on first show, reused afterwards, and dismissed in onDestroy.
     */
    public Progress_Dialog progressDialog;
    /**
     * Always this activity; it is set in onCreate and again in onStart.
     */
    public FragmentActivity currentActivity;

    /**
     * 在 Activity 处理按键与触摸事件之前优先交给它处理
     */
    public interface KeyEventHandler {
        /**
         * @return true 表示已消费该事件
         */
        default boolean dispatchKeyEvent(KeyEvent event) {
            // The defaults return false, so an implementation overrides only the events it wants
            // and the activity's normal handling continues.
            return false;
        }

        default boolean dispatchTouchEvent(MotionEvent event) {
            return false;
        }

        /**
         * @return true 表示已消费该事件
         */
        default boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }
    }


    /**
     * Holds at most one handler: a later setKeyEventHandler replaces the earlier one, and
     * onDestroy clears it.
     */
    public KeyEventHandler keyEventHandler;

    public final Fragment attachFragment(FragmentManager fragmentManager, int containerViewId, Class<? extends Fragment> clazz, HashMap<String, Object> args) {
        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the error is
            // printed, nothing is added and null is returned.
            fragment = clazz.newInstance();
            setFragmentArguments(fragment, args);
            // This uses add rather than replace, so each call stacks another fragment in the
            // container, and commit schedules the transaction rather than running it at once.
            fragmentManager.beginTransaction()
                    .add(containerViewId, fragment)
                    .commit();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 主要用于将HashMap<String, Object> args参数复制转入保存到 Fragment的Bundle中
     */
    public final void setFragmentArguments(Fragment fragment, HashMap<String, Object> args) {
        // A bundle is always set, empty when args is null, so getArguments on the fragment is not
        // null afterwards.
        Bundle bundle = new Bundle();
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                Object value = entry.getValue();
                // Branch order decides the put method: String comes before the Serializable and
                // CharSequence checks, and Parcelable before Serializable, so a value matching
                // several types goes in under the first. A null value matches no branch and is
                // left out.
                if (value instanceof String) bundle.putString(entry.getKey(), (String) value);
                else if (value instanceof Integer) bundle.putInt(entry.getKey(), (int) value);
                else if (value instanceof Boolean) bundle.putBoolean(entry.getKey(), (boolean) value);
                else if (value instanceof Float) bundle.putFloat(entry.getKey(), (float) value);
                else if (value instanceof Long) bundle.putLong(entry.getKey(), (long) value);
                else if (value instanceof Byte) bundle.putByte(entry.getKey(), (byte) value);
                else if (value instanceof Character)
                    bundle.putChar(entry.getKey(), (char) value);
                else if (value instanceof Short) bundle.putShort(entry.getKey(), (short) value);
                else if (value instanceof Parcelable)
                    bundle.putParcelable(entry.getKey(), (Parcelable) value);
                else if (value instanceof Serializable)
                    bundle.putSerializable(entry.getKey(), (Serializable) value);
                else if (value instanceof CharSequence)
                    bundle.putCharSequence(entry.getKey(), (CharSequence) value);
                else if (value instanceof Collection) {
                    // A failed cast or put here is printed and only this entry is left out; the
                    // other entries are still copied.
                    try {
                        ArrayList<Parcelable> parcelables = (ArrayList) value;
                        bundle.putParcelableArrayList(entry.getKey(), parcelables);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        fragment.setArguments(bundle);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through MultiLanguages, so resources, including the dialog
        // strings here, resolve through the wrapped context.
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    //视图监听器优先处理
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The handler sees the event first; returning true consumes it and skips the activity's
        // own dispatch.
        if (keyEventHandler != null) {
            boolean keyEvent = keyEventHandler.dispatchKeyEvent(event);
            if (keyEvent) return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (keyEventHandler != null) {
            boolean keyEvent = keyEventHandler.dispatchTouchEvent(ev);
            if (keyEvent) return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void dissprogressDialog() {
        try {
            Dialog dialog = progressDialog;
            // Dismisses only a dialog that is showing, and any exception is printed rather than
            // thrown.
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void initPresenter();

    public abstract void showModuleFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, passing the inverse of the saved suspended-window setting.
        AppUtil.isScreenSecure(this, !OtherManager.getInstance(this).loadIsOpenSuspendedWindow());
        // initPresenter runs before the layout and showModuleFragment so subclasses can use their
        // presenter when choosing the fragment. showModuleFragment runs last so that the container
        // view exists.
        initPresenter();
        if (getLayoutId() != 0) setContentView(getLayoutId());
        currentActivity = this;
        showModuleFragment();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, and the handler is cleared after it.
        dissprogressDialog();
        super.onDestroy();
        if (keyEventHandler != null) {
            keyEventHandler = null;
        }

    }

    //视图监听器优先处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyEventHandler != null) {
            boolean lKeyDown = keyEventHandler.onKeyDown(keyCode, event);
            if (lKeyDown) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        currentActivity = this;
    }

    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String content) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            // A null message falls back to the default loading string.
            if (content == null) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(content);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public abstract int getLayoutId();

    /**
     * 子类重写以指定装载 Fragment 的容器 id，返回 0 时不装载
     */
    public int getContainerId() {
        return 0;
    }

    public <T extends Fragment> T addFragment(Class<T> clazz) {
        // Returns null without adding anything when no container is given.
        if (getContainerId() == 0) return null;
        HashMap<String, Object> arguments = new HashMap<>();
        // Every intent extra, including moduleId, is copied, so the fragment sees the same values
        // under the same keys.
        if (getIntent().getExtras() != null) {
            Set<String> keys = getIntent().getExtras().keySet();
            for (String key : keys) {
                arguments.put(key, getIntent().getExtras().get(key));
            }
        }
        return (T) attachFragment(getSupportFragmentManager(), getContainerId(), clazz, arguments);
    }

    public void setKeyEventHandler(KeyEventHandler keyEventHandler) {
        this.keyEventHandler = keyEventHandler;
    }


    public void showLoadingProgressDialog(String content) {
        showProgressDialog(content);
    }

    public void showLoadingProgressDialog(int content) {
        showProgressDialog(content);
    }

    public void showProgressDialog(int content) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            // Here 0 means no message resource and selects the default loading string; any other
            // value is taken as a string resource id.
            if (content == 0) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(getString(content));
            }
            if (getBaseContext() != null)
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
