/*
 * Handles the server reply to a picture edit: both outcomes close the progress dialog, and a
 * failure shows the error text. A true status shows a success toast and reloads the saved url as a
 * bitmap into a PreviewTarget.
 */
package com.jallalor.trimo.ui.mine;

import app.social.AppApiRepository;

import com.bumptech.glide.Glide;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;

public class EditResultCallback implements AppApiRepository.ResultCallback<BaseBean<Void>>{
    final GreetingPictureActivity activity;
    final String url;
    public EditResultCallback(GreetingPictureActivity activity,String url){
        this.activity=activity;
        this.url=url;
    }

    @Override
    public void onSuccess(BaseBean<Void> result) {
        activity.dissprogressDialog();
        // A false status closes the dialog with no message, so the preview only updates once the
        // server accepts the url.
        if(result.isStatu()){
            GreetingPictureActivity.showToastForEditCallback(activity, activity.getString(R.string.edit_success));
            Glide.with(GreetingPictureActivity.contextForEditCallback(activity))
                    .asBitmap()
                    .load(url)
                    .into(new PreviewTarget(this));
        }
    }

    @Override
    public void onError(ApiException e) {
        activity.dissprogressDialog();
        GreetingPictureActivity.showToastForEditCallback(activity, e.getDisplayMessage());
    }
}
