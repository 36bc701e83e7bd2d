// Stand-in for RongCloud IMKit's RongExtensionViewModel (io.rong.imkit.conversation.extension): the
// input bar's state shared with its screen: the current input mode.
package io.rong.imkit.conversation.extension;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class RongExtensionViewModel extends ViewModel {
    private final MutableLiveData<InputMode> inputModeLiveData = new MutableLiveData<>(InputMode.TextInput);

    public MutableLiveData<InputMode> getInputModeLiveData() {
        return inputModeLiveData;
    }
}
