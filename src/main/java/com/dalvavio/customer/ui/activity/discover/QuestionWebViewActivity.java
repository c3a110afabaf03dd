package com.dalvavio.customer.ui.activity.discover;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;

/**
 * Web page screen whose exit can be switched to a scale-out.
 */
public class QuestionWebViewActivity extends CustomerWebViewActivity{
    /**
     * When true, leaving uses scale_out. When false, the base transition is kept.
     */
    public boolean scaleOutOnBack = false;
    @Override
    protected void exitWithTransition() {
        if (scaleOutOnBack){
            overridePendingTransition (R.anim.push_left_in, R.anim.scale_out);
        }else {
            super.exitWithTransition();
        }
    }
}
