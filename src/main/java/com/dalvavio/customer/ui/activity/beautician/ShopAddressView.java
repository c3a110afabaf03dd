/*
 * Shows a shop's address and a phone button, both acting on the ShopAddressInfo last passed to
 * set. Tapping the address opens a map app at the shop's location. It prefers the app in
 * BAIDU_PACKAGE, then the one in AMAP_PACKAGE, and otherwise fires a generic geo: view intent; any
 * launch failure is turned into a toast. Tapping the phone area shows a CallDialog with a
 * dash-formatted number and, once CALL_PHONE is granted, asks the hosting MnjBaseActivity to dial
 * the raw number. Child views exist only after onFinishInflate, so the view must be inflated from
 * XML before set is called.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.widget.CallDialog;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.utils.CoordinateUtils;
import com.dalvavio.support.utils.PermissionUtils;

import io.swagger.client.model.Location;

import java.util.ArrayList;
import java.util.List;

public class ShopAddressView extends FrameLayout
{
	
	/**
	 * Data source for this view; only getPhone, getAddress and getLocation are read here, and the
	 * location's name labels the map marker.
	 */
	public interface ShopAddressInfo<T>
	{
		public String getShopId();
		
		public String toDisplayText(T value);
		
		public String getShopName();
		
		public List getImageUrls();
		
		public String getPhone();
		
		public String getAddress();
		
		public Location getLocation();
	}
	
	private TextView addressText;
	private FrameLayout phoneLayout;
	/**
	 * Null until set is called; both click handlers return early while it is null.
	 */
	private ShopAddressInfo shopInfo;
	
	public ShopAddressView(Context context)
	{
		super(context);
	}
	
	public ShopAddressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ShopAddressView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Children are inflated here rather than in the constructors, so a view that is never
		// inflated from XML has no children.
		View view = View.inflate(getContext(), R.layout.fragment_beautician_detail_shop_item, this);
		addressText = (TextView) view.findViewById(R.id.tv_shop_addr);
		phoneLayout = (FrameLayout) view.findViewById(R.id.fl_shop_phone);
		addressText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (shopInfo == null)
				{
					return;
				}
				try
				{
					Location ll = shopInfo.getLocation();
					if (ll == null)
					{
						return;
					}
					
					
					if (isAppInstalled(getContext(), BAIDU_PACKAGE))
					{
						double dlatitude = ll.getLatitude();
						double dlongitude = ll.getLongitude();
						String lable=ll.getName();
						LatLng baidu = new LatLng(dlatitude, dlongitude);

						// Builds an intent: URI with a marker at the location, titled with the
						// location name and tagged with the app name; Intent.getIntent parses it
						// into an intent bound to that package.
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append("intent://map/marker?location=" + baidu.latitude + "," + baidu.longitude);
						stringBuffer.append("&title=" + lable);
						stringBuffer.append("&content="+"");
						stringBuffer.append("&src=" + getContext().getString(R.string.app_name));
						stringBuffer.append("#Intent;scheme=bdapp;package="+BAIDU_PACKAGE+";end");
						Intent intent=Intent.getIntent(stringBuffer.toString());
						getContext().startActivity(intent);
					}
					else if (isAppInstalled(getContext(), AMAP_PACKAGE))
					{
						// The coordinates pass through CoordinateUtils.convert before use; index 0
						// is taken as latitude and index 1 as longitude.
						double[] mapLoc = CoordinateUtils.convert(ll.getLatitude(), ll.getLongitude());
						double dlat = mapLoc[0];
						double dlon = mapLoc[1];
						String lable = ll.getName();
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						i.setPackage(AMAP_PACKAGE);
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append("androidamap://viewMap?sourceApplication=ran");
						stringBuffer.append("&poiname=" + lable);
						stringBuffer.append("&lat=" + dlat);
						stringBuffer.append("&lon=" + dlon);
						stringBuffer.append("&dev=0");
						i.setData(Uri.parse(stringBuffer.toString()));
						getContext().startActivity(i);
					}
					else
					{
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// Fallback for any app that handles geo: URIs; if none exists,
						// startActivity throws and the catch below shows the toast.
						intent.setData(Uri.parse("geo:" + ll.getLatitude() + "," + ll.getLongitude()));
						getContext().startActivity(intent);
					}
					
				}
				catch (Exception e)
				{
					Toast.makeText(getContext(), "未找到地图应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
		phoneLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (shopInfo == null)
				{
					return;
				}
				final String phone = shopInfo.getPhone();
				
				// the displayed number gets dashes inserted, the dialed one stays raw
				new CallDialog(getContext())
				{
					@Override
					public void adjustViews(TextView title, TextView message, TextView confirm)
					{
						message.getPaint().setFakeBoldText(true);
					}
				}.setMessage(phone.replaceFirst("(?<=\\d{3})", "-").replaceFirst("(?<=\\d{4})", "-")).setOnCallActionListener(new CallDialog.OnCallActionListener()
				{
					@Override
					public void onConfirm(CallDialog dlg)
					{
						dlg.dismiss();
						// The context is cast to MnjBaseActivity, so this view must live in such
						// an activity; 12 is the request code handed to the permission request.
						PermissionUtils.requestPermission((MnjBaseActivity) getContext(), Manifest.permission.CALL_PHONE, 12, new PermissionUtils.PermissionCallback()
						{
							@Override
							public void onGranted()
							{
								((MnjBaseActivity) getContext()).callPhone(phone);
							}
						});
					}
					
					@Override
					public void onCancel(CallDialog dlg)
					{
						dlg.dismiss();
					}
				}).show();
				
			}
		});
	}
	
	private final static String BAIDU_PACKAGE = "com.baidu.BaiduMap";
	private final static String AMAP_PACKAGE = "com.autonavi.minimap";
	
	private boolean isAppInstalled(Context context, String packagename)
	{
		// Collects every installed package name and checks for an exact match; a null package list
		// counts as not installed.
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> pinfo = manager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null)
		{
			for (int i = 0; i < pinfo.size(); i++)
			{
				pName.add(pinfo.get(i).packageName);
			}
		}
		return pName.contains(packagename);
	}
	
	public void set(ShopAddressInfo info)
	{
		// The info is kept even when its address is null; in that case the previous address text
		// stays on screen.
		this.shopInfo = info;
		if (info.getAddress() != null)
		{
			addressText.setText(info.getAddress());
		}
	}
}
