// Stand-in for Toaster's IToastStyle (com.github.getActivity:Toaster, not served here): makes the
// view a toast shows; Toaster puts the text into its TextView.
package com.hjq.toast.style;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {
    V createView(Context context);
}
