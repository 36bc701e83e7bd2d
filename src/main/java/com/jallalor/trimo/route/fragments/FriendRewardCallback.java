/*
 * Handles the result of a friend award claim: both outcomes dismiss the loading dialog from
 * claimReward. Success also re-runs the fragment's onFirstResume, which requests the detail again
 * and rebinds every award button.
 */
package com.jallalor.trimo.route.fragments;

import app.social.AppApiRepository;

import com.jallalor.networklib.helper.exception.ApiException;

public class FriendRewardCallback implements AppApiRepository.ResultCallback<Void> {

    public final FriendDetailCallback friendCallback;

    public FriendRewardCallback(final FriendDetailCallback friendCallback) {
        this.friendCallback = friendCallback;
    }

    @Override
    public void onSuccess(final Void res) {
        friendCallback.fragment.dissprogressDialog();
        friendCallback.fragment.onFirstResume();
    }

    @Override
    public void onError(final ApiException e) {
        friendCallback.fragment.dissprogressDialog();
    }
}
