/*
 * Shows the account page: user name, phone and avatar, plus entries for profile, bonus, orders,
 * beautician, services and settings. onCreateView inflates the layout and binds click handlers in
 * initView. onResume then rebuilds the header from the application's login state and cached
 * customer profile each time the fragment resumes. When logged out, five entries are disabled, the
 * name shows a login prompt and the default head image is set, while the profile entry stays
 * clickable and triggers login. The avatar is read from a file on external storage first, and only
 * when that fails is it requested through Picasso from a URL built from the profile's head field.
 */
package com.dalvavio.customer.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.mine.MyBeauticianActivity;
import com.dalvavio.customer.ui.mine.MyBonusActivity;
import com.dalvavio.customer.ui.activity.MyOrderActivity;
import com.dalvavio.customer.ui.activity.MyServiceActivity;
import com.dalvavio.customer.ui.activity.MySettingActivity;
import com.dalvavio.customer.ui.activity.UserInformationActivity;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.swagger.client.model.Profile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MyFragment extends BaseFragment implements IView {
    private static final String TAG = MyFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private View MyFragmentView;
    private TextView userName;
    private TextView userPhone;
    private ImageView userHeadImg;
    /**
     * Filled by initInformation; initView writes them into the labels, where on a first creation
     * they are still null.
     */
    private String strUserName;
    private String strUserPhone;
    /**
     * Token id captured in onResume, only while logged in.
     */
    private int cid;
    private TextView personalInformation;
    private LinearLayout myContex1; //个人资料
    private LinearLayout myBonus;   //我的贝恶意
    private LinearLayout myOrder;   //我的订单
    private LinearLayout myBeautician;
    private LinearLayout myService;
    private LinearLayout sitting;

    /**
     * Profile snapshot taken in onResume; initInformation reads the profile again from
     * MNJApplication rather than from this field.
     */
    private Profile setProfile;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyFragment.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only logs the new visibility; the header is refreshed in onResume, not on show or hide.
     */
    @Override
    public void onHiddenChanged(boolean hidd) {
        if (hidd) {
            LogUtil.verbose(TAG,"hidd");
        } else {
            LogUtil.verbose(TAG,"show");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.verbose(TAG, "onCreateView");
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        MyFragmentView = inflater.inflate(R.layout.fragment_main_my, null);
        this.initView();

        return MyFragmentView;
    }
    @Override
    public void onResume(){
        super.onResume();
        LogUtil.verbose(TAG, "onResume");
        // Login state is checked again on every resume, so coming back from login or logout
        // updates the header and the entries.
        if (MNJApplication.isMNJLoggedIn()) {
            this.setETEnable(true);
            cid = MNJApplication.getToken().getId();          //取出cid
            setProfile = MNJApplication.getCustomerProfile();
            initInformation();//显示方法

        } else {
            setETEnable(false);
            userName.setText("点击登录");
            userPhone.setText("");
            // The drawable is cleared so that the default_head background shows through the avatar
            // view.
            userHeadImg.setImageDrawable(null);
            userHeadImg.setBackgroundResource(R.drawable.default_head);
        }
    }
    /**
     * Toggles the five menu entries together; myContex1 is left enabled so that a logged-out tap
     * can still reach forceLogin.
     */
    private void setETEnable(boolean isETEnable){
        myBonus.setEnabled(isETEnable);
        myOrder.setEnabled(isETEnable);
        myBeautician.setEnabled(isETEnable);
        myService.setEnabled(isETEnable);
        sitting.setEnabled(isETEnable);
    }
    /**
     * Called only from the logged-in branch of onResume. It loads the avatar first, then copies
     * name and phone from the cached profile into the fields and labels.
     */
    private void initInformation() {
        getImage();
        LogUtil.verbose(TAG, MNJApplication.getCustomerProfile().getName());
        LogUtil.verbose(TAG, MNJApplication.getCustomerProfile().getPhone());

        strUserName = MNJApplication.getCustomerProfile().getName();//直接获取缓存值
        strUserPhone = MNJApplication.getCustomerProfile().getPhone();

        userName.setText(strUserName);
        userPhone.setText(strUserPhone);

    }


    /**
     * Every lookup goes through MyFragmentView, so this must run after onCreateView has inflated
     * it.
     */
    private void initView() {

        userHeadImg = (CircleImageView) MyFragmentView.findViewById(R.id.iv_fragment_my_head_img);
        personalInformation = (TextView) MyFragmentView.findViewById(R.id.tv_fragment_main_my_personal_information);
        myBonus = (LinearLayout) MyFragmentView.findViewById(R.id.LL_fragment_main_my_my_bonus);
        myOrder = (LinearLayout) MyFragmentView.findViewById(R.id.LL_fragment_main_my_my_order);
        myBeautician = (LinearLayout) MyFragmentView.findViewById(R.id.LL_fragment_main_my_my_beautician);
        myService = (LinearLayout) MyFragmentView.findViewById(R.id.LL_fragment_main_my_my_service);
        sitting = (LinearLayout) MyFragmentView.findViewById(R.id.LL_fragment_main_my_setting);
        myContex1 = (LinearLayout)MyFragmentView.findViewById(R.id.LL_my_setting_context1);
        userName = (TextView) MyFragmentView.findViewById(R.id.tv_fragment_my_name);
        userPhone = (TextView) MyFragmentView.findViewById(R.id.tv_fragment_my_phone_num);

        userName.setText(strUserName);
        userPhone.setText(strUserPhone);
        // The profile entry checks login at click time: when logged in it opens
        // UserInformationActivity, otherwise it calls MNJApplication.forceLogin().
        myContex1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MNJApplication.isMNJLoggedIn()) {
                    Intent intent = new Intent(getActivity(), UserInformationActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    MNJApplication.forceLogin();
                }
            }
        });
        // These entries do not check login themselves; they depend on setETEnable having disabled
        // them while logged out.
        myBonus.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                 Intent intent=new Intent(getActivity(), MyBonusActivity.class);
                getActivity().startActivity(intent);
            }
        });
        myOrder.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MyOrderActivity.class);
                getActivity().startActivity(intent);
            }
        });
        myBeautician.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MyBeauticianActivity.class);
                getActivity().startActivity(intent);
            }
        });
        myService.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MyServiceActivity.class);
                getActivity().startActivity(intent);
            }
        });
        sitting.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MySettingActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file is missing (the stack trace is printed) or when decodeStream
        // cannot decode it; the stream is closed in finally in either case.
        Bitmap bitmap =null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap=BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Called from initInformation on each logged-in resume.
     */
    public void getImage() {
        // 先从SD卡中找头像，找不到再加载服务器提供的图片
        Bitmap bitmap = getLoacalBitmap(Environment.getExternalStorageDirectory() + "/Meiningjia/userIcon.png");
        if (bitmap != null) {
            userHeadImg.setImageBitmap(bitmap);
        } else if (Picasso.with(getContext()).load(ImageUtil.getImgURL(MNJApplication.getCustomerProfile().getHead(), 1,1)) != null) {
            // The network image is requested at 200x200, resized and centre-cropped to that size,
            // with default_head as both placeholder and error image.
            Picasso.with(getContext()).load(ImageUtil.getImgURL(MNJApplication.getCustomerProfile().getHead(), 200,200)).placeholder(R.drawable.default_head).resize(200,200).centerCrop().error(R.drawable.default_head).into(userHeadImg);
        }
    }


    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The IView callbacks are empty, and this class creates no presenter that would call them.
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


    /**
     * Contract for a host that wants the uris passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
