/*
 * Collects a free-text opinion and posts it. The commit handler checks that the text is not empty
 * and asks for confirmation in an AlertDialog. On confirm, postFeedback builds a Feedback from the
 * session token's id and the text and passes it to a new GlobalPresenter, and the activity
 * finishes at once. The presenter's answer arrives through setResultData, which maps its
 * OPINION_FEED_BACK code to a success or failure toast.
 */
package com.dalvavio.customer.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.GlobalPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.Feedback;

public class SettingOpinionFeedbackActivity extends BaseActivity implements IView{
    private static final String TAG = SettingOpinionFeedbackActivity.class.getSimpleName();

    private ImageButton opinionFeedbackBack;
    private TextView opinionFeedbackCommit;
    private EditText opinionFeedbackContent;

    /**
     * showLoading and hideLoading check this for null first, so they do nothing while it is null.
     */
    private Dialog loadingDialog;
    /**
     * Replaced by a new presenter on each postFeedback call.
     */
    private GlobalPresenter globalPresenter;
    /**
     * Holds the text as read inside postFeedback, at confirm time rather than at the first tap.
     */
    private String strOpinionFeedbackContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_opinion_feedback);
        LogUtil.verbose(TAG,"onCreate");

        initView();
    }

    private void initView() {
        opinionFeedbackBack = (ImageButton) findViewById(R.id.ib_setting_opinion_feedback_back);
        opinionFeedbackCommit = (TextView) findViewById(R.id.tv_setting_opinion_feedback_commit);
        opinionFeedbackContent= (EditText) findViewById(R.id.et_setting_opinion_feedback_context);

        opinionFeedbackBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingOpinionFeedbackActivity.this.finish();
            }
        });

        opinionFeedbackCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              LogUtil.verbose(TAG,"opinionFeedbackCommit");
                // Only zero-length text is refused, so whitespace counts as content; empty input
                // gets a toast instead of the dialog.
                if (!opinionFeedbackContent.getText().toString().isEmpty()) {
                    // setCancelable(true) lets back or an outside tap dismiss the dialog without
                    // posting.
                    new AlertDialog.Builder(SettingOpinionFeedbackActivity.this)
                            .setCancelable(true)
                            .setIcon(R.mipmap.mnj_logo)
                            .setTitle("请确认")
                            .setMessage("是否提交建议?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Order is post, toast, finish: the request is handed to the
                                    // presenter before the screen closes, and the toast uses this
                                    // activity as context just before it finishes.
                                    postFeedback();
                                    LogUtil.verbose(TAG,"postFeedback();");
                                    Toast.makeText(SettingOpinionFeedbackActivity.this, "建议提交中...", Toast.LENGTH_SHORT).show();
                                    SettingOpinionFeedbackActivity.this.finish();
                                }
                            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                } else {
                    Toast.makeText(SettingOpinionFeedbackActivity.this, "请输入你想说的话或退出本页面", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void postFeedback() {
        // The id set on the Feedback is the id from the application's session token.
        int bid = MNJApplication.getToken().getId();
        LogUtil.verbose(TAG, "BID: " + bid);

        strOpinionFeedbackContent = opinionFeedbackContent.getText().toString();

        Feedback data = new Feedback();
        data.setId(bid);
        LogUtil.verbose(TAG, "data.setId() + " + bid);

        data.setContent(strOpinionFeedbackContent);
        LogUtil.verbose(TAG, "data.setContent() + " + strOpinionFeedbackContent);

        // The presenter gets this activity as its IView, so its result returns through
        // setResultData.
        globalPresenter = new GlobalPresenter(this);
        globalPresenter.postFeedback(data);
        LogUtil.verbose(TAG, "globalPresenter.postFeedback(data)");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action; other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
      /******
     * IView interface function
     *******/
    @Override
    public void showLoading() {
        // Shows only when a dialog exists and is not already visible, so repeated calls do not
        // stack.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Cancels only a visible dialog, so a second call is harmless.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        LogUtil.verbose(TAG, "setResultData");
        // Other request types are ignored. The object is cast to String and parsed as an integer:
        // "1" gives the success toast, "2" the failure toast, and other values show nothing.
        if (dataSetType.equalsIgnoreCase(Constants.REQUEST_TYPE.OPINION_FEED_BACK.toString())) {
            String msg = (String) object;
            switch (Integer.valueOf(msg)) {
                case 1:
                    Toast.makeText(this, "建议提交成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, "建议提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        return null;
    }
}
