/*
 * Shows and edits the signed-in customer's profile: name, phone, gender, location and head image.
 * Values are read from the application's cached profile when the activity is created and put in
 * text views. Each edit goes through UserChangeActivity, the gender spinner, or a popup offering
 * the camera or the gallery, and returns through onActivityResult keyed by request code. Results
 * are copied from the text views into the cached Profile by setProfile and sent as a new Profile
 * to the presenter by modifyCustomerProfile. A new head image is first written to a fixed PNG on
 * external storage and then uploaded from that path, so saveBitmap must run before
 * uploadCustomerHeadImg.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.swagger.client.model.Profile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

/**
 * 个人详情
 */
public class UserInformationActivity extends BaseActivity implements IView, View.OnClickListener {

    private static final String TAG = UserInformationActivity.class.getSimpleName();
    private CustomerPresenter customerPresenter;
    /**
     * The application's cached profile object itself; setProfile() writes the visible values
     * straight into it, so initInformation later reads them back.
     */
    private Profile setProfile;
    /**
     * Customer id taken from the token and passed with every presenter call.
     */
    private int cid;
    private int ActType;

    private final String IMAGE_TYPE = "image/*";
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/Meiningjiatemp.jpg";//temp file
    /**
     * Shared by the camera capture and the crop step: the camera writes here, cropImageUri reads
     * and overwrites the same file, and CROP_TAKE_PHOTO decodes it.
     */
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);//The Uri to store the big bitmap

    private ImageButton userInfBack;
    private LinearLayout userInfChangeImg, userInfChangeName, userInfChangePhoneNumber, userInfChangeGender, userInfChangeLocation;
    private TextView userNameTextView, userPhoneNumberTextView, userLocationTextView, userGenderTextView;
    private ImageView userIcon;
    private Spinner mySpinner;

    //UserInformationActivity Intent Result CODE
    private final int IMAGE_CODE = 0;
    /**
     * TAKE_PHOTO shares 0 with IMAGE_CODE and NAME_CODE. PICK_PHOTO is 1, which is also the
     * request code used to open the name editor, so name results arrive in the PICK_PHOTO case.
     */
    private final int TAKE_PHOTO = 0;
    private final int PICK_PHOTO = 1;
    private final int CROP_TAKE_PHOTO = 2;
    private final int NAME_CODE = 0;
    private String strUserName, strUserPhone, strUserLocation;
    private Integer IntUserGender;
    private Dialog loadingDialog;
    private PopupWindow popupWindow;
    private Button takePhoto, pickphoto, photoCancel;
    private String userIconPath;
    private String userIconId;
    private ArrayAdapter<String> arrayAdapter;
    private List<String> spinnerList = new ArrayList<>();
    private TypedFile typedFile;
    /**
     * Null until a gender label is matched; 0 for the first spinner label and 1 for the second,
     * matching the "0-male 1-female" note below.
     */
    private Integer genderId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        // The profile and token must already be set on the application, because onCreate
        // dereferences both and logs name, phone and gender.
        setProfile = MNJApplication.getCustomerProfile();
        cid = MNJApplication.getToken().getId();
        customerPresenter = new CustomerPresenter(this);

        LogUtil.verbose(TAG, MNJApplication.getCustomerProfile().getName());
        LogUtil.verbose(TAG, MNJApplication.getCustomerProfile().getPhone());
        LogUtil.verbose(TAG, MNJApplication.getCustomerProfile().getGender().toString());

        // Order matters: initInformation fills the string fields and IntUserGender that initView
        // displays. initSpinner needs IntUserGender as the starting position and
        // userGenderTextView from initView.
        initInformation();
        initView();
        initSpinner();
    }

    /**
     * Prefers a previously saved local PNG for the head image and otherwise loads the remote head
     * URL with Picasso at 200 by 200. It runs again after each text edit result, re-reading the
     * cached profile that setProfile has just updated.
     */
    private void initInformation() {
        userIcon = (CircleImageView) findViewById(R.id.iv_user_information_user_icon);
        Bitmap bitmap = getLoacalBitmap(Environment.getExternalStorageDirectory() + "/Meiningjia/userIcon.png");//从 SD卡中按照文件路径获取位图
        if (bitmap != null) {
            userIcon.setImageBitmap(bitmap);
        } else if (Picasso.with(getContext()).load(ImageUtil.getImgURL(MNJApplication.getCustomerProfile().getHead(), 1, 1)) != null) {
            Picasso.with(getContext())
                    .load(ImageUtil.getImgURL(MNJApplication.getCustomerProfile().getHead(), 200, 200))
                    .placeholder(R.drawable.default_head)
                    .resize(200, 200)
                    .centerCrop()
                    .error(R.drawable.default_head)
                    .into(userIcon);
        }

        int cid = MNJApplication.getToken().getId();
        LogUtil.verbose(TAG, "CID: " + cid);
        // Local copies used only by initView to fill the text views.
        strUserName = MNJApplication.getCustomerProfile().getName();
        strUserPhone = MNJApplication.getCustomerProfile().getPhone();
        IntUserGender = MNJApplication.getCustomerProfile().getGender();
        strUserLocation = MNJApplication.getCustomerProfile().getLocation();
    }

    /**
     * 获取本地图片Bitmap
     *
     * @param url file_url
     * @return bitmap
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file does not exist. BitmapFactory.decodeStream also returns null
        // for content it cannot decode, so the caller's null check covers both cases.
        Bitmap bitmap;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //初始化按钮界面布局
    private void initView() {

        userInfBack = (ImageButton) findViewById(R.id.ib_user_information_back);
        userInfChangeImg = (LinearLayout) findViewById(R.id.LL_user_information_change_icon);
        userInfChangeName = (LinearLayout) findViewById(R.id.LL_user_information_change_name);
        userInfChangePhoneNumber = (LinearLayout) findViewById(R.id.LL_user_information_change_phone_number);
        userInfChangeGender = (LinearLayout) findViewById(R.id.LL_user_information_change_gender);
        userInfChangeLocation = (LinearLayout) findViewById(R.id.LL_user_information_change_location);
        userNameTextView = (TextView) findViewById(R.id.tv_user_information_change_name);
        userPhoneNumberTextView = (TextView) findViewById(R.id.tv_user_information_phone_number);
        userLocationTextView = (TextView) findViewById(R.id.tv_user_information_location);
        userGenderTextView = (TextView) findViewById(R.id.tv_user_information_gender);

        // A gender value of 1 shows the second label and any other value shows the first, the same
        // 0/1 mapping used when saving.
        userNameTextView.setText(strUserName);
        userPhoneNumberTextView.setText(strUserPhone);
        if (IntUserGender == 1) {
            userGenderTextView.setText("女");
        } else {
            userGenderTextView.setText("男");
        }

        userLocationTextView.setText(strUserLocation);

        userInfBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userInfChangeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow();//实例化popupWindow
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        userInfChangeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the name editor with ActType 1 and request code 1; onActivityResult tells
                // its result apart from a gallery pick by the returned valueType.
                Intent i = new Intent(UserInformationActivity.this, UserChangeActivity.class);
                i.putExtra("ActType", 1);
                startActivityForResult(i, 1);//返回输入结果
            }
        });

        userInfChangeGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the gender row opens the spinner's dropdown; the spinner's selection
                // listener then shows and saves the choice.
                mySpinner.performClick();
            }
        });

        userInfChangeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location editor uses ActType 3 and request code 3. No case in the
                // request-code switch handles 3, so only the valueType block processes this
                // result.
                Intent i = new Intent(UserInformationActivity.this, UserChangeActivity.class);
                i.putExtra("ActType", 3);
                startActivityForResult(i, 3);//返回输入结果
            }
        });

        getIntent().getExtras();//获取上一个界面的传参
    }


    //初始化Popupwindow里的控件
    protected void initPopWindow() {

        // Builds the photo popup on demand from getPopupWindow, wiring the camera, gallery and
        // cancel buttons before creating the PopupWindow around the inflated view.
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_window_user_information, null, false);
        takePhoto = (Button) popupWindow_view.findViewById(R.id.btn_pop_window_take_photo);
        pickphoto = (Button) popupWindow_view.findViewById(R.id.btn_pop_window_pick_photo);
        photoCancel = (Button) popupWindow_view.findViewById(R.id.btn_pop_window_pick_cancel);

        //触发照相机拍照
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the camera to write the full image to imageUri rather than return a
                // thumbnail; the result comes back with TAKE_PHOTO (0).
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, TAKE_PHOTO);
            }
        });

        //加载本地图片 相册
        pickphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
            }
        });

        //取消  BUTTON
        photoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //popupwindow属性
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);

        //触摸popupwindow时将其隐藏
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch inside the popup view dismisses it and clears the field, so the next tap
                // on the image row builds a fresh popup. Returning false lets the touched button
                // still get its click.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    //调用构建Popupwindow类
    private void getPopupWindow() {
        // An existing popup is only dismissed, not rebuilt, and the caller then shows that same
        // instance again. The popup is created only when the field is null.
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopWindow();
        }
    }

    //初始化spinner中的ArrayAdapter
    private void initSpinner() {
        // Clearing first keeps exactly two labels if this runs again. Position 0 is the label for
        // genderId 0 and position 1 for genderId 1, so IntUserGender is used directly as the
        // position.
        spinnerList.clear();
        spinnerList.add("男");
        spinnerList.add("女");
        mySpinner = (Spinner) findViewById(R.id.sp_user_infromation_gender);

        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, spinnerList);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mySpinner.setAdapter(arrayAdapter);
        // IntUserGender must be 0 or 1 here, since only two positions exist.
        mySpinner.setSelection(IntUserGender, true);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The label is set first because modifyCustomerProfile and setProfile read the
                // gender back from userGenderTextView, not from arg2.
                userGenderTextView.setText(arrayAdapter.getItem(arg2));
                modifyCustomerProfile();
                LogUtil.verbose(TAG, "Gender:modifyCustomerProfile" + arrayAdapter.getItem(arg2));
                switch (arrayAdapter.getItem(arg2)) {
                    case "男":
                        genderId = 0;
                        break;
                    case "女":
                        genderId = 1;
                        break;
                    default:
                        break;
                }
                setProfile();
                LogUtil.verbose(TAG, "setProfile");
                arg0.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // "NONE" matches neither label, so later saves leave genderId at its previous
                // value.
                userGenderTextView.setText("NONE");
                arg0.setVisibility(View.VISIBLE);
            }
        });
        mySpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                /* 焦点改变时被调用*/
            }
        });
    }

    //Image选择相册功能
    private void setImage() {
        // Requests an image with crop extras asking for a 1:1, 200 by 200 bitmap returned inline
        // as "data". Request code 1 routes the result to the PICK_PHOTO case.
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
        getAlbum.setType("image/*");
        getAlbum.setType("image/*");
        getAlbum.putExtra("crop", "true");
        getAlbum.putExtra("aspectX", 1);
        getAlbum.putExtra("aspectY", 1);
        getAlbum.putExtra("outputX", 200);
        getAlbum.putExtra("outputY", 200);
        getAlbum.putExtra("scale", true);
        getAlbum.putExtra("return-data", true);
        getAlbum.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        getAlbum.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(getAlbum, 1);
    }

    // According to onActivityResult requestCode To select the ActType of information
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the photo popup for any result, whether or not an image came back.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // Cancelled or failed results are only logged; no view or profile changes.
        if (resultCode != RESULT_OK) {
            Log.e("TAG->onResult", "ActivityResult resultCode error");
        } else {
            switch (requestCode) {

                case TAKE_PHOTO: {
                    // The camera result goes to a 200 by 200 crop of the same file, whose result
                    // returns with CROP_TAKE_PHOTO.
                    cropImageUri(imageUri, 200, 200, CROP_TAKE_PHOTO);
                    LogUtil.verbose(TAG, "TAKE_PHOTO: cropImageUri()");
                    break;
                }

                case PICK_PHOTO: {
                    if (data != null) {
                        // A valueType of 1, 2 or 3 marks a result from the name editor sharing
                        // request code 1; it is skipped here and handled by the valueType switch
                        // below. Otherwise the inline bitmap is saved, uploaded and shown.
                        if (data.getExtras() != null && (data.getExtras().getInt("valueType") == 1 || data.getExtras().getInt("valueType") == 2 || data.getExtras().getInt("valueType") == 3)) {
                        } else {
                            Bitmap bm = (Bitmap) data.getParcelableExtra("data");
                            // Saving comes before uploading because the upload reads the saved
                            // file, not the bitmap.
                            saveBitmap(bm);
                            LogUtil.verbose(TAG, "PICK_PHOTO: saveBitmap:MnjUserIcon");
                            uploadCustomerHeadImg();
                            LogUtil.verbose(TAG, "PICK_PHOTO: uploadCustomerHeadImg");
                            userIcon.setImageBitmap(bm);//fill the imageView
                            LogUtil.verbose(TAG, "ImageView.setImageBitmap: BM: " + bm);
                        }
                    } else {
                        Log.e(TAG, "PICK_PHOTO: data = " + data);
                    }
                    break;
                }

                case CROP_TAKE_PHOTO: {
                    if (data != null) {
                        Log.d(TAG, "CROP_TAKE_PHOTO: data = " + data);
                        if (imageUri != null) {
                            // The crop was started with return-data false and writes to imageUri,
                            // so the bitmap is decoded from that file rather than taken from the
                            // intent. A non-null data is still required to reach this point.
                            Bitmap bm = decodeUriAsBitmap(imageUri);
                            saveBitmap(bm);
                            LogUtil.verbose(TAG, "TAKE_PHOTO: saveBitmap:MnjUserIcon");
                            uploadCustomerHeadImg();
                            LogUtil.verbose(TAG, "TAKE_PHOTO: uploadCustomerHeadImg");
                            userIcon.setImageBitmap(bm);//fill the imageView
                            LogUtil.verbose(TAG, "ImageView.setImageBitmap: BM: " + bm);
                        }
                    } else {
                        Log.e(TAG, "CROP_TAKE_PHOTO: data = " + data);
                    }
                    break;
                }
            }

            // Runs after every successful result that carries extras, including image results.
            // Example: a gallery pick with only "data" gives getInt("valueType") 0, so no text
            // view changes, but the profile is still saved and reloaded.
            if (data != null && data.getExtras() != null) {
                String result = data.getExtras().getString("userResult");// 得到从UserChangeActivity返回的result

                switch (data.getExtras().getInt("valueType")) {
                    case 1: {
                        userNameTextView.setText(result);
                        Log.i(TAG, result);
                        break;
                    }

                    case 2: {
                        userPhoneNumberTextView.setText(result);
                        Log.i(TAG, result);
                        break;
                    }

                    case 3: {
                        userLocationTextView.setText(result);
                        Log.i(TAG, result);
                        break;
                    }
                }

                // setProfile updates the cached profile before initInformation re-reads it, so the
                // reloaded fields match the screen.
                setProfile();
                LogUtil.verbose(TAG, "setProfile");
                modifyCustomerProfile();
                LogUtil.verbose(TAG, "modifyCustomerProfile");
                initInformation();
                LogUtil.verbose(TAG, "initInformation");
            }
        }
    }

    private void setProfile() {
        // Re-derives genderId from the label. A label matching neither case, such as "NONE",
        // leaves genderId unchanged. All four fields are then copied from the text views into the
        // cached Profile.
        switch (userGenderTextView.getText().toString()) {
            case "男":
                genderId = 0;
                break;
            case "女":
                genderId = 1;
                break;
            default:
                break;
        }
        setProfile.setName(userNameTextView.getText().toString());
        setProfile.setPhone(userPhoneNumberTextView.getText().toString());
        setProfile.setGender(genderId);
        LogUtil.verbose(TAG, "setProfile.setGender");
        setProfile.setLocation(userLocationTextView.getText().toString());
    }

    //Get Uri's Bitmap
    private Bitmap decodeUriAsBitmap(Uri uri) {
        // Opening through the ContentResolver handles the file: Uri. The method returns null when
        // the file is missing or cannot be decoded.
        Bitmap bitmap = null;
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    private void modifyCustomerProfile() {

        // A new Profile holding only the four editable fields is sent with cid. The cached profile
        // is not touched here.
        Profile userProfile = new Profile();

        //0-male 1-female
        switch (userGenderTextView.getText().toString()) {
            case "男":
                genderId = 0;
                break;
            case "女":
                genderId = 1;
                break;
            default:
                break;
        }
        LogUtil.verbose(TAG, "USERNAME: " + userNameTextView.getText().toString());
        LogUtil.verbose(TAG, "PHONE: " + userPhoneNumberTextView.getText().toString());
        LogUtil.verbose(TAG, "GENDER: " + genderId);
        LogUtil.verbose(TAG, "location: " + userLocationTextView.getText().toString());
        // Nothing is sent when the name, phone or location text is empty. Gender is not checked,
        // so it is sent as it stands, null if no label has matched yet.
        if (!TextUtils.isEmpty(userNameTextView.getText().toString()) && !TextUtils.isEmpty(userPhoneNumberTextView.getText().toString()) && !TextUtils.isEmpty(userLocationTextView.getText().toString())) {
            userProfile.setName(userNameTextView.getText().toString());
            userProfile.setPhone(userPhoneNumberTextView.getText().toString());
            userProfile.setGender(genderId);
            userProfile.setLocation(userLocationTextView.getText().toString());

            customerPresenter.modifyCustomerProfile(cid, userProfile);
        }
    }

    //保存头像图片到SD卡
    private void saveBitmap(Bitmap bm) {
        // A null bitmap writes nothing and leaves any earlier icon file in place.
        if (bm != null) {
            File destDir = new File(Environment.getExternalStorageDirectory() + "/Meiningjia");
            if (!destDir.exists()) {
                destDir.mkdirs();
                LogUtil.verbose(TAG, "destDir.mkdirs");
            }

            // Always the same file, overwriting the previous icon. It is the path initInformation
            // loads first and uploadCustomerHeadImg sends.
            String fileName = destDir + "/userIcon.png";
            File bitmapFile = new File(fileName);
            FileOutputStream bitmapWriter = null;
            try {
                bitmapWriter = new FileOutputStream(bitmapFile);
                // PNG is lossless, so the quality argument 90 is ignored by the encoder.
                bm.compress(Bitmap.CompressFormat.PNG, 90, bitmapWriter);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (bitmapWriter != null) {
                    try {
                        bitmapWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Sends the image at uri to the system crop action with a 1:1 aspect and the given output
        // size, writing the result back to the same uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    //上传带有setImage的图片
    private void uploadCustomerHeadImg() {
        new Profile();
        // Uploads the file saveBitmap wrote, labelled image/png, under the customer id.
        TypedFile head = new TypedFile("image/png", new File(Environment.getExternalStorageDirectory() + "/Meiningjia/userIcon.png"));
        customerPresenter.uploadCustomerHeadImg(cid, head);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_information, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed with no action; other items go to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // Both methods do nothing while loadingDialog is null. showLoading shows the dialog only
        // while it is hidden and hideLoading cancels it only while it is showing, so repeated
        // calls don't stack.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        // Presenter results are only logged; the screen already shows the edited values before any
        // request returns.
        LogUtil.verbose(TAG, "setResultData");
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, which initInformation passes to Picasso.
        return this;
    }

    @Override
    public void onClick(View v) {

    }
}
