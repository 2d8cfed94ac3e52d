/*
 * An expandable form row for one address: name, phone, area and street fields inside an
 * ExpandableLinearLayout, with a collapsed header and a saved-summary row. bindItem and setData
 * fill the fields from an AuthAddressEntity.Item and treat it as saved when its _id is non-empty
 * and not "0". Area picking and saving go to an OnAddressActionListener, which receives the bound
 * item and a shared AddressCallback; the callback writes the chosen area or the new _id back into
 * that same item and switches the row to its summary. One TextWatcher on the three text fields
 * enables the save button only when their lengths pass its checks.
 */
package com.dorsatro.android.app.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.api.model.AreaEntity;
import com.dorsatro.android.app.api.model.AuthAddressEntity;
import com.dorsatro.android.app.api.model.SaveAddressEntity;
import com.dorsatro.android.app.util.AppUtils;

public class CustomAddressItem extends LinearLayout implements View.OnClickListener {
    TextView numberView, indexView, summaryView, addressView;
    LinearLayout addressLayout, collapsedLayout;
    EditText nameEdit, phoneEdit, addressEdit;
    TextView areaView;
    TextView saveButton;

    ExpandableLinearLayout expandableLayout;
    /**
     * The same object is handed to the listener and mutated by the click handler and the callback,
     * so the caller sees every edit.
     */
    private AuthAddressEntity.Item addressItem;
    private boolean hasSaved;
    private OnAddressActionListener actionListener;

    /**
     * Shows the name field too, which stays invisible while collapsed.
     */
    public void expand() {
        if (expandableLayout != null) {
            expandableLayout.expand();
            nameEdit.setVisibility(View.VISIBLE);
        }
    }

    public CustomAddressItem(Context context, AuthAddressEntity.Item data, int index) {
        super(context);
        initViews(context);
        // Index is shown 1-based: index 0 displays as 地址1.
        bindItem(data, index + 1);
    }

    public CustomAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the layout's own root params are dropped and set
        // explicitly before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_addr, null);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams1);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
        numberView = ButterKnife.findById(view, R.id.numTv);
        nameEdit = ButterKnife.findById(view, R.id.nameEdt);
        nameEdit.setVisibility(INVISIBLE);
        phoneEdit = ButterKnife.findById(view, R.id.phoneEdt);
        areaView = ButterKnife.findById(view, R.id.areaTv);
        addressEdit = ButterKnife.findById(view, R.id.addrEdt);
        saveButton = ButterKnife.findById(view, R.id.saveBtn);
        summaryView = ButterKnife.findById(view, R.id.text0);
        addressView = ButterKnife.findById(view, R.id.text1);
        indexView = ButterKnife.findById(view, R.id.indexTv);
        collapsedLayout = ButterKnife.findById(view, R.id.lyt1);
        addressLayout = ButterKnife.findById(view, R.id.addrLyt);
        expandableLayout = ButterKnife.findById(view, R.id.expandableLayout);
        // Posted so the collapse runs on a later main-thread message; the zero duration makes the
        // row start collapsed without animation.
        expandableLayout.post(new Runnable() {
            @Override
            public void run() {
                expandableLayout.collapse(0L, null);
            }
        });

        addressLayout.setOnClickListener(this);
        collapsedLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        areaView.setOnClickListener(this);
        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        addressEdit.addTextChangedListener(textWatcher);
    }

    public void bindItem(AuthAddressEntity.Item item, int index) {
        this.addressItem = item;
        numberView.setText("地址" + index);
        indexView.setText("地址" + index);
        setData(item);
    }

    public void setData(AuthAddressEntity.Item data) {
        if (data != null) {
            nameEdit.setText(data.user_name);
            phoneEdit.setText(data.user_phone);
            // Built even when parts are missing; areaView gets it only when all three names are
            // non-empty, while the saved summary below uses it as is.
            String areaValue = data.province_name + " " + data.city_name + " " + data.area_name;
            if (AppUtils.isNotEmptyObject(data.province_name) && AppUtils.isNotEmptyObject(data.city_name) && AppUtils.isNotEmptyObject(data.area_name)) {
                areaView.setText(areaValue);
            }
            addressEdit.setText(data.address);
            // The saved branch swaps to the summary row and hides both headers; the unsaved branch
            // leaves visibility untouched.
            if (AppUtils.isNotEmptyObject(data._id) && !"0".equals(data._id)) {    // id 非空且不为"0"表示已保存
                summaryView.setText(areaValue);
                addressView.setText(data.address);
                addressLayout.setVisibility(VISIBLE);
                collapsedLayout.setVisibility(GONE);
                numberView.setVisibility(GONE);
                hasSaved = true;
            } else {
                hasSaved = false;
            }
        }
    }

    /**
     * Reads the bound item, not hasSaved, with the same id rule as setData; false when nothing is
     * bound, as with the AttributeSet constructor.
     */
    public boolean isSaved() {
        return addressItem != null && AppUtils.isNotEmptyObject(addressItem._id) && !"0".equals(addressItem._id);
    }

    /**
     * 标记为未保存：在地址标题上显示错误提示（保存后标题隐藏）。
     */
    public void markIncomplete() {
        numberView.setError("请保存该地址");
    }

    public void setOnCustomAddressBtnClick(OnAddressActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addrLyt:
            case R.id.lyt1:
                // The summary row always swaps views, the collapsed header only once saved; both
                // then toggle the expandable part.
                if (view.getId() == R.id.addrLyt || hasSaved) {
                    addressLayout.setVisibility(addressLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
                    collapsedLayout.setVisibility(collapsedLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
                    numberView.setVisibility(numberView.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
                expandableLayout.toggle();
                break;

            case R.id.areaTv:
                if (actionListener != null) {
                    // The listener is expected to report the choice through onAreaSelected on the
                    // given callback.
                    actionListener.onSelectArea(addressItem, addressCallback);
                }
                break;

            case R.id.saveBtn:
                if (actionListener != null) {
                    // The typed text is copied into the item before saving; the area fields are
                    // already there from onAreaSelected. Needs a bound item.
                    addressItem.address = addressEdit.getText().toString();
                    addressItem.user_name = nameEdit.getText().toString();
                    addressItem.user_phone = phoneEdit.getText().toString();
                    actionListener.onSave(addressItem, addressCallback);
                }
                break;
        }
        // Follows the expandable layout's enabled state after any click.
        nameEdit.setVisibility(expandableLayout.isEnabled() ? VISIBLE : INVISIBLE);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void updateSaveButton() {
        // Example: a 2-character name, an 11-digit phone and any address enable saving; a 10-digit
        // phone disables it. The area is not checked.
        if (nameEdit.getText().length() > 1 && phoneEdit.getText().length() == 11 && addressEdit.getText().length() > 0) {
            saveButton.setEnabled(true);
        } else {
            if (saveButton.isEnabled()) {
                saveButton.setEnabled(false);
            }
        }
    }

    public interface OnAddressActionListener {
        void onSelectArea(AuthAddressEntity.Item addressItem, AddressCallback callback);

        void onSave(AuthAddressEntity.Item addressItem, AddressCallback callback);
    }

    private AddressCallback addressCallback = new AddressCallback() {
        @Override
        public void onSaved(SaveAddressEntity saveAddressEntity) {
            expandableLayout.collapse();
            numberView.setVisibility(GONE);
            addressLayout.setVisibility(VISIBLE);
            collapsedLayout.setVisibility(GONE);
            // Storing the returned id and re-running setData marks the row saved and refreshes the
            // summary texts.
            addressItem._id = saveAddressEntity.getData()._id;
            setData(addressItem);
        }

        @Override
        public void onAreaSelected(AreaEntity.Item province, AreaEntity.Item city, AreaEntity.Item area) {
            // Only the area text changes now; the summary shows the new area after the next save
            // or setData.
            areaView.setText(province.name + " " + city.name + " " + area.name);
            addressItem.province_id = province._id;
            addressItem.city_id = city._id;
            addressItem.area_id = area._id;
            addressItem.province_name = province.name;
            addressItem.city_name = city.name;
            addressItem.area_name = area.name;
        }
    };

    public interface AddressCallback {
        void onAreaSelected(AreaEntity.Item province, AreaEntity.Item city, AreaEntity.Item area);

        void onSaved(SaveAddressEntity saveAddressEntity);
    }
}
