package com.jallalor.trimo.model.mvvm;

import x8.g0_2;
import x8.r0_2;

/**
 * Each instance owns its own pair of holders. The fields are public and non-final, so callers can
 * replace them.
 */
public class IMConversationViewModel extends r0_2 {
    public g0_2<Boolean> bIMMessageMoreClick = new g0_2<>();
    public g0_2<Boolean> bIMMessageLongClick = new g0_2<>();
}
