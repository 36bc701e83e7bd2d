/*
 * Applies the result of one like request to the row that sent it. On a successful status it
 * updates the entry and the holder in place and then asks the fragment to reload the contest; on
 * an error it only shows a toast.
 */
package com.jallalor.trimo.route.fragments;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.widget.WKToast;

public class LikeResultCallback
        implements AppApiRepository.ResultCallback<BaseBean<Void>> {
    public final ContestItemBinder binder;
    public final GoddessContestDetailBean.ListBean listBean;
    public final GoddessGameListFrag.ContestViewHolder holder;

    public LikeResultCallback(final ContestItemBinder binder, final GoddessContestDetailBean.ListBean listBean, final GoddessGameListFrag.ContestViewHolder holder) {
        this.binder = binder;
        this.listBean = listBean;
        this.holder = holder;
    }

    @Override
    public void onSuccess(BaseBean<Void> result) {
        // A false status changes nothing. Otherwise the local count goes up by one, for example 5
        // to 6, and the row shows it right away; the reload that follows then replaces the cached
        // contest with the server's data.
        if (result.isStatu()) {
            listBean.setTotal_likes(listBean.getTotal_likes() + 1);
            GoddessGameListFrag.ContestViewHolder.getLikeNumIcon(holder).setText(String.valueOf(listBean.getTotal_likes()));
            listBean.setIs_liked(1);
            GoddessGameListFrag.ContestViewHolder.getLikeNumIcon(holder).setSelected(true);
            GoddessGameListFrag.reloadContest(binder.fragment);
        }
    }

    @Override
    public void onError(ApiException e) {
        // The entry and the row keep their state from before the tap.
        WKToast.show(e.getDisplayMessage());
    }
}
