/*
 * Shows an about screen that fills in a version line and a year line, then routes taps on three
 * views through onClick: two of them open the in-app web view with a URL passed in a Bundle, and
 * the third sends a plain-text send intent through a system chooser.
 */
package com.dalvavio.support.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.IntentUtils;

public class AboutMnjActivity extends MnjBaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_about_mnj);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void initViews() {
        setTopBarCenterText("");
        TextView versionTextView = (TextView) findViewCompat(R.id.tv_version);
        View introductionLayout = findViewCompat(R.id.rl_introduction);
        // This activity is the listener for all three clickable views, so onClick below must
        // handle each id registered here.
        introductionLayout.setOnClickListener(this);
        View contactLayout = findViewCompat(R.id.rl_contract);
        contactLayout.setOnClickListener(this);
        View emailView = findViewCompat(R.id.tv_email);
        emailView.setOnClickListener(this);
        TextView contactTextView = (TextView) findViewCompat(R.id.tv_contact_year);
        // The version line is a string resource format filled with the application's version name.
        versionTextView.setText(getStringFormat(R.string.version_mnj, MNJBaseApplication.getVersionName()));
        // The current time is formatted as a year and placed into the contact string format, so
        // the year shown follows the device clock.
        contactTextView.setText(getStringFormat(R.string.contact,
                DateUtils.formatYear(DateUtils.getCurrentTime())));
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the analytics agent first, before any branch, so every tap is
        // counted whichever view was hit.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Branches on the view id; any other id falls through and does nothing.
        if (id == R.id.rl_introduction) {

            Bundle bundle = new Bundle();
            bundle.putString("url",
                    "http://social.beautyshop.example/about/introduce.html");
            IntentUtils.startActivity(activity, MnjBaseWebViewActivity.class, bundle);
        } else if (id == R.id.rl_contract) {

            Bundle bundle = new Bundle();
            // The agreement page depends on the app_type string resource: only the exact value
            // "BEAUTICIAN" picks the first page, and any other value gets the second.
            bundle.putString("url", getStringRes(R.string.app_type)
                    .equals("BEAUTICIAN")
                    ? "http://social.beautyshop.example/agreements/beautician.html"
                    : "http://social.beautyshop.example/agreements/shopkeeper.html");
            bundle.putString("title", "");
            // set_title false is passed with the title so the web view is told not to set its own
            // title.
            bundle.putBoolean("set_title", false);
            IntentUtils.startActivity(activity, MnjBaseWebViewActivity.class, bundle);
        } else if (id == R.id.tv_email) {

            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            // createChooser lets the user pick a handler; any exception here is caught and only
            // printed, so the screen stays open.
            try {
                startActivity(Intent.createChooser(i, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
