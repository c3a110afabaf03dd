package com.easemob.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Easemob demo's chat screen (the chat SDK and its demo are not served): it opens
 * on the conversation with the user of the "userId" extra and shows that user as its title.
 */
public class EMChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("userId"));
    }
}
