/*
 * A title-less activity that shows a web page in a WebView and offers two exits. The answer button
 * closes it and then opens the same page path in QuestionWebViewActivity. The close button goes
 * back. The openedQuestion flag is set only by the answer button, and finish reads it to pick the
 * exit animation and to decide whether to schedule that follow-up launch.
 */
package com.dalvavio.customer.ui.activity.discover;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.UrlUtils;

public class CustomDiscoverActivity extends Activity{

    private WebView webView;
    private View rootView;
    private View answerButton;
    /**
     * False until the answer button is tapped. finish reads it to tell an answer exit from a plain
     * close.
     */
    private boolean openedQuestion;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView; Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_discover);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // LOAD_DEFAULT lets the WebView use cached resources as HTTP caching headers allow.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(UrlUtils.buildUrl("/private/index.html"));
        rootView = findViewById(R.id.root_view);
        answerButton = findViewById(R.id.dati);

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish() so the overridden finish sees it and takes the answer path.
                openedQuestion = true;
                rootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                // This goes through the overridden finish below, not just the platform one.
                finish();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity.onBackPressed ends in finish(), so the close button also reaches the
                // override, with openedQuestion false.
                onBackPressed();
            }
        });
    }

    /**
     * Starts QuestionWebViewActivity on the same page path the embedded WebView loaded, passing
     * the display options as string-keyed extras.
     */
    private void launchQuestionPage() {
        Bundle bundle = new Bundle();
        bundle.putString("url",UrlUtils.buildUrl("/private/index.html"));
        bundle.putBoolean("isShowTopBar",false);
        bundle.putBoolean("show_error",true);
        bundle.putBoolean("fullscreen",true);
        bundle.putBoolean("back_key",true);
        IntentUtils.startActivity(this, QuestionWebViewActivity.class,bundle);
    }

    /**
     * On API levels below 21, a plain close uses the push-left pair, while 21 and above keep the
     * default transition. After the answer button, every level uses push_left_in with scale_in and
     * launches the question page 200 ms later.
     */
    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT < 21){
            if(!openedQuestion){
                applyLeftPushAnimation();
            }
        }
        if(openedQuestion){
            overridePendingTransition(R.anim.push_left_in,R.anim.scale_in);
            // open the question page once this dialog's exit transition has started
            answerButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread through the answer button's handler, with this
                    // finishing activity as the launch context.
                    launchQuestionPage();
                }
            },200L);
        }
    }

    private void applyLeftPushAnimation(){
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

}
