// Stand-in for libGDX's Android backend fragment (com.badlogic.gdx.backends.android.AndroidFragmentApplication),
// which the library module carried under this package; the game engine is not served here. Only the
// callbacks interface the home fragments implement is used.
package com.jallalor.yyhj_lib.widget.gdx;

import androidx.fragment.app.Fragment;

/**
 * A fragment hosting a game view; its host is told when the game asks to leave.
 */
public class AndroidFragmentApplication extends Fragment {

    public interface Callbacks {
        void exit();
    }
}
