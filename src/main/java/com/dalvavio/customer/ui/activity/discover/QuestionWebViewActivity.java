/*
 * A web view screen for the question page, built on CustomerWebViewActivity. It swaps the exit
 * animation when scaleOutOnBack is true, and it adds a bridge handler through which the page
 * reports that the questions are answered.
 */
package com.dalvavio.customer.ui.activity.discover;

import com.dalvavio.customer.R;
import com.dalvavio.customer.event.DiscoverRefreshEvent;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.WebViewJavascriptBridge;

public class QuestionWebViewActivity extends CustomerWebViewActivity{
    /**
     * When true, overridePendingExit plays push_left_in with scale_out instead of the base
     * transition. It defaults to false.
     */
    public boolean scaleOutOnBack = false;
    @Override
    protected void overridePendingExit() {
        if (scaleOutOnBack){
            overridePendingTransition (R.anim.push_left_in, R.anim.scale_out);
        }else {
            super.overridePendingExit();
        }
    }

    /**
     * The page tells the app when the questions are answered: the discover tab then shows the
     * custom feed and scrolls to its recommendations.
     */
    @Override
    protected void setupUrlListener() {
        // Runs the base setup first, then registers one more handler on jsBridge.
        super.setupUrlListener();
        jsBridge.registerHandler("questionComplete", new WebViewJavascriptBridge.MessageHandler() {
            @Override
            public void handle(String data, WebViewJavascriptBridge.ResponseCallback callback) {
                // The flag is stored before the event is posted, so subscribers that read
                // "question_complete" while handling DiscoverRefreshEvent already see true.
                SharedPreferenceUtil.setPrefBoolean("question_complete", true);
                EventBusUtils.post(new DiscoverRefreshEvent());
                // The callback is never invoked; the screen just closes once the state is saved.
                finish();
            }
        });
    }
}
