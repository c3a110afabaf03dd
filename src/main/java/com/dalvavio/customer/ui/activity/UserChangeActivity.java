/*
 * Lets the user edit one profile field (name, phone number or region) in a single text box and
 * returns the typed text to the screen that opened it. onCreate reads the integer "ActType" extra
 * and calls one of three setup methods. Each one sets the title and hint, makes the back button
 * close the screen without a result, and makes the save button finish with RESULT_OK. The result
 * carries "userResult" (the text) and "valueType" (1, 2 or 3, equal to ActType). Android delivers
 * that result only when the caller started this screen for a result.
 */
package com.dalvavio.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.ui.IView;

public class UserChangeActivity extends BaseActivity implements IView {

	private static final String TAG  = UserChangeActivity.class.getSimpleName();

	private CustomerPresenter customerPresenter;
	private int valueType;
	private ImageButton changeBack;
	private TextView changeSave;
	private TextView changeTitleName;
	private EditText editUserName;
	private String editTextValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change);
		new CustomerPresenter(this);
		// initView has to run before the switch, because each initViewN method uses the view
		// fields that initView looks up.
		initView();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		int ActType = bundle.getInt("ActType");
		// An ActType other than 1, 2 or 3 matches no case. Then no click listeners are attached,
		// and the title and hint keep whatever the layout defines.
		switch (ActType) {
			case 1:
				initView1();
				break;
			case 2:
				initView2();
				break;
			case 3:
				initView3();
				break;
		}
	}

	private void initView() {
		changeBack = (ImageButton)findViewById(R.id.ib_user_change_name_back);
		changeSave = (TextView)findViewById(R.id.tv_user_change_name_save);
		editUserName = (EditText)findViewById(R.id.et_user_change_name);
		changeTitleName = (TextView)findViewById(R.id.tv_user_change_title_name);
		getResources();
	}

	private void initView1(){
		changeTitleName.setText("更改姓名");
		editUserName.setHint("请输入您的姓名");
		changeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changeSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The text is sent unchanged, so an empty box gives an empty string. valueType 1
				// tells the caller the value is a name.
				intent.putExtra("userResult",editUserName.getText().toString());
				intent.putExtra("valueType", 1);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	private void initView2(){
		changeTitleName.setText("更改手机号");
		editUserName.setHint("请输入您的手机号");
		changeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changeSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("userResult",editUserName.getText().toString());
				// valueType 2 tells the caller the text is a phone number.
				intent.putExtra("valueType", 2);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	private void initView3(){
		changeTitleName.setText("更改地区");
		editUserName.setHint("请输入您所在地区 例:上海");
		changeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changeSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("userResult",editUserName.getText().toString());
				// valueType 3 tells the caller the text is a region.
				intent.putExtra("valueType", 3);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_user_change_name, menu);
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
			// Returning true consumes the settings item without doing anything else.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public Context getContext() {
		return null;
	}
	/**
	 * This IView callback and the three after it have empty bodies, so presenter calls for
	 * loading, errors or result data change nothing on this screen.
	 */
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
}
