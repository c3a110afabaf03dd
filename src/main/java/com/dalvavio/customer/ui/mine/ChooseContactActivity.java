/*
 * Lists the customer's contacts in a paged, swipe-refreshable list and returns the tapped one to
 * the caller. The base activity drives paging through loadFirstPage and loadNextPage, and each of
 * them asks AppointmentPresenter for a slice of contacts for MNJApplication.getId().
 * createItemHolder builds the rows and bindItem fills them. selectedId comes from the "id" extra
 * and decides which row shows the red check; when it is -1 the default contact gets the check
 * instead. Tapping a row's select area finishes with RESULT_OK and the id, name and phone extras,
 * while tapping elsewhere on the row opens ModifyContactsActivity.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.ContactInfo;

public class ChooseContactActivity extends CustomerBaseActivity {
    public static final int REQUEST_CODE = 231;
    private AppointmentPresenter contactsRequest;

    /**
     * Id of the contact to mark as chosen, or -1 when the caller passed no "id" extra; set in
     * initPhotoHelper and read on every bind.
     */
    private int selectedId;

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.choose_contacts_items, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The ContactInfo is taken from the row's R.id.data tag and used without a null check, so
        // the tag must already be set when bindItem runs.
        final ContactInfo contact = (ContactInfo) holder.itemView.getTag(R.id.data);
        TextView contactName = ViewUtils.findView(holder.itemView, R.id.contact_name);
        TextView contactPhone = ViewUtils.findView(holder.itemView, R.id.contact_phone);
        final ImageView checked = ViewUtils.findView(holder.itemView, R.id.iv_checked);

        final RelativeLayout selectContact = ViewUtils.findView(holder.itemView, R.id.select_contact);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the last row gets a 50dp bottom margin. Every other row is reset to 0 because a
        // recycled holder may still carry the margin from an earlier last position.
        if (position == createAdapter().getItemCount() - 1) {
            layoutParams.bottomMargin = DensityUtils.dp2px(activity, 50);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.itemView.setLayoutParams(layoutParams);

        contactName.setText(contact.getName());

        contactPhone.setText(contact.getPhone());

        checked.setVisibility(View.VISIBLE);

        boolean isDefault = "1".equals(contact.getIsDefault());

        // With no preselected id, the default contact (is_default "1") is marked red. With an id,
        // only the row whose getId() equals it is red.
        if (selectedId == -1  && isDefault) {
            checked.setImageResource(R.drawable.ic_choose_red);
        } else if (selectedId != -1  && (selectedId == contact.getId())) {
            checked.setImageResource(R.drawable.ic_choose_red);
        } else {
            checked.setImageResource(R.drawable.ic_choose_gray);
        }

        // The select area sits inside the row, so a click there reaches this listener rather than
        // the row listener below. It turns the check red, hands the contact back to the caller
        // with RESULT_OK and closes the screen.
        selectContact.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checked.setImageResource(R.drawable.ic_choose_red);
                int id = contact.getId();
                String name = contact.getName();
                String phone = contact.getPhone();
                Intent intent = new Intent();
                intent.putExtra("id",id);
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // A click on the rest of the row opens ModifyContactsActivity with the same three extras
        // and closes this screen without setting a result.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent =  new Intent(activity, ModifyContactsActivity.class);
                intent.putExtra("name",contact.getName());
                intent.putExtra("phone",contact.getPhone());
                intent.putExtra("id",contact.getId());
                startActivity(intent);
                finish();

            }
        });

    }

    @Override
    public void loadFirstPage() {
        // super runs first, and then the request reads the base class's pageSize and pageIndex
        // fields; loadNextPage below makes the same call.
        super.loadFirstPage();
        contactsRequest.getContacts(MNJApplication.getId(), pageSize, pageIndex);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_data;
    }


    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.no_contacts);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_contact);
        contactsRequest = new AppointmentPresenter(this);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        contactsRequest.getContacts(MNJApplication.getId(), pageSize, pageIndex);
    }


    @Override
    protected void initViews() {
        setTopBarCenterText(getString(R.string.select_contact));
        RelativeLayout addContact = findViewCompat(R.id.addContact);
        addContact.setOnClickListener(this);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes contacts added in AddContactActivity appear once the
        // user comes back to this screen.
        loadFirstPage();
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    /**
     * Only the add-contact button is routed here. It opens AddContactActivity without a request
     * code, so no result is read back, and onResume refreshes the list instead.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.addContact:
                IntentUtils.startActivity(activity, AddContactActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        // With no "id" extra, selectedId becomes -1, and bindItem then falls back to marking the
        // contact whose is_default is "1".
        selectedId = getIntent().getIntExtra("id",-1);
    }
}
