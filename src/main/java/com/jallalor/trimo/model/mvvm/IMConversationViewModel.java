/*
 * Holds two observable Boolean flags that a conversation screen can set and observe for message
 * more-click and long-click events.
 */
package com.jallalor.trimo.model.mvvm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class IMConversationViewModel extends ViewModel {
    public MutableLiveData<Boolean> bIMMessageMoreClick = new MutableLiveData<>();
    public MutableLiveData<Boolean> bIMMessageLongClick = new MutableLiveData<>();
}
