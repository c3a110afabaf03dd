/*
 * Shows one shop row, with portrait, name, phone, address and a strip of small icons, from any
 * source that implements ShopInfo. onFinishInflate inflates the row layout into this view and
 * wires two clicks. The address row opens a geo: URI, and the phone row shows a confirm dialog,
 * then requests CALL_PHONE and passes the number to CallPhoneCallback. set must run after
 * inflation, when the child fields exist, and before any click, because both handlers read
 * shopInfo. The visibility setters let callers hide the header, phone, address or arrow.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.Location;

import java.util.List;

public class ShopItemView extends FrameLayout {
    private RelativeLayout phoneRow;
    private RelativeLayout headerRow;
    protected View addressRow;
    private TextView nameView;
    private TextView addressView, phoneView;
    private View dividerLine;
    private LinearLayout iconContainer;
    private ImageView portraitView;
    private ImageView arrowView;
    private View addressDivider;

    public ShopItemView(Context context) {
        super(context);
    }

    public ShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until set is called. The address handler catches any exception it raises and shows a
     * toast, while the phone handler reads it directly.
     */
    ShopInfo shopInfo;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is attached with this view as root; onFinishInflate runs only when the view
        // itself is inflated from XML.
        View template = inflate(getContext(), R.layout.fragment_beautician_detail_shop_item, this);
        portraitView = (ImageView) template.findViewById(R.id.shop_portrait_iv);
        arrowView = (ImageView) template.findViewById(R.id.iv_arrow);
        nameView = (TextView) template.findViewById(R.id.shop_name_tv);
        dividerLine = template.findViewById(R.id.view_line);
        iconContainer = (LinearLayout) template.findViewById(R.id.shop_icon_ll);
        phoneRow = (RelativeLayout) template.findViewById(R.id.shop_phone_rl);
        headerRow = (RelativeLayout) template.findViewById(R.id.rl_shop_header);
        phoneView = (TextView) template.findViewById(R.id.shop_phone_tv);
        addressView = ViewUtils.findView(template, R.id.address_tv);
        addressDivider = ViewUtils.findView(template, R.id.address_divider);
        addressRow = ViewUtils.findView(template, R.id.shop_address_rl);

        addressRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null location does nothing. Any exception, such as no app handling the geo
                    // intent, shows the "no map" toast.
                    Location loc = shopInfo.getLocation();
                    if (loc != null) {
                        Intent locationIntent = new Intent();
                        locationIntent.setAction(Intent.ACTION_VIEW);
                        // Builds "geo:" + latitude + "," + longitude, e.g. 31.2 and 121.5 give
                        // "geo:31.2,121.5".
                        locationIntent.setData(Uri.parse("geo:" + loc.getLatitude() + "," + loc.getLongitude()));
                        getContext().startActivity(locationIntent);
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "未找到地图", Toast.LENGTH_SHORT).show();
                }
            }
        });
        phoneRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = shopInfo.getPhone();
                // Each lookbehind inserts "-" at the first spot preceded by three, then four,
                // digits, so 4001234567 shows "400-1234-567". The raw, undashed number is what
                // gets passed on for calling.
                new CustomAlertDialog(getContext(), CustomAlertDialog.DialogStyle.YES_NO).setContentText(
                        phone.replaceFirst("(?<=\\d{3})",
                                "-").replaceFirst("(?<=\\d{4})", "-"))
                        .hideTitleBar().setYesButtonRes(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The context must be a MnjBaseActivity for this cast; 12 is the
                        // permission request code.
                        PermissionUtils.requestPermission((MnjBaseActivity) getContext(), Manifest.permission.CALL_PHONE, 12,
                                new CallPhoneCallback(ShopItemView.this, phone));
                    }
                }).setNoButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            }
        });

    }

    public void set(ShopInfo si) {
        this.shopInfo = si;
        nameView.setText(shopInfo.getName());

        String url = shopInfo.getPortraitUrl();
        // The portrait is requested at 50 dp square, converted to pixels for the resized URL.
        int weight = DensityUtils.dp2px(getContext(), 50);

        String portraitUrl = ImageUrlUtils.getResizedUrl(url + "", weight, weight);

        ImageLoader.with(
                getContext()).load(portraitUrl).centerCrop().
                noFade().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).
                transform(getContext()).into(portraitView);

        String phoneStr = shopInfo.getPhone();
        // Only numbers starting with 0 or 4 get dashes, using the same rule as the dialog; any
        // other number, such as one starting with 1, is shown unchanged.
        if (phoneStr.startsWith("0") || phoneStr.startsWith("4")) {
            phoneView.setText(phoneStr.replaceFirst("(?<=\\d{3})",
                    "-").replaceFirst("(?<=\\d{4})", "-"));
        } else {
            phoneView.setText(phoneStr);
        }

        // A non-null address shows the row; a null address hides it and clears its text.
        if (shopInfo.getAddress() != null) {
            addressRow.setVisibility(View.VISIBLE);
            addressView.setText(shopInfo.getAddress());
        } else {
            addressRow.setVisibility(View.GONE);
            addressView.setText(null);
        }

        List images = shopInfo.getImages();
        // Clearing first means repeated set calls replace the icons instead of adding more.
        iconContainer.removeAllViews();
        // Each icon is 14 dp square with a 5 dp right margin; each item from getImages is turned
        // into a URL through getImageUrl.
        int weight2 = DensityUtils.dp2px(getContext(), 14);
        for (Object data : images) {
            ImageView image = (ImageView) View.inflate(getContext(), R.layout.image_view, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(weight2, weight2);
            lp.setMargins(0, 0, DensityUtils.dp2px(getContext(), 5), 0);
            image.setLayoutParams(lp);
            String urlImg = shopInfo.getImageUrl(data);
            urlImg = ImageUrlUtils.getResizedUrl(urlImg, weight2, weight2);

            ImageLoader.with(getContext()).load(urlImg).placeholder(R.color.place_img_color).error(R.color.place_img_color).centerCrop().noFade().transform(getContext()).into(image);
            iconContainer.addView(image);
        }

    }

    /**
     * The two dividers and the address row switch together. A later set call changes the address
     * row's visibility again from the address value.
     */
    public void setAddressVisibility(int visibility) {
        addressDivider.setVisibility(visibility);
        dividerLine.setVisibility(visibility);
        addressRow.setVisibility(visibility);
    }

    public void setShopHeaderVisibility(int visibility) {
        headerRow.setVisibility(visibility);
    }

    public void setPhoneVisibility(int visibility) {
        phoneRow.setVisibility(visibility);
        // Both the row and the phone text are switched so no number is left visible inside a row.
        phoneView.setVisibility(visibility);
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    /**
     * T is the element type of the getImages list, and each element is handed back to getImageUrl;
     * set itself takes the raw type.
     */
    public interface ShopInfo<T> {
        String getPortraitUrl();

        String getImageUrl(T data);

        String getName();

        List getImages();

        String getPhone();

        String getAddress();

        Location getLocation();
    }
}
