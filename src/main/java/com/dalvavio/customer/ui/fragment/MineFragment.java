/*
 * Shows the user's profile page and routes each entry to its screen. onResume checks the login
 * token: without one, a placeholder is shown and every entry opens the login screen; with one, the
 * entries go to onClick and the profile is requested from AppointmentPresenter. The result arrives
 * in setResultData and is drawn by showProfile, which also stores the points value that onClick
 * passes on. Pull-to-refresh and ProfileChangedEvent both go through reload, which stops the
 * spinner without requesting anything when no token is present.
 */
package com.dalvavio.customer.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.ProfileChangedEvent;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.mine.ExchangeActivity;
import com.dalvavio.customer.ui.mine.InviteFriendsActivity;
import com.dalvavio.customer.ui.mine.MineOrderActivity;
import com.dalvavio.customer.ui.mine.MyAppointmentActivity;
import com.dalvavio.customer.ui.mine.MyBonusActivity;
import com.dalvavio.customer.ui.mine.MyCardsActivity;
import com.dalvavio.customer.ui.mine.MyContactActivity;
import com.dalvavio.customer.ui.mine.PersonalInformationActivity;
import com.dalvavio.customer.ui.mine.ScoreDetailActivity;
import com.dalvavio.customer.ui.mine.SettingActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.UrlUtils;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.UserProfile;

import java.util.ArrayList;

public class MineFragment extends MnjBaseFragment
{
    private ImageView iconView;
    private TextView unLoginDescText;
    private TextView loginText;
    private TextView nameText;
    private TextView scoreText;
    private TextView vipCardText;
    private View rechargeLayout;
    private AppointmentPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Points from the last loaded profile, passed to ScoreDetailActivity under "data"; 0 until a
     * profile arrives.
     */
    private int score;
    private RelativeLayout userInfoLayout;
    private RelativeLayout appointmentLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout inviteLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout exchangeLayout;
    private RelativeLayout bonusLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout scoreLayout;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_mine_info;
    }


    @Override
    protected void setupData()
    {
        super.setupData();
        // The presenter reports back through setResultData on this fragment.
        presenter = new AppointmentPresenter(this);
    }

    /**
     * Ignores null results and any request tag other than getCustomerProfile; the tag comparison
     * ignores case.
     */
    @Override
    public void setResultData(String requestTag, Object argument)
    {
        if (argument != null)
        {
            if (requestTag.equalsIgnoreCase(Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString()))
            {
                showProfile(((UserProfile) argument));
            }
        }
    }

    /**
     * Fills the avatar, nickname, points and VIP card balance from one profile response.
     */
    private void showProfile(UserProfile argument)
    {
        //load iconView
        int width = iconView.getWidth();
        // The avatar's current size is used to request a resized image.
        int height = iconView.getHeight();
        String url = ImageUrlUtils.getResizedUrl(argument.getHeadImg(), width, height);
        // Gender 0 uses the ic_man placeholder; any other value uses default_portrait. Each one
        // also serves as the error image.
        if (argument.getGender() == 0)
        {
            ImageLoader.with(getContext()).load(url).centerCrop().placeholder(R.drawable.ic_man).error(R.drawable.ic_man).dontAnimate().circleCrop(getContext()).into(iconView);
        }
        else
        {
            ImageLoader.with(getContext()).load(url).centerCrop().placeholder(R.drawable.default_portrait).error(R.drawable.default_portrait).dontAnimate().circleCrop(getContext()).into(iconView);
        }
        nameText.setText(argument.getNickname());
        // Kept in a field so onClick can pass it on without another request.
        score = NumberUtils.toInt(argument.getPoints());
        scoreText.setText("当前积分 : " + score);

        //显示Vip卡余额
        double money = NumberUtils.parseDouble(argument.getVipCardAccount());
        String moneyStr = money +"";
        // The regex removes a trailing decimal point followed only by zeros: a balance of 100
        // prints as "100.0" and is shown as "100", while "25.5" is left as it is.
        vipCardText.setText(getFormattedText(R.string.vip_card_remain, moneyStr.replaceAll("\\.0+$","")));
    }

    @Override
    protected String getPageName()
    {
        return "my_page";
    }

    /**
     * Rewires every entry on each resume, so a login or logout made elsewhere takes effect when
     * the user returns.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // No token means not logged in.
        if (MNJApplication.getToken() == null)
        {
            refreshLayout.setRefreshing(false);
            loginText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.INVISIBLE);
            scoreText.setVisibility(View.INVISIBLE);
            ImageLoader.with(getContext()).load(R.drawable.default_portrait).into(iconView);
            // Each entry gets its own listener that opens LoginActivity, including the login text
            // and recharge rows.
            userInfoLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            cardLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            inviteLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            contactLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            appointmentLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            orderLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            bonusLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            exchangeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            settingLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            loginText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            rechargeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            scoreLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, LoginActivity.class);
                }
            });
            // The logged-out hint is shown only in this branch and hidden in the other one.
            unLoginDescText.setVisibility(View.VISIBLE);
        }
        else
        {
            nameText.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            unLoginDescText.setVisibility(View.GONE);
            // While logged in, the entries are routed through onClick by view id; the recharge row
            // gets its own listener below.
            userInfoLayout.setOnClickListener(this);
            cardLayout.setOnClickListener(this);
            inviteLayout.setOnClickListener(this);
            contactLayout.setOnClickListener(this);
            appointmentLayout.setOnClickListener(this);
            orderLayout.setOnClickListener(this);
            bonusLayout.setOnClickListener(this);
            exchangeLayout.setOnClickListener(this);
            scoreLayout.setOnClickListener(this);
            settingLayout.setOnClickListener(this);
            // Posted so it runs after the current message, once the refresh layout can report its
            // state.
            refreshLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Skipped while a pull refresh is running, so no second profile request is
                    // sent for the same refresh.
                    if (!refreshLayout.isRefreshing())
                    {
                        showLoading();

                        // An exception from the request is only printed; the loading state is left
                        // as it was.
                        try
                        {
                            presenter.getCustomerProfile(MNJApplication.getId());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }
            });

            rechargeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    //跳转到充值页面
                    Bundle bundle = new Bundle();
                    // The recharge page opens in CustomerWebViewActivity under the "url" key,
                    // after UrlUtils.buildUrl has processed the address.
                    bundle.putString("url", UrlUtils.buildUrl("http://social.example/recharge/index.html"));
                    IntentUtils.startActivity(activity, CustomerWebViewActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Looks up every view used later; onResume, showProfile and reload all depend on these fields
     * being set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        userInfoLayout = ((RelativeLayout) findView(view, R.id.user_info));
        contactLayout = ((RelativeLayout) findView(view, R.id.contact_information));
        appointmentLayout = ((RelativeLayout) findView(view, R.id.yuyue));
        scoreText = ((TextView) findView(view, R.id.user_score));
        nameText = ((TextView) findView(view, R.id.user_name));
        cardLayout = ((RelativeLayout) findView(view, R.id.my_card_account));
        loginText = ((TextView) findView(view, R.id.login));
        unLoginDescText = ((TextView) findView(view, R.id.un_login_desc));
        iconView = ((ImageView) findView(view, R.id.user_icon));
        inviteLayout = ((RelativeLayout) findView(view, R.id.invite_friends));
        refreshLayout = ((SwipeRefreshLayout) findView(view, R.id.fresh_srl));
        orderLayout = ((RelativeLayout) findView(view, R.id.history_order));
        bonusLayout = ((RelativeLayout) findView(view, R.id.red_bag));
        exchangeLayout = ((RelativeLayout) findView(view, R.id.rl_exchange));
        scoreLayout = ((RelativeLayout) findView(view, R.id.rl_score));
        settingLayout = ((RelativeLayout) findView(view, R.id.setup));
        vipCardText = ((TextView) findView(view, R.id.tv_vip_card));
        rechargeLayout = findView(view, R.id.rl_recharge);
    }

    /**
     * Returns the layout already found in onViewCreated; root is not used.
     */
    @Override
    protected SwipeRefreshLayout findSwipeRefresh(View root)
    {
        return refreshLayout;
    }

    /**
     * Without a token, the spinner is stopped and nothing is requested. With one, the spinner is
     * turned on if needed and the profile is requested again, with no try/catch as in onResume.
     */
    @Override
    public void reload()
    {
        super.reload();
        if (MNJApplication.getToken() == null)
        {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (!refreshLayout.isRefreshing())
        {
            refreshLayout.setRefreshing(true);
        }
        presenter.getCustomerProfile(MNJApplication.getId());
    }

    /**
     * Opens the screen for the clicked entry. Ids without a case, such as the recharge row, do
     * nothing here.
     */
    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        Bundle bundle;
        switch (v.getId())
        {
            case R.id.contact_information:
                IntentUtils.startActivity(activity, MyContactActivity.class);
                break;
            case R.id.user_info:
                IntentUtils.startActivity(activity, PersonalInformationActivity.class);
                break;
            case R.id.my_card_account:
                IntentUtils.startActivity(activity, MyCardsActivity.class);
                break;
            case R.id.rl_score:
                // Passes the points value stored by showProfile, or 0 if no profile has loaded.
                bundle =new Bundle();
                bundle.putInt("data", score);
                IntentUtils.startActivity(activity, ScoreDetailActivity.class, bundle);
                break;
            case R.id.yuyue:
                IntentUtils.startActivity(activity, MyAppointmentActivity.class);
                break;
            case R.id.history_order:
                IntentUtils.startActivity(activity, MineOrderActivity.class);
                break;
            case R.id.red_bag:
                IntentUtils.startActivity(activity, MyBonusActivity.class);
                break;
            case R.id.rl_exchange:
                IntentUtils.startActivity(activity, ExchangeActivity.class);
                break;
            case R.id.invite_friends:
                IntentUtils.startActivity(activity, InviteFriendsActivity.class);
                break;
            case R.id.setup:
                IntentUtils.startActivity(activity, SettingActivity.class);
                break;
        }
    }

    @Override
    protected ArrayList getInitialItems()
    {
        ArrayList list = new ArrayList();
        // Any profile change reloads the page; the reload is skipped while no one is logged in.
        list.add(new ProfileChangedEvent()
        {
            @Override
            public void onEventMainThread(ProfileChangedEvent argument)
            {
                super.onEventMainThread(argument);
                reload();
            }
        });
        return list;
    }
}
