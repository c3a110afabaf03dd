/*
 * Shows the current order number as formatted text and as a barcode image sized from the screen,
 * and closes on a tap anywhere on the root view; orderNo and formatOrderNum come from
 * POSPayActivity.
 */
package com.dalvavio.support.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.utils.CodeUtils;
import com.dalvavio.support.utils.DensityUtils;

public class BarcodeActivity extends POSPayActivity {

    private View rootView;

    private TextView numberText;
    private ImageView barcodeImage;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_pos_bar_code);
    }

    @Override
    public boolean hasCustomLayout() {
        return false;
    }

    @Override
    protected void initView() {
        rootView = findViewCompat(R.id.rl_root);
        numberText = (TextView) findViewCompat(R.id.tv_num);
        barcodeImage = (ImageView) findViewCompat(R.id.iv_pic);

        // The text uses the formatted number, while the barcode below encodes the raw orderNo.
        numberText.setText(formatOrderNum(orderNo));

        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                finish();
            }
        });

        // runOnUiThread runs the action at once when the caller is already on the UI thread, or
        // posts it otherwise.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                showBarcode();
            }
        });
    }

    private void showBarcode() {

        ViewGroup.LayoutParams params = barcodeImage.getLayoutParams();
        // The image width is 75% of the screen width, for example 1080 px wide gives (int)(1080 *
        // 0.75) = 810 px.
        params.width = (int) (DensityUtils.getScreenWidth(activity) * 0.75);
        // The width is applied to the view before the bitmap is built, so the view and the bitmap
        // share the same pixel width.
        barcodeImage.setLayoutParams(params);

        // The height is 160 dp in pixels, for example 480 px at a density of 3.
        int barcodeHeight = DensityUtils.dp2px(activity, 160.0F);

        // If barcode creation throws, the exception is printed and the image stays empty.
        try {
            barcodeImage.setImageBitmap(CodeUtils.createBarCode(orderNo, params.width, barcodeHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
