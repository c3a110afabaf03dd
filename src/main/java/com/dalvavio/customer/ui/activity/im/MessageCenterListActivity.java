/*
 * Adds click handling to message-center rows after the base class binds them, using the
 * `EMMessage` stored in each row's `R.id.data` tag. For view type 31 the whole row reacts, and its
 * "detailType" attribute chooses the target. 0 and 4 open `CustomerWebViewActivity` with the
 * activity title, image and comment. 1, 2 and 3 open service, beautician and shop detail with
 * "readAll" parsed to an int. For view type 21 only the "detail_rl" area reacts: detailType 0
 * opens `MyBonusActivity`, and 1 or 2 opens `OrderDetailActivity` with "detailInfo" as a string
 * id. Any other view type or detailType adds no navigation. Attributes are read only when the row
 * is tapped, inside try/catch, so a failure just prints the stack trace.
 */
package com.dalvavio.customer.ui.activity.im;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.dalvavio.customer.R;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.customer.ui.mine.MyBonusActivity;
import com.dalvavio.support.ui.activity.MnjBaseMessageCenterListActivity;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.MessageUtils;
import com.dalvavio.support.utils.NumberUtils;

/**
 * 消息推送列表
 */
public class MessageCenterListActivity extends MnjBaseMessageCenterListActivity {

	@Override
	public void bindItemRange(RecyclerView.ViewHolder holder, int position, int itemViewType) {

		super.bindItemRange(holder, position, itemViewType);
		// Read once at bind time and captured by the listeners below, so each listener works on
		// this row's message.
		final EMMessage message = (EMMessage) holder.itemView.getTag(R.id.data);
		if (itemViewType == 31) {

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// Looked up on click, not at bind time, so a missing or malformed
						// attribute only fails the tap and is caught below.
						int detailType = MessageUtils.getIntAttribute(message, "detailType");
						String readAll = MessageUtils.getStringAttribute(message, "readAll");

						if (detailType == 0) {
							String title = MessageUtils.getStringAttribute(message, "activityTitle");
							String image = MessageUtils.getStringAttribute(message, "activityImg");
							String content = MessageUtils.getStringAttribute(message, "comment");

							Bundle bundle = new Bundle();
							bundle.putString("title",title);
							bundle.putString("description",content);
							bundle.putString("image",image);
							// For type 0, "readAll" is the page URL and sharing is turned on. Type
							// 4 below instead passes it as "id", uses "content" instead of
							// "description" and sets no "share" flag.
							bundle.putString("url",readAll);
							bundle.putBoolean("share",true);
							IntentUtils.startActivity(activity,CustomerWebViewActivity.class,bundle);

						} else if (detailType == 1) {

							Bundle bundle = new Bundle();
							// For types 1 to 3, readAll is converted with NumberUtils.parseInt. Type
							// 4 passes it as a string.
							bundle.putInt("id", NumberUtils.parseInt(readAll));
							IntentUtils.startActivity(activity, ServiceDetailActivity.class, bundle);

						} else if (detailType == 2) {

							Bundle bundle = new Bundle();
							// For example, a "readAll" of "42" opens beautician 42 under the key
							// "id".
							bundle.putInt("id", NumberUtils.parseInt(readAll));
							IntentUtils.startActivity(activity, BeauticianDetailActivity.class, bundle);

						} else if (detailType == 3) {

							Bundle bundle = new Bundle();
							// The shop detail screen reads its id under "shop_id", not "id",
							// matching the key `SearchShopActivity` uses.
							bundle.putInt("shop_id", NumberUtils.parseInt(readAll));
							IntentUtils.startActivity(activity, ShopDetailActivity.class,bundle);

						} else if (detailType == 4) {
							String title = MessageUtils.getStringAttribute(message, "activityTitle");
							String image = MessageUtils.getStringAttribute(message, "activityImg");
							String content = MessageUtils.getStringAttribute(message, "comment");

							Bundle bundle = new Bundle();
							bundle.putString("id",readAll);
							bundle.putString("title",title);
							bundle.putString("image",image);
							bundle.putString("content",content);

							IntentUtils.startActivity(activity, CustomerWebViewActivity.class,bundle);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else if (itemViewType == 21) {

			// For type 21 the listener is attached to the "detail_rl" child, so taps elsewhere on
			// the row do nothing here.
			View view = holder.itemView.findViewById(R.id.detail_rl);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						int detailType = MessageUtils.getIntAttribute(message, "detailType");
						String detailInfo = MessageUtils.getStringAttribute(message, "detailInfo");

						if (detailType == 0) {

							IntentUtils.startActivity(activity,MyBonusActivity.class);
						} else if (detailType == 1) {

							Bundle bundle = new Bundle();
							// Types 1 and 2 take the same path: "detailInfo" goes to
							// `OrderDetailActivity` as a string id, unlike the int ids used for
							// type 31 rows.
							bundle.putString("id", detailInfo);
							IntentUtils.startActivity(activity,OrderDetailActivity.class,bundle);
						} else if (detailType == 2) {

							Bundle bundle = new Bundle();
							bundle.putString("id", detailInfo);
							IntentUtils.startActivity(activity,OrderDetailActivity.class,bundle);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
