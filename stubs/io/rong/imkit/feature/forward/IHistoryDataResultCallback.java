// Stand-in for RongCloud IMKit's IHistoryDataResultCallback (io.rong.imkit.feature.forward): the
// result of loading a page of history.
package io.rong.imkit.feature.forward;

public interface IHistoryDataResultCallback<T> {
    void onResult(T data);

    void onError();
}
