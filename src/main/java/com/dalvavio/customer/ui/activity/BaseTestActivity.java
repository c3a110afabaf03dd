/*
 * A lighter base activity that uses the same PercentRelativeLayout root scheme as BaseActivity. It
 * has no orientation lock, AppManager registration or analytics. It implements IView with empty
 * callbacks and getContext returning null, for subclasses to override. Subclasses must also supply
 * a no-argument setContentView() and initViews(); onCreate calls neither, so subclasses decide
 * when to run them.
 */
package com.dalvavio.customer.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.customer.R;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

public abstract class BaseTestActivity extends AppCompatActivity implements IView {

    private static final String TAG = BaseTestActivity.class.getSimpleName();

    private Toolbar toolbar;
    private PercentRelativeLayout percentRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose(TAG, "onCreate");
        initRootView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initRootView() {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        // The content frame is cleared so the percent layout is its only child, and every
        // setContentView overload below adds into it.
        rootView.removeAllViews();
        percentRelativeLayout = new PercentRelativeLayout(this);
        rootView.addView(percentRelativeLayout);
    }


    protected void initToolbar(int toolbarResID) {
        // attachToRoot true makes inflate return the percent layout, so the toolbar is looked up
        // among all content added so far.
        View view = LayoutInflater.from(this).inflate(toolbarResID, percentRelativeLayout, true);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_common);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }


    @Override
    public void setContentView(int layoutResId) {
        // Adds the layout beside any content already present rather than replacing it.
        LayoutInflater.from(this).inflate(layoutResId, percentRelativeLayout, true);
    }

    @Override
    public void setContentView(View view) {
        percentRelativeLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        percentRelativeLayout.addView(view, params);
    }

    /**
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {

    }

    @Override
    public Context getContext() {
        // Returns null unless a subclass overrides it, so IView callers get no Context from this
        // base.
        return null;
    }

    /**
     * Abstract and not called by this class; it is separate from the overloads above, which add
     * views into the percent root.
     */
    public abstract void setContentView();

    public abstract void initViews();
}
