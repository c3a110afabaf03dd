package com.dalvavio.customer.ui.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Base of the older tabs (MyFragment, FindFragment, BeauticianFragment): a support fragment, so
 * getContext() serves their IView, and a hook for the tab's button presses.
 */
public class BaseFragment extends Fragment {

    /**
     * A tab passes a press on to its listener here; the base has no listener.
     */
    public void onButtonPressed(Uri uri) {
    }
}
