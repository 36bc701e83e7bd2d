/*
 * Handles the result of a blogger award claim: either outcome closes the loading dialog that
 * claimReward opened. Success then calls the fragment's onFirstResume, so the detail and award
 * statuses are fetched again.
 */
package com.jallalor.trimo.route.fragments;

import app.social.AppApiRepository;

import com.jallalor.networklib.helper.exception.ApiException;

public class BloggerRewardCallback implements AppApiRepository.ResultCallback<Void> {

    public final BloggerDetailCallback detailCallback;

    public BloggerRewardCallback(final BloggerDetailCallback detailCallback) {
        this.detailCallback = detailCallback;
    }

    @Override
    public void onSuccess(final Void res) {
        detailCallback.fragment.dissprogressDialog();
        detailCallback.fragment.onFirstResume();
    }

    @Override
    public void onError(final ApiException e) {
        detailCallback.fragment.dissprogressDialog();
    }
}
