/*
 * Shows a full-width panel where the customer tips the beautician of an order, either in cash or
 * in points. initLayout reads the order JSON from the "data" extra and creates the presenter;
 * initViews builds eight fixed options, clears their selection flags and binds them into a
 * four-column grid. Tapping an enabled option records it in selectedTag and checkedStates, and the
 * OK button turns it into a TipRequest for the presenter. When setResultData gets the
 * tipBeautician result, a cash tip opens PayActivity with the returned order id, a points tip
 * opens PaySuccessActivity, and the panel closes.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.order.PayActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.mine.PaySuccessActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.OrderDetailResponse;
import io.swagger.client.model.Response;
import io.swagger.client.model.TipRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏美容师
 */
public class RewardBeauticianDialogActivity extends CustomerBaseActivity {


    private TextView nameView;
    private ImageView avatarView;
    /**
     * Numeric form of the order's beautician id, filled in setupTipList and passed as the first
     * argument to tipBeautician.
     */
    private int beauticianId; //美容师id
    /**
     * Order parsed from dataJson; it supplies the name, the avatar URL and the string beautician
     * id put into the TipRequest.
     */
    private OrderDetailResponse beautician;

    private BeauticianListPresenter tipPresenter;

    /**
     * These values serve as RecyclerView view types and, as the strings "20" and "10", as the
     * RewardOption type set by buildTags.
     */
    private static final int TYPE_POINTS = 20; //积分打赏类型标志
    private static final int TYPE_CASH = 10; //现金打赏类型标志
    /**
     * Eight options in grid order, positions 0-3 cash and 4-7 points; the adapter is built on this
     * same list.
     */
    private List<RewardOption> tags = new ArrayList<>();
    /**
     * Stays null until an enabled option is tapped; both onClick and setResultData branch on its
     * type.
     */
    private RewardOption selectedTag; //记录当前选中的打赏选项
    private String dataJson;   //传递过来的JSON数据
    /**
     * Maps adapter position to a selected flag; every bound position needs an entry because
     * onBindItemRange unboxes the value.
     */
    private SparseArray<Boolean> checkedStates = new SparseArray<>(); //是否被选中采取键值对存取
    /**
     * Read once from the profile when the activity is constructed, so the label and the enable
     * checks use that snapshot.
     */
    private int points = MNJApplication.getProfile().getPoints(); //当前积分

    @Override
    protected void initLayout() {
        super.initLayout();
        // Width matches the parent and height wraps the content, so the window is only as tall as
        // the grid and buttons need.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.activity_reward_beautician);

        tipPresenter = new BeauticianListPresenter(this);
        dataJson = getIntent().getStringExtra("data");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImageView ivClose = (ImageView) findViewCompat(R.id.iv_close);
        avatarView = (ImageView) findViewCompat(R.id.iv_avatar);
        RecyclerView flAmount = (RecyclerView) findViewCompat(R.id.fl_amount);
        flAmount.setNestedScrollingEnabled(false);   //Recyclewview内容过多自动进行滚动，让其不可滚动以显示全部内容
        TextView btnCancel = (TextView) findViewCompat(R.id.btn_cancel);
        TextView btnOK = (TextView) findViewCompat(R.id.btn_ok);
        nameView = (TextView) findViewCompat(R.id.tv_name);
        TextView score = (TextView) findViewCompat(R.id.tv_score);
        score.setText("当前积分 : " + points);

        btnCancel.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // buildTags must run before resetChecked, which only seeds flags for existing tags;
        // without them checkedStates.get returns null and unboxing it in setSelected throws.
        buildTags();
        resetChecked();
        setupTipList(flAmount);
    }

    private void setupTipList(final RecyclerView tipList) {

        try {
            // Gson deserializes the "data" extra into an OrderDetailResponse; the anonymous
            // TypeToken supplies the target type.
            beautician = MNJBaseApplication.getGson().fromJson(dataJson, new TypeToken<OrderDetailResponse>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        beauticianId = NumberUtils.toInt(beautician.getBeauticianId());

        nameView.setText(beautician.getBeauticianName());
        // The avatar's current pixel size is passed to getResizedUrl so the requested image
        // matches the view.
        final int width = avatarView.getWidth();
        final int height = avatarView.getHeight();

        String urlImg = ImageUrlUtils.getResizedUrl(beautician.getImageUrl(), width, height);
        ImageLoader.with(getContext()).load(urlImg).centerCrop().dontAnimate().placeholder(R.drawable.default_portrait).error(R.drawable.default_portrait).centerCrop().transform(getContext()).into(avatarView);

        // Four columns with eight options gives one row of cash amounts above one row of points
        // amounts.
        tipList.setLayoutManager(new GridLayoutManager(activity, 4));
        tipList.setAdapter(new RecyclerAdapter((ArrayList) tags) {
            @Override
            public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {

                return null;
            }

            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, int position) {

            }

            // Both view types inflate the same amount_tag_item layout; they differ only in how
            // onBindItemRange enables them.
            @Override
            public RecyclerViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView = null;
                if (viewType == TYPE_CASH) {
                    itemView = inflater.inflate(R.layout.amount_tag_item, parent, false);
                } else if (viewType == TYPE_POINTS) {
                    itemView = inflater.inflate(R.layout.amount_tag_item, parent, false);
                }
                return new RecyclerViewHolder(itemView);
            }

            @Override
            public void onBindItemRange(RecyclerView.ViewHolder holder, int position, int viewType) {
                super.onBindItemRange(holder, position, viewType);
                // The option comes from the item view's R.id.data tag after super.onBindItemRange,
                // not from indexing tags.
                RewardOption data = (RewardOption) holder.itemView.getTag(R.id.data);
                TextView tvTag = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_tag);
                if (viewType == TYPE_CASH) {
                    tvTag.setText(data.label);

                    if (data.amount <= points) {      //现金打赏选项：无论积分多少均不可用
                        tvTag.setEnabled(false);
                        tvTag.setTextColor(Color.parseColor("#5e5e5e"));
                        tvTag.setClickable(false);
                    } else {
                        tvTag.setEnabled(false);
                        tvTag.setTextColor(Color.parseColor("#5e5e5e"));
                        tvTag.setClickable(false);
                    }
                } else if (viewType == TYPE_POINTS) {
                    tvTag.setText(data.label);
                    // A points option is usable only when its amount does not exceed the points
                    // snapshot; with 8 points, 1 and 5 are white and clickable while 10 and 20 are
                    // grey and disabled.
                    if (data.amount > points) {        //积分打赏选项判断
                        tvTag.setEnabled(false);
                        tvTag.setTextColor(Color.parseColor("#5e5e5e"));
                        tvTag.setClickable(false);
                    } else {
                        tvTag.setEnabled(true);
                        tvTag.setTextColor(Color.parseColor("#ffffff"));
                        tvTag.setClickable(true);
                    }
                }
                // After notifyDataSetChanged every item rebinds here, so only the position flagged
                // true shows as selected.
                tvTag.setSelected(checkedStates.get(position));
                // The click listener is replaced on every bind, capturing this position and this
                // adapter.
                bindTagClick(holder.itemView, position, this);
            }

            @Override
            public int getItemViewType(int position) {
                // The option's type string picks the view type: "10" gives TYPE_CASH, "20" gives
                // TYPE_POINTS, anything else falls back to the base adapter's type.
                Object object = getItem(position);
                String type;
                if (object instanceof RewardOption) {
                    type = ((RewardOption) object).getType2();
                    if (String.valueOf(TYPE_CASH).equals(type)) {
                        return TYPE_CASH;
                    } else if (String.valueOf(TYPE_POINTS).equals(type)) {
                        return TYPE_POINTS;
                    }
                }
                return super.getItemViewType(position);
            }

        });
    }

    //点击金额
    private void bindTagClick(final View itemView, final int position, final RecyclerAdapter adapter) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap on a disabled tag is ignored, so selectedTag and the flags keep their
                // previous values.
                if (!itemView.findViewById(R.id.tv_tag).isEnabled()) {
                    return;
                }
                // Clearing all flags before setting one keeps at most one option selected; the
                // full rebind removes the old highlight.
                resetChecked();
                checkedStates.put(position, true);
                adapter.notifyDataSetChanged();
                selectedTag = (RewardOption) itemView.getTag(R.id.data);
            }
        });
    }

    private void resetChecked() {
        // Writes false for positions 0 to tags.size()-1, both before the adapter exists and on
        // each accepted tap.
        for (int index = 0; index < tags.size(); index++) {
            checkedStates.put(index, false);
        }
    }

    private void buildTags() {
        // addTag appends, so the cash loop fills positions 0-3 and the points loop 4-7.
        int number = 4;
        for (int j = 0; j < number; j++) {
            addTag(j, String.valueOf(TYPE_CASH), "元");
        }

        for (int i = 0; i < number; i++) {
            addTag(i, String.valueOf(TYPE_POINTS), "积分");
        }
    }

    private void addTag(int position, String type, String label) {
        RewardOption data = new RewardOption();
        data.setType(type);
        // Position chooses the amount: 0 gives 1, 1 gives 5, 2 gives 10, any other value 20;
        // addTag(3, "20", "积分") yields amount 20 with label "20积分".
        if (position == 0) {
            data.amount = 1;
            data.label = "1" + label;
            tags.add(data);
        } else if (position == 1) {
            data.amount = 5;
            data.label = "5" + label;
            tags.add(data);
        } else if (position == 2) {
            data.amount = 10;
            data.label = "10" + label;
            tags.add(data);
        } else {
            data.amount = 20;
            data.label = "20" + label;
            tags.add(data);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        TipRequest data;     //打赏对象
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                // No enter animation and push_bottom_out as exit make the panel slide away
                // downward; the call follows finish so it applies to this close.
                activity.overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case R.id.btn_ok:
                if (selectedTag == null) { //未选择打赏选项时提示
                    showToast("请选择要打赏的金额或积分");
                } else if (String.valueOf(TYPE_CASH).equals(selectedTag.getType2())) {
                    data = new TipRequest();
                    data.setUserId(MNJApplication.getId());
                    data.setBeauticianId(beautician.getBeauticianId());
                    data.setAmount(selectedTag.amount);
                    data.setType(0);
                    // The call takes the numeric beauticianId while the request body keeps the
                    // order's string id.
                    tipPresenter.tipBeautician(beauticianId, data);
                } else {
                    data = new TipRequest();
                    data.setUserId(MNJApplication.getId());
                    data.setBeauticianId(beautician.getBeauticianId());
                    data.setAmount(selectedTag.amount);
                    data.setType(1);
                    tipPresenter.tipBeautician(beauticianId, data);
                }
                break;
            case R.id.btn_cancel:
                finish();
                activity.overridePendingTransition(0, R.anim.push_bottom_out);
                break;
        }
    }

    @Override
    public void setResultData(String resultType, Object resultData) {
        super.setResultData(resultType, resultData);
        // Only the tipBeautician result is handled here; other result types get just the
        // superclass handling above.
        if (resultType.equalsIgnoreCase(Constants.DATASET_TYPE.BEAUTICIAN_API.tipBeautician.toString())) {
            Response result = (Response) resultData;
            // The result string is forwarded to PayActivity as order_id.
            String orderId = result.getResult();
            // selectedTag is read without a null check; in this class the tip request is only sent
            // from onClick after an option is selected.
            if (String.valueOf(TYPE_CASH).equals(selectedTag.getType2())) {
                Bundle data = new Bundle();
                data.putString("order_id", orderId);
                data.putBoolean("mnj_vip_card", false);
                data.putString("order_total_desc", "打赏金额");
                data.putString("amount", selectedTag.amount + "");
                // Both branches pass pay_type 30 to the next screen.
                data.putInt("pay_type", 30);
                IntentUtils.startActivity(activity, PayActivity.class, data);
                finish();
                activity.overridePendingTransition(0, R.anim.push_bottom_out);
            } else {
                Bundle data = new Bundle();
                data.putInt("pay_type", 30);
                IntentUtils.startActivity(activity, PaySuccessActivity.class, data);
                finish();
                activity.overridePendingTransition(0, R.anim.push_bottom_out);
            }
        }
    }

    /**
     * One grid entry: label is the shown text, amount the number of yuan or points, type the
     * string form of TYPE_CASH or TYPE_POINTS.
     */
    public class RewardOption {
        public String label;
        public int amount;
        public String type = null;  //积分打赏或现金打赏

        public String getType2() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
