/*
 * Collects a star rating in five categories and two optional text comments for an order, then
 * submits them as a CommentOrderRequest. Each star row gets a touch listener. updateStars takes a
 * touch position and a category flag, repaints that row, writes a rating word into the category's
 * text view and makes it visible. Once all five text views are visible the commit button is
 * enabled, and its click turns each word back into 1–5 through parseRatingLevel. A "commentOrder"
 * success disables the button and opens the order detail screen. Leaving early through the back
 * key or the top bar goes through confirmExit.
 */
package com.dalvavio.customer.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.presenter.impl.OrderPresenter;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.Navigator;

import io.swagger.client.model.CommentOrderRequest;

public class OrderRateActivity extends CustomerBaseActivity {
    int selectedRating;
    LinearLayout attitudeStars;
    LinearLayout techniqueStars;
    LinearLayout professionalStars;
    LinearLayout describeSameStars;
    LinearLayout productEffectStars;

    TextView attitudeText;
    TextView techniqueText;
    TextView professionalText;
    TextView describeSameText;
    TextView productEffectText;

    private Button commitButton ;

    EditText beauticianComment;
    EditText serviceComment;
    TextView beauticianNumText;
    TextView serviceNumText;
    private TextView beauticianRateText;
    private TextView rateProjectText;
    OrderPresenter orderPresenter;
    private ScrollView rootScrollView;

    String orderId;

    private RelativeLayout scrollLayout;
    /**
     * Set by updateStars on any touch, even one that hits no star; confirmExit reads it to decide
     * whether to ask before leaving.
     */
    private boolean ratingTouched;

    @Override
    protected void initLayout() {
        // Read from the "id" extra before the layout is set; it is null if the extra is absent and
        // is sent as-is.
        orderId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_order_rate);

        initViews();
    }

    // 根据触摸位置更新星级及评价文字
    private void updateStars(LinearLayout starLabel, float rav, int flag) {
        // Set before any hit test, so a touch in a gap between stars still counts as touched for
        // confirmExit.
        ratingTouched = true;
        // Assumes the row's first five children are the star ImageViews from left to right; a row
        // with fewer children gives null here and a crash at the hit tests.
        ImageView star1 = (ImageView) starLabel.getChildAt(0);
        ImageView star2 = (ImageView) starLabel.getChildAt(1);
        ImageView star3 = (ImageView) starLabel.getChildAt(2);
        ImageView star4 = (ImageView) starLabel.getChildAt(3);
        ImageView star5 = (ImageView) starLabel.getChildAt(4);
        TextView showText;
        // flag 1 to 5 selects the attitude, technique, professional, describe-same and
        // product-effect text; any other value falls back to attitudeText.
        switch (flag){
            case 1: showText = attitudeText;
                break;
            case 2: showText = techniqueText;
                break;
            case 3: showText = professionalText;
                break;
            case 4: showText = describeSameText;
                break;
            case 5: showText = productEffectText;
                break;
            default: showText = attitudeText;
        }
        // rav is tested against each star's left and right with strict bounds, so a touch exactly
        // on an edge or in a gap changes nothing. The five tests are separate ifs, and with
        // non-overlapping stars at most one matches. For example, with stars at 0–40 and 50–90,
        // rav 60 matches only star2, giving "不满" with two pink stars.
        if (rav < star1.getRight() && rav > star1.getLeft()) {
            showText.setText("失望");
            showText.setVisibility(View.VISIBLE);
            star1.setBackgroundResource(R.drawable.ic_gray_star);
            star2.setBackgroundResource(R.drawable.ic_white_star);
            star3.setBackgroundResource(R.drawable.ic_white_star);
            star4.setBackgroundResource(R.drawable.ic_white_star);
            star5.setBackgroundResource(R.drawable.ic_white_star);
            showText.setTextColor(Color.parseColor("#6E6E6E"));
            showText.setBackgroundResource(R.drawable.order_rate_shape_text_bad);
        }
        // Ratings 2 to 4 colour that many stars pink and use the normal text background; rating 1
        // uses one gray star and the bad background.
        if (rav < star2.getRight() && rav > star2.getLeft()) {
            showText.setText("不满");
            showText.setVisibility(View.VISIBLE);
            star1.setBackgroundResource(R.drawable.ic_pink_star);
            star2.setBackgroundResource(R.drawable.ic_pink_star);
            star3.setBackgroundResource(R.drawable.ic_white_star);
            star4.setBackgroundResource(R.drawable.ic_white_star);
            star5.setBackgroundResource(R.drawable.ic_white_star);
            showText.setTextColor(Color.parseColor("#ffffff"));
            showText.setBackgroundResource(R.drawable.order_rate_shape_text_normal);
        }
        if (rav < star3.getRight() && rav > star3.getLeft()) {
            showText.setText("一般");
            showText.setVisibility(View.VISIBLE);
            star1.setBackgroundResource(R.drawable.ic_pink_star);
            star2.setBackgroundResource(R.drawable.ic_pink_star);
            star3.setBackgroundResource(R.drawable.ic_pink_star);
            star4.setBackgroundResource(R.drawable.ic_white_star);
            star5.setBackgroundResource(R.drawable.ic_white_star);
            showText.setTextColor(Color.parseColor("#ffffff"));
            showText.setBackgroundResource(R.drawable.order_rate_shape_text_normal);
        }
        if (rav < star4.getRight() && rav > star4.getLeft()) {
            showText.setText("满意");
            showText.setVisibility(View.VISIBLE);
            star1.setBackgroundResource(R.drawable.ic_pink_star);
            star2.setBackgroundResource(R.drawable.ic_pink_star);
            star3.setBackgroundResource(R.drawable.ic_pink_star);
            star4.setBackgroundResource(R.drawable.ic_pink_star);
            star5.setBackgroundResource(R.drawable.ic_white_star);
            showText.setTextColor(Color.parseColor("#ffffff"));
            showText.setBackgroundResource(R.drawable.order_rate_shape_text_normal);
        }
        // Only the top rating turns all five stars yellow and uses the good text background.
        if (rav < star5.getRight() && rav > star5.getLeft()) {
            showText.setText("惊喜");
            showText.setVisibility(View.VISIBLE);
            star1.setBackgroundResource(R.drawable.ic_yellow_star);
            star2.setBackgroundResource(R.drawable.ic_yellow_star);
            star3.setBackgroundResource(R.drawable.ic_yellow_star);
            star4.setBackgroundResource(R.drawable.ic_yellow_star);
            star5.setBackgroundResource(R.drawable.ic_yellow_star);
            showText.setTextColor(Color.parseColor("#ffffff"));
            showText.setBackgroundResource(R.drawable.order_rate_shape_text_good);
        }

        // The button becomes usable only when every category text is visible, meaning each row has
        // had a hit. Nothing here hides a text again, so once enabled it stays enabled, and every
        // later touch attaches a fresh listener that replaces the previous one.
        if(attitudeText.getVisibility() == View.VISIBLE
                && techniqueText.getVisibility()== View.VISIBLE
                && professionalText.getVisibility()== View.VISIBLE
                && describeSameText.getVisibility()== View.VISIBLE
                && productEffectText.getVisibility()== View.VISIBLE){
            // commitButton is assigned only here, so it stays null until all five categories are
            // rated; onSuccess uses it after a commentOrder reply, and that request is sent only
            // from the listener below.
            commitButton = (Button)findViewById(R.id.order_rate_commit);
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.order_rate_shape_commit);
            commitButton.setTextColor(Color.parseColor("#323232"));
            commitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The words are read back at click time, so touches made after enabling change
                    // what is sent.
                    CommentOrderRequest comment = new CommentOrderRequest();

                    comment.setOrderId(orderId);
                    comment.setAttitude(parseRatingLevel(attitudeText.getText().toString()));
                    comment.setTechnique(parseRatingLevel(techniqueText.getText().toString()));
                    comment.setProfessional(parseRatingLevel(professionalText.getText().toString()));
                    comment.setDescribeSame(parseRatingLevel(describeSameText.getText().toString()));
                    comment.setProductEffect(parseRatingLevel(productEffectText.getText().toString()));
                    // An empty comment field is sent as an empty string.
                    if (beauticianComment.getText() != null) {
                        comment.setBeauticianComment(beauticianComment.getText().toString());
                    }
                    if (serviceComment.getText() != null) {
                        comment.setServiceComment(serviceComment.getText().toString());
                    }
                    orderPresenter.commentOrder(comment);
                }
            });
        }
    }

    @Override
    protected void initPresenter() {
        orderPresenter = new OrderPresenter(this);
    }

    /**
     * 将评价的级别转换为1-5的整型数据，无法识别时返回10
     */
    public int parseRatingLevel(String textRating) {
        // Matches the exact words written by updateStars; changing a word in one place but not the
        // other makes that category send 10.
        if (textRating.equals("失望"))
            return  1;
        else if (textRating.equals("不满"))
            return  2;
        else if (textRating.equals("一般"))
            return  3;
        else if (textRating.equals("满意"))
            return  4;
        else if (textRating.equals("惊喜"))
            return  5;

        return 10;
    }
    private void initViews() {

        scrollLayout =(RelativeLayout)findViewById(R.id.layout_for_scroll);
        beauticianRateText =(TextView)findViewById(R.id.beautician_rate);
        rateProjectText =(TextView)findViewById(R.id.rate_project);

        beauticianNumText = (TextView) findViewById(R.id.rate_beautician_text_num);
        serviceNumText = (TextView) findViewById(R.id.rate_service_text_num);
        beauticianComment = (EditText) findViewById(R.id.rate_beautician_text);
        rootScrollView = (ScrollView)findViewById(R.id.order_rate_root_view);
        // Tapping the scroll view itself hides the keyboard; see onClick.
        rootScrollView.setOnClickListener(this);
        beauticianComment.addTextChangedListener(new BeauticianTextWatcher(this));
        serviceComment = (EditText) findViewById(R.id.rate_service_text);
        serviceComment.addTextChangedListener(new ServiceTextWatcher(this));
        beauticianComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        serviceComment.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // 各级评价的视图组件
        attitudeStars = (LinearLayout) findViewById(R.id.attitude_stars);
        techniqueStars = (LinearLayout) findViewById(R.id.technique_stars);
        professionalStars = (LinearLayout) findViewById(R.id.professional_stars);
        describeSameStars = (LinearLayout) findViewById(R.id.discribe_same_stars);
        productEffectStars = (LinearLayout) findViewById(R.id.product_effect_stars);

        attitudeText = (TextView) findViewById(R.id.attitude_text);
        techniqueText = (TextView)findViewById(R.id.technique_text);
        professionalText = (TextView)findViewById(R.id.professional_text);
        describeSameText = (TextView)findViewById(R.id.discribe_same_text);
        productEffectText = (TextView)findViewById(R.id.product_effect_text);

        // 添加星级评分的监听
        attitudeStars.setOnTouchListener(new AttitudeTouchListener(this));
        techniqueStars.setOnTouchListener(new TechniqueTouchListener(this));
        professionalStars.setOnTouchListener( new ProfessionalTouchListener(this));
        describeSameStars.setOnTouchListener(new DescribeTouchListener(this));
        productEffectStars.setOnTouchListener(new ProductTouchListener(this));

        // Both comment fields send clicks to onClick, whose default case ignores them.
        findViewById(R.id.rate_beautician_text).setOnClickListener(this);
        findViewById(R.id.rate_service_text).setOnClickListener(this);
    }

    @Override
    public boolean isTopBarEnabled() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        setTopBarTitle("订单评价");
    }

    /**
     * The only intent data, the order id, is read in initLayout, so nothing loads here.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_rate_root_view : {
                // Uses the tapped view's window token to hide the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } break;
            default: break;
        }
    }

    @Override
    public void onSuccess(String action, Object result) {
        // The action is matched case-insensitively; a null result or any other action is ignored.
        if (result != null && action.equalsIgnoreCase("commentOrder")) {
            showToast(R.string.order_rate_success);
            // The button is greyed out and made unclickable. This screen is not finished here:
            // CLEAR_TOP removes it only if an OrderDetailActivity is below it in the task.
            commitButton.setClickable(false);
            commitButton.setBackgroundResource(R.drawable.order_rate_shape_commit_no);
            Bundle bundle = new Bundle();
            bundle.putString("id", orderId);
            bundle.putBoolean("close", true);
            Navigator.startActivity(context, OrderDetailActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through confirmExit, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return false;
    }

    @Override
    public void onClickTopBarLeft() {
        confirmExit();
    }

    public void confirmExit() {
        // The dialog appears only if a star was touched or a comment typed; otherwise the screen
        // closes directly.
        if (ratingTouched || !TextUtils.isEmpty(beauticianComment.getText()) || !TextUtils.isEmpty(serviceComment.getText())) {
            // In this YES_NO dialog the positive button dismisses it and finishes the screen; the
            // negative button only dismisses it, keeping the ratings and text.
            CustomAlertDialog dialog = new CustomAlertDialog(context, CustomAlertDialog.DialogStyle.YES_NO);
            dialog.setTitleText("确认一下")
                    .setMessageText("确定放弃评价？")
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            OrderRateActivity.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }
}
