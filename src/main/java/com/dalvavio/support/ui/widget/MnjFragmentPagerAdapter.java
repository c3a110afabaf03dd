/*
 * Runs the pager's page life cycle through one FragmentTransaction that instantiateItem and
 * destroyItem open lazily and share, and that finishUpdate commits and executes at once. Pages are
 * looked up by tag, so a fragment detached when it leaves the window is reattached rather than
 * rebuilt. setPrimaryItem keeps at most one fragment with menu and user-visible hint on,
 * remembered in primaryItem.
 */
package com.dalvavio.support.ui.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pager adapter of the app's platform fragments (MnjBaseFragment extends android.app.Fragment):
 * each page is a fragment added to the pager under a tag of the pager and position, made by
 * createFragment (getItem unless a subclass adds to it) the first time; the page shown is the one
 * whose user-visible hint is set.
 */
public abstract class MnjFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Null between update batches; opened by the first add or removal of a batch and reset to null
     * by finishUpdate.
     */
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public MnjFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Called only when no fragment with this position's tag exists in the manager yet.
     */
    public Fragment createFragment(int position) {
        return getItem(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The container id is part of the tag, so two pagers on one screen keep apart, and a
        // position always maps back to the same tag.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = createFragment(position);
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != primaryItem) {
            // A new or reattached page starts out of the menu and marked not visible; only
            // setPrimaryItem turns these on.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach rather than remove: the fragment stays in the manager under its tag, so
        // instantiateItem can attach it again later.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss lets the pager update after the activity saved its state;
            // executing pending transactions right away makes the fragments' views exist before
            // isViewFromObject compares them.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
