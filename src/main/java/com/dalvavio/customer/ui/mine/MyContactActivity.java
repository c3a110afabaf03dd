/*
 * Shows the signed-in customer's contacts as a paged, swipe-refreshable list and lets the user set
 * a default contact, delete a contact or open one for editing. loadFirstPage and loadNextPage ask
 * the presenter for a page using the customer id and the inherited pageSize and pageIndex.
 * bindItem fills each row from the ContactInfo stored in the row's tag and wires its listeners.
 * Set-default and delete requests go to the same presenter. Results come back through
 * setResultData, where a set-default reply fetches the first page again. The list returned by
 * getInitialList holds a ContactsChangedEvent whose handler also reloads the first page.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.ContactsChangedEvent;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.ContactInfo;
import io.swagger.client.model.ShopRechargeRequest;

import java.util.ArrayList;

/**
 * Function: 我的---联系方式
 */
public class MyContactActivity extends CustomerBaseActivity {

    /**
     * Created in initLayout and used for every contact request: fetching pages, setting the
     * default and deleting.
     */
    private AppointmentPresenter contactService;

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        // Inflating with the parent but without attaching gives the view RecyclerView layout
        // params, which the cast in bindItem depends on.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.contact_items, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position) {
        // The adapter must have stored this row's ContactInfo under R.id.data before bindItem
        // runs; the listeners below capture it together with this bind-time position.
        final ContactInfo contact = (ContactInfo) holder.itemView.getTag(R.id.data);
        final TextView name_txt = ViewUtils.findView(holder.itemView, R.id.contact_name);
        final TextView phone_txt = ViewUtils.findView(holder.itemView, R.id.contact_phone);
        final TextView deleteTxt = ViewUtils.findView(holder.itemView, R.id.check);
        final RelativeLayout set_default = ViewUtils.findView(holder.itemView, R.id.set_default_contact);
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Holders are recycled, so the margin is reset on every bind. For example, with 3 items
        // only position 2 gets the 50dp bottom margin, and a holder reused at position 0 drops
        // back to 0.
        if (position == createAdapter().getItemCount() - 1) {
            param.bottomMargin = DensityUtils.dp2px(activity, 50);
        } else {
            param.bottomMargin = 0;
        }
        holder.itemView.setLayoutParams(param);
        final ShopRechargeRequest contactDefault = new ShopRechargeRequest();
        // The default label depends only on the row being first in the list, not on any field of
        // the contact.
        if (position == 0) {
            deleteTxt.setText(R.string.default_contact);
            deleteTxt.setTextColor(Color.parseColor("#ffae02"));
        } else {
            deleteTxt.setText(R.string.setup_default);
            deleteTxt.setTextColor(Color.parseColor("#000000"));
        }
        name_txt.setText(contact.getName());
        phone_txt.setText(contact.getPhone());
        set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The label turns orange at once, before the server replies; the reply then
                // triggers a reload in setResultData.
                contactDefault.setContactId(contact.getId());
                contactDefault.setIsDefault(true);
                deleteTxt.setText(R.string.default_contact);
                deleteTxt.setTextColor(Color.parseColor("#ffae02"));
                contactService.setDefaultContact(MNJApplication.getId(), contactDefault);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO)
                        .setContentRes(R.string.delete_current_contact)
                        .hideTitleBar()
                        .setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                // The row is removed at its bind-time position before the delete
                                // request is sent; nothing waits for the server's result.
                                createAdapter().removeItem(position);
                                contactService.deleteContact(MNJApplication.getId(), contact.getId());
                                dialog.dismiss();
                            }
                        })
                        .setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        })
                        .show();
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The edit screen receives the contact's name, phone and id as extras.
                Intent intent = new Intent(activity, ModifyContactsActivity.class);
                intent.putExtra("name", contact.getName());
                intent.putExtra("phone", contact.getPhone());
                intent.putExtra("id", contact.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        // super.loadFirstPage runs first, so the request uses whatever pageSize and pageIndex the
        // base class holds after it.
        contactService.getContacts(MNJApplication.getId(), pageSize, pageIndex);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_contact);
        // This activity is passed to the presenter, and the presenter's results are handled in
        // setResultData.
        contactService = new AppointmentPresenter(this);

    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        contactService.getContacts(MNJApplication.getId(), pageSize, pageIndex);
    }

    @Override
    protected void initViews() {
        setTopBarCenterText(getString(R.string.contact_info));
        RelativeLayout addContact = (RelativeLayout) findViewCompat(R.id.addContact);
        // The activity itself is the listener, and onClick dispatches on the view id.
        addContact.setOnClickListener(this);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.no_contacts);
    }

    @Override
    protected void onTopBarAttached(FrameLayout topbarHolder) {
        super.onTopBarAttached(topbarHolder);
        // The view is looked up under the top-bar holder, which may not contain it, hence the null
        // check.
        View recycleView = topbarHolder.findViewById(R.id.recycle_view);
        if (recycleView != null) {
            recycleView.setBackgroundResource(R.color.theme_gray);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.addContact :
                IntentUtils.startActivity(activity, AddContactActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected ArrayList getInitialList() {
        ArrayList lyList = new ArrayList();
        // An anonymous subclass whose main-thread handler reloads the list from the first page.
        lyList.add(new ContactsChangedEvent() {
            @Override
            public void onEventMainThread(ContactsChangedEvent event) {
                super.onEventMainThread(event);
                loadFirstPage();
            }
        });
        return lyList;
    }

    @Override
    public void setResultData(String serviceName ,Object result) {
        super.setResultData(serviceName, result);
        // Only set-default replies trigger a reload; every other service name is handled by the
        // base class alone.
        if ("setDefaultContactByCustomer".equals(serviceName)) {
            loadFirstPage();
        }
    }
}
