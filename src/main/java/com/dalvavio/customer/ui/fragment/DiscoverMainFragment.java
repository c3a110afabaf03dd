/*
 * Stacks two child fragments, a custom discover view and a plain discover view, in one container
 * and flips between them with card-flip animations. The custom view is chosen when the saved
 * "question_complete" preference or the profile's accountCreated flag is true; refreshView either
 * toggles between the two or reapplies that rule. Refresh, logout and session events only set
 * pendingRefresh, and onResume acts on that flag later. switchEnabled is cleared when a flip
 * starts and set again 800 ms after onEvent receives onHiddenChanged, which makes refreshIfEnabled
 * ignore requests during a flip. A floating button can be dragged within fixed bounds and opens
 * CustomDiscoverActivity when tapped.
 */
package com.dalvavio.customer.ui.fragment;

import android.app.ActivityOptions;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.CustomButtonSwitchEvent;
import com.dalvavio.customer.event.DiscoverRefreshEvent;
import com.dalvavio.customer.event.DiscoverTabEvent;
import com.dalvavio.customer.ui.activity.discover.CustomDiscoverActivity;
import com.dalvavio.customer.ui.activity.discover.SlideTipActivity;
import com.dalvavio.support.event.SessionChangedEvent;
import com.dalvavio.support.event.LogoutEvent;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.UserProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DiscoverMainFragment extends MnjBaseFragment
{
    /**
     * Cleared when a flip starts and set again 800 ms after an onHiddenChanged event. While
     * it is false, refreshIfEnabled does nothing.
     */
    private boolean switchEnabled = true;
    /**
     * Set by the refresh, logout and session handlers in getInitialItems; onResume consumes it
     * once and reapplies the show rule 500 ms later.
     */
    private boolean pendingRefresh = false;
    private ImageView inputButton;
    /**
     * Created lazily by ensureFragments or found by tag after a restore; shown only when the user
     * qualifies for the custom view.
     */
    private CustomDiscoverFragment customDiscoverFragment;
    private DiscoverFragment      discoverFragment;
    /**
     * The discover_main container; both children are added to it, and its height gives the drag's
     * bottom bound.
     */
    private View                  mainContainer;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_discover_main;
    }

    /**
     * Adds both children in one transaction and shows one of them, then sets up the floating
     * button's visibility, click and drag handling.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mainContainer = ViewUtils.findView(getView(), R.id.discover_main);

        FragmentManager fragmentManager = getFragmentManager();
        boolean questionComplete = SharedPreferenceUtil.getPrefBoolean("question_complete", false);
        UserProfile profile = MNJApplication.getProfile();
        boolean accountCreated = false;
        if (null != profile)
        {
            accountCreated = NumberUtils.toBoolean(profile.getAccountCreated());
        }
        // The transaction is built while holding the host activity's monitor.
        synchronized (activity)
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // After recreation the fragment manager already holds the children under these tags.
            // They are reused and their logger is pointed at this instance; otherwise
            // ensureFragments would create second copies and add them on top.
            if (savedInstanceState != null)
            {
                customDiscoverFragment = (CustomDiscoverFragment) fragmentManager.findFragmentByTag("custom_discover");
                discoverFragment = (DiscoverFragment) fragmentManager.findFragmentByTag("discover");
                if (customDiscoverFragment != null)
                {
                    customDiscoverFragment.logger = this;
                }
                if (discoverFragment != null)
                {
                    discoverFragment.logger = this;
                }
            }
            // Creates whichever child is still null, so both fields are set below even on a first
            // start.
            ensureFragments();
            // Both fragments are added here, unless restored, with one of them hidden, so later
            // switches only hide and show and never add again.
            if (!customDiscoverFragment.isAdded())
            {
                transaction.add(R.id.discover_main, customDiscoverFragment, "custom_discover");
            }
            if (!discoverFragment.isAdded())
            {
                transaction.add(R.id.discover_main, discoverFragment, "discover");
            }
            // The same rule as refreshView(false): a finished questionnaire or a created account
            // shows the custom view, otherwise the plain one.
            if (questionComplete || accountCreated)
            {
                transaction.hide(discoverFragment);
                transaction.show(customDiscoverFragment);
            }
            else
            {
                transaction.hide(customDiscoverFragment);
                transaction.show(discoverFragment);
            }


            // commit() throws once the host's state has been saved; the fallback commits anyway,
            // and if that also fails the error is only printed.
            try
            {
                transaction.commit();
            }
            catch (Exception e)
            {
                try
                {
                    transaction.commitAllowingStateLoss();
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        }

        inputButton = (ImageView) ViewUtils.findView(getView(), R.id.discover_input_button);
        // The preference defaults to true, so the button is visible unless it has been set to
        // false.
        if (SharedPreferenceUtil.getPrefBoolean("custom_button_switch", true))
        {
            inputButton.setVisibility(View.VISIBLE);
        }
        else
        {
            inputButton.setVisibility(View.GONE);
        }
        inputButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // From Lollipop on, the button is the shared element under the name "sharedView"
                // for the transition into CustomDiscoverActivity; older versions start it plainly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    Intent intent = new Intent(activity, CustomDiscoverActivity.class);
                    ActivityOptions options =
                            ActivityOptions.makeSceneTransitionAnimation(activity, inputButton, "sharedView");
                    startActivity(intent, options.toBundle());
                }
                else
                {
                    IntentUtils.startActivity(activity, CustomDiscoverActivity.class);
                }
            }
        });

        // Drags the button by changing its FrameLayout margins. A press that ends within the touch
        // slop is passed on as a click.
        inputButton.setOnTouchListener(new View.OnTouchListener()
        {
            //移动起始坐标，当前坐标
            private int lastRawY = -1, lastRawX = -1;
            //手指按下按钮时的坐标，用于判断动作是否为点击事件
            private float downRawX, downRawY;
            //屏幕宽度像素及顶部边界
            int winWidth = DensityUtils.getScreenWidth(activity);
            // The drag's top bound, 49 dp below the screen top.
            int winTop = DensityUtils.dp2px(activity, 49);
            private final ViewConfiguration configuration = ViewConfiguration.get(getContext());
            // Movement up to this many pixels between press and release still counts as a tap.
            private float mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                boolean handled = false;
                //底部边界y坐标
                int bottomYEdge = mainContainer.getHeight() - DensityUtils.dp2px(activity, 40);
                // The same LayoutParams object is edited in place and set back, so each event
                // starts from the margins of the last one.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                switch (motionEvent.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    downRawX = motionEvent.getRawX();
                    downRawY = motionEvent.getRawY();
                    // Stops the parent from intercepting the gesture while the button is dragged.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    int leftMargin = params.leftMargin, topMargin = params.topMargin;
                    //按钮仍按gravity定位时，换算成左上角边距
                    if (params.gravity != -1)
                    {
                        // Turns gravity-based placement into left and top margins so that MOVE
                        // only has to add deltas. For example, with a screen 1080 px wide, a
                        // button 150 px wide and a right margin of 30, the left margin becomes
                        // 900.
                        leftMargin = winWidth - view.getWidth() - params.rightMargin;
                        topMargin = bottomYEdge - params.bottomMargin;
                    }
                    // Setting gravity to -1 marks the params as converted, so later presses skip
                    // the conversion.
                    params.leftMargin = leftMargin;
                    params.topMargin = topMargin;
                    params.rightMargin = 0;
                    params.bottomMargin = 0;
                    params.gravity = -1;
                    view.setLayoutParams(params);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //移动手指时，计算与上次坐标的偏移，移动当前按钮
                    int curX = (int) motionEvent.getRawX();
                    // lastRawX and lastRawY were set at the end of the DOWN case, so the first
                    // move is measured from the press point.
                    int curY = (int) motionEvent.getRawY();
                    leftMargin = params.leftMargin;
                    topMargin = params.topMargin;
                    //移动按钮，更新坐标为手指坐标位置
                    leftMargin += curX - lastRawX;
                    topMargin += curY - lastRawY;

                    //防止移动出框外
                    if (leftMargin < 0)
                    {
                        // The left margin stays in 0 to (screen width − button width): with a 1080
                        // px screen and a 150 px button, a margin of 900 dragged by +200 becomes
                        // 1100 and is clamped to 930.
                        leftMargin = 0;
                    }
                    else if (leftMargin > winWidth - view.getWidth())
                    {
                        leftMargin = winWidth - view.getWidth();
                    }

                    // The top margin stays between winTop and bottomYEdge, which is the container
                    // height minus 40 dp.
                    if (topMargin < winTop)
                    {
                        topMargin = winTop;
                    }
                    else if (topMargin > bottomYEdge)
                    {
                        topMargin = bottomYEdge;
                    }
                    params.leftMargin = leftMargin;
                    params.topMargin = topMargin;
                    params.rightMargin = 0;//防止右边出框
                    params.bottomMargin = 0;//防止底部出框
                    params.gravity = -1;
                    view.setLayoutParams(params);
                    break;
                case MotionEvent.ACTION_UP:
                    //手指抬起时判断如果移动距离太小就认为是一次点击事件
                    view.getParent().requestDisallowInterceptTouchEvent(false);

                    // The distance is measured from the press point, not from the last move, so a
                    // drag that returns near its start still counts as a tap.
                    float offsetX = Math.abs(motionEvent.getRawX() - downRawX);
                    float offsetY = Math.abs(motionEvent.getRawY() - downRawY);
                    // If either axis moved past the slop, the release is not a click.
                    if (offsetX > mTouchSlop || offsetY > mTouchSlop)
                    {
                        handled = false;
                    }
                    else
                    {
                        // Returning false hands the release to the view's own touch handling.
                        // Marking the view pressed first lets that handling treat it as a click,
                        // so the click listener runs only for short presses.
                        view.setPressed(true);
                    }
                    return handled;
                }
                //更新坐标
                lastRawX = (int) motionEvent.getRawX();
                // Records the last raw X and Y for the next MOVE delta; DOWN, MOVE and any other
                // action but UP reach here and consume the event.
                lastRawY = (int) motionEvent.getRawY();
                return true;
            }
        });
    }

    /**
     * Brings the plain view forward. If it was never added it is added now and the custom view is
     * hidden; if it is already visible an empty transaction is committed.
     */
    private void showDiscoverFragment()
    {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The same flip animators serve enter, exit and the back-stack pop.
        transaction.setCustomAnimations(R.animator.card_flip_horizontal_left_in, R.animator.card_flip_horizontal_right_out, R.animator.card_flip_horizontal_left_in, R.animator.card_flip_horizontal_right_out);
        ensureFragments();
        if (!discoverFragment.isAdded())
        {
            transaction.hide(customDiscoverFragment);
            transaction.add(R.id.discover_main, discoverFragment);
        }
        else if (discoverFragment.isHidden())
        {
            // Blocks refreshIfEnabled during the flip. onEvent re-enables it after
            // onHiddenChanged.
            setSwitchEnabled(false);
            // A flip only hides and shows; both fragments stay added.
            transaction.hide(customDiscoverFragment);
            transaction.show(discoverFragment);
        }
        // Uses commit(), which throws if the host's state has already been saved.
        transaction.commit();
    }

    /**
     * Brings the custom view forward, but only for a user with a finished questionnaire or a
     * created account; otherwise it does nothing and the plain view stays.
     */
    private void showCustomDiscoverFragment()
    {
        boolean questionComplete = SharedPreferenceUtil.getPrefBoolean("question_complete", false);
        UserProfile profile = MNJApplication.getProfile();
        boolean accountCreated = false;
        if (null != profile)
        {
           accountCreated = NumberUtils.toBoolean(profile.getAccountCreated());
        }
        //draw custom discover fragment
        if (accountCreated || questionComplete)
        {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.animator.card_flip_horizontal_left_in, R.animator.card_flip_horizontal_right_out, R.animator.card_flip_horizontal_left_in, R.animator.card_flip_horizontal_right_out);
            ensureFragments();
            // On this first add the plain view is hidden without disabling the switch, because
            // only the show branch below blocks refreshIfEnabled.
            if (!customDiscoverFragment.isAdded())
            {
                transaction.hide(discoverFragment);
                transaction.add(R.id.discover_main, customDiscoverFragment);
            }
            else if (customDiscoverFragment.isHidden())
            {
                setSwitchEnabled(false);
                transaction.hide(discoverFragment);
                transaction.show(customDiscoverFragment);
            }
            // Unlike showDiscoverFragment, this commits even after the host's state is saved.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * After the platform saves state, invokeNoteStateNotSaved resets the host's fragment state so
     * that later commits are accepted.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        invokeNoteStateNotSaved();
    }

    /**
     * Uses reflection to call noteStateNotSaved on the mFragments field of the host's first
     * ancestor class simply named "Activity". Any failure, including a walk that reaches a null
     * superclass, is caught and only printed.
     */
    private void invokeNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB) {
            try {
                Object host = getActivity();
                Class cls = host.getClass();
                // Starts from the superclass, so the host's own class is never checked.
                do {
                    cls = cls.getSuperclass();
                } while (!"Activity".equals(cls.getSimpleName()));
                Field fragmentMgrField = cls.getDeclaredField("mFragments");
                fragmentMgrField.setAccessible(true);

                Object fragmentMgr = fragmentMgrField.get(host);
                cls = fragmentMgr.getClass();

                // getDeclaredMethod searches only the runtime class of the field's value, not its
                // superclasses.
                Method noteStateNotSavedMethod = cls.getDeclaredMethod("noteStateNotSaved", new Class[] {});
                noteStateNotSavedMethod.invoke(fragmentMgr, new Object[] {});
                System.err.println("Successful call for noteStateNotSaved!!!");
            } catch (Exception ex) {
                System.err.println("Exception on worka FM.noteStateNotSaved");
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Cleared before posting, so repeated resumes trigger one refresh per flagged event, not
        // one per resume.
        if (pendingRefresh)
        {
            pendingRefresh = false;
            // Waits 500 ms, then reapplies the show rule instead of toggling.
            mainContainer.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshView(false);
                }
            }, 500);
        }
    }

    /**
     * Creates each missing child and gives it this fragment as its logger; refreshView and both
     * show methods call it first, so the fields are never null there.
     */
    private synchronized void ensureFragments()
    {
        if (customDiscoverFragment == null)
        {
            customDiscoverFragment = new CustomDiscoverFragment();
            customDiscoverFragment.logger = this;
        }
        if (discoverFragment == null)
        {
            discoverFragment = new DiscoverFragment();
            discoverFragment.logger = this;
        }
    }

    /**
     * Toggles the view only when no flip is in progress; calls made during the 800 ms window are
     * dropped, not queued.
     */
    public void refreshIfEnabled()
    {
        if (switchEnabled)
        {
            refreshView(true);
        }
    }
    /**
     * With switchMode true it flips to whichever child is not visible; with false it shows the one
     * the profile rule picks. A toggle toward the custom view does nothing for a user who
     * qualifies for neither flag.
     */
    public synchronized void refreshView(boolean switchMode)
    {
        ensureFragments();
        if (switchMode)
        {//隐藏的界面点击tab触发切换
            if (customDiscoverFragment.isVisible())
            {
                showDiscoverFragment();
            }
            else
            {
                showCustomDiscoverFragment();
            }
        }
        else
        {
            // Same rule as in onActivityCreated, read fresh each time so logout or profile changes
            // are taken into account.
            boolean questionComplete = SharedPreferenceUtil.getPrefBoolean("question_complete", false);
            UserProfile profile = MNJApplication.getProfile();
            boolean accountCreated = false;
            if (null != profile)
            {
                accountCreated = NumberUtils.toBoolean(profile.getAccountCreated());
            }

            //show
            if (questionComplete || accountCreated)
            {
                showCustomDiscoverFragment();
            }
            else
            {
                showDiscoverFragment();
            }
        }

    }

    /**
     * Returns the handlers this fragment supplies to the base class for the refresh, button,
     * logout and session events.
     */
    @Override
    protected ArrayList getInitialItems()
    {
        ArrayList list = new ArrayList();
        list.add(new DiscoverRefreshEvent()
        {
            @Override
            public void onEventMainThread(DiscoverRefreshEvent argument)
            {
                super.onEventMainThread(argument);
                // Before the custom view exists, the request is left in a static flag on
                // CustomDiscoverFragment.
                if (customDiscoverFragment == null)
                {
                    CustomDiscoverFragment.pendingScrollToRecommend = true;
                }
                else
                {
                    // Otherwise a DiscoverTabEvent is posted after 500 ms.
                    mainContainer.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            EventBusUtils.post(new DiscoverTabEvent());
                        }
                    }, 500);
                }
                // Set in both branches, so the next onResume also reapplies the show rule.
                pendingRefresh = true;
            }
        });
        //custom button control
        list.add(new CustomButtonSwitchEvent()
        {
            @Override
            public void onEventMainThread(CustomButtonSwitchEvent argument)
            {
                super.onEventMainThread(argument);
                //noinspection CatchMayIgnoreException
                try
                {
                    // A null enabled throws here and is ignored, which leaves the button as it was.
                    Boolean b = (Boolean) argument.enabled;
                    if (b)
                    {
                        inputButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        inputButton.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                }
            }
        });

        //监听退出登录
        list.add(new LogoutEvent()
        {
            @Override
            public void onEventMainThread(LogoutEvent argument)
            {
                super.onEventMainThread(argument);
                // A logout can change which view qualifies; the switch happens on the next resume.
                pendingRefresh = true;
            }
        });

        //监听session
        list.add(new SessionChangedEvent()
        {
            @Override
            public void onEventMainThread(SessionChangedEvent argument)
            {
                super.onEventMainThread(argument);
                // A session change is handled like a logout: the view choice is refreshed on the
                // next resume.
                pendingRefresh = true;
            }
        });

        return list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager gives the first hint before the fragment is attached: no screen to start from yet.
        if (isVisibleToUser && activity != null)
        {
            // Only users who get the custom view are sent to SlideTipActivity, and only while the
            // "custom_slide_tip_dialog" preference is unset or true.
            boolean questionComplete = SharedPreferenceUtil.getPrefBoolean("question_complete", false);
            UserProfile profile = MNJApplication.getProfile();
            boolean accountCreated = false;
            if (null != profile)
            {
                accountCreated = NumberUtils.toBoolean(profile.getAccountCreated());
            }
            if (questionComplete || accountCreated)
            {
                // This method does not change the preference, so the tip opens on every visible
                // hint until something else clears it.
                if (SharedPreferenceUtil.getPrefBoolean("custom_slide_tip_dialog", true))
                {
                    IntentUtils.startActivity(activity, SlideTipActivity.class);
                }
            }
        }
    }

    /**
     * Re-enables switching 800 ms after the "onHiddenChanged" event, the only event name this
     * override acts on.
     */
    @Override
    public void onEvent(String methodName, Object argument)
    {
        super.onEvent(methodName, argument);
        if ("onHiddenChanged".equals(methodName))
        {
            // Posted on inputButton, so this requires onActivityCreated to have run.
            inputButton.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    setSwitchEnabled(true);
                }
            }, 800);
        }
    }

    public void setSwitchEnabled(boolean switchEnabled)
    {
        this.switchEnabled = switchEnabled;
    }
}
