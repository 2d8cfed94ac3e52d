/*
 * Lists the user's delivery addresses for an authorization step, lets each row be edited and
 * saved, and submits an assessment once every row is saved. After the activity is created, a
 * delayed task loads the addresses into addrContainer and, as a separate request, the
 * province/city/district tree behind one shared three-level picker. Rows report back through
 * addressItemListener: saves go to saveAddress, and area taps store the row's callback in
 * pendingAddressCallback so the picker's choice reaches that row. The assessment response decides
 * the activity result and whether AuthFailFrag is opened, and analytics events and PageTracker
 * join points are sent along the way.
 */
package com.dorsatro.android.app.ui.fragment.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.dorsatro.android.trace.PageTracker;
import com.dorsatro.android.app.R;
import com.dorsatro.android.app.analytics.SensorsTracker;
import com.dorsatro.android.app.api.callback.ApiCallback;
import com.dorsatro.android.app.api.service.RetrofitManager;
import com.dorsatro.android.app.api.model.AreaEntity;
import com.dorsatro.android.app.api.model.AssessmentAddressEntity;
import com.dorsatro.android.app.api.model.AuthAddressEntity;
import com.dorsatro.android.app.api.model.SaveAddressEntity;
import com.dorsatro.android.app.ui.activity.DorsaTroAct;
import com.dorsatro.android.app.ui.activity.SubPageAct;
import com.dorsatro.android.app.ui.fragment.BaseFrag;
import com.dorsatro.android.app.ui.widgets.CustomAddressItem;
import com.dorsatro.android.app.ui.widgets.Toaster;
import com.dorsatro.android.app.util.AppUtils;
import com.dorsatro.android.app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthAddrFrag extends BaseFrag {

  /**
   * Set only once showAreaPicker has built the picker; until then, area taps on a row are ignored.
   */
  private boolean areaLoaded;

  /**
   * Submits only when isAllAddressFilled passes; otherwise that method has already marked the
   * first unsaved row and shown a toast.
   */
  @OnClick({ R.id.submitBtn }) public void onBtnClick(View view) {
    switch (view.getId()) {
      case R.id.submitBtn:
        if (isAllAddressFilled()) {
          assessment();
        }
        break;
      default:
        break;
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_auth_addr;
  }

  @Override protected void initView() {
    super.initView();
    setTitleRes(R.string.title_auth_address);
    // Set up front so that leaving by back still reports this code; assessment may overwrite it
    // later.
    getActivity().setResult(1002);

    Bundle bundle = getArguments();
    if (bundle != null) {
      // Empty when the argument is absent; a non-empty reloadUrl changes how assessment finishes.
      reloadUrl = bundle.getString("reload_url", "");
    }
  }

  @Override public boolean onBackPressedSupport() {
    JSONObject params = new JSONObject();
    try {
      // Reports how many rows are saved at the moment the user backs out.
      params.put("enterNum", countFilledAddress());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    SensorsTracker.trackWithProperties("click_address_back", params);
    return super.onBackPressedSupport();
  }

  @Override protected void onPostActivityCreated() {
    super.onPostActivityCreated();

    // Runs 100 ms later; the address request and the area request are independent, so either may
    // finish first.
    rootView.postDelayed(new Runnable() {
      @Override public void run() {
        onSetup();
        loadAreaData();
      }
    }, 100);
  }

  @Override protected void onSetup() {
    showLoading();
    // 收货地址页
    RetrofitManager.getService().getAddress().enqueue(new ApiCallback<AuthAddressEntity>() {
      @Override public void onStart() {
        super.onStart();
        hideLoading();
      }

      @Override public void onData(AuthAddressEntity entity) {
        if (entity.getCode() == 200) {
          List<AuthAddressEntity.Item> addressItems = entity.getData().addr;

          // The hint carries the item count, so three items give "3"; a null list gives "0" and
          // the method then returns before touching the container.
          noteTv.setText(AppUtils.formatString(R.string.hint_auth_addr_format,
              (addressItems == null ? 0 : addressItems.size()) + ""));

          if (addressItems == null || addressItems.size() <= 0) return;
          // Drops rows from an earlier load, since onActivityResult can call onSetup again.
          addrContainer.removeAllViews();

          for (int k = 0; k < addressItems.size(); k++) {
            // Each row gets its index k and the shared listener, and is added at full container
            // width.
            CustomAddressItem customAddressItem =
                new CustomAddressItem(getActivity(), addressItems.get(k), k);
            customAddressItem.setOnCustomAddressBtnClick(addressItemListener);
            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            customAddressItem.setLayoutParams(params);
            addrContainer.addView(customAddressItem, params);
          }
        } else {
          Toaster.show(getActivity(), entity.getMessage());
        }
      }
    });
  }

  /**
   * Reports the assessment join point to PageTracker and ends the analytics timer before the
   * request is sent.
   */
  protected void assessment() {
    PageTracker.aspectOf().onAddressAssessment(
        Factory.makeJP(assessmentJoinPoint, this, this));
    SensorsTracker.trackTimerEnd("click_address_assessment");
    // 评估
    showLoading();
    RetrofitManager.getService()
        .getAssessmentAddress()
        .enqueue(new ApiCallback<AssessmentAddressEntity>() {
          @Override public void onStart() {
            super.onStart();
            hideLoading();
          }

          @Override public void onData(AssessmentAddressEntity entity) {
            // With a non-empty reloadUrl the response code is not checked: the activity gets 1011
            // with reloadUrl and, when data is present, audit_limit, and then finishes.
            if (AppUtils.isNotEmptyObject(reloadUrl)) {
              Intent intent = new Intent();
              if (entity != null && entity.getData() != null) {
                intent.putExtra("audit_limit", entity.getData().audit_limit);
              }
              intent.putExtra("reload_url", reloadUrl);
              getActivity().setResult(1011, intent);
              getActivity().finish();
            } else if (entity.getCode() == 200) {
              // Only an assessment value of 1 takes the passing branch; any other value takes the
              // failure branch.
              if (entity.getData().assessment == 1) {
                // 评估通过
                if (getActivity() instanceof DorsaTroAct) {
                  // Under DorsaTroAct a pass returns 1002 with no extras; other hosts get 1011
                  // with audit_limit and reload_url.
                  getActivity().setResult(1002);
                } else {
                  Intent intent = new Intent();
                  intent.putExtra("audit_limit", entity.getData().audit_limit);
                  intent.putExtra("reload_url", reloadUrl);
                  getActivity().setResult(1011, intent);
                }
                getActivity().finish();
              } else {
                // 评估未通过
                PreferenceStore.putString("url_improve_limit", entity.getData().jump);
                // AuthFailFrag's button opens the jump value stored just above; this screen
                // finishes so that it is not left behind AuthFailFrag.
                SubPageAct.startByClassName(AuthAddrFrag.this, AuthFailFrag.class.getName());
                getActivity().finish();
              }
            } else {
              Toaster.show(getActivity(), entity.getMessage());
            }
          }
        });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A 1002 result from a child screen reloads the address list.
    if (resultCode == 1002) onSetup();
  }

  /**
   * Shared by every row. onSave takes the saved count right after the save request is queued,
   * before its response arrives.
   */
  private CustomAddressItem.OnAddressActionListener addressItemListener =
      new CustomAddressItem.OnAddressActionListener() {
        @Override public void onSave(AuthAddressEntity.Item item,
            CustomAddressItem.AddressCallback callback) {
          saveAddress(item, callback);
          // 保存地址
          JSONObject params = new JSONObject();
          try {
            params.put("enterNum", countFilledAddress());
          } catch (JSONException e) {
            e.printStackTrace();
          }

          SensorsTracker.trackWithProperties("click_address_save", params);
        }

        @Override public void onSelectArea(AuthAddressEntity.Item item,
            CustomAddressItem.AddressCallback callback) {
          if (areaLoaded) {
            AppUtils.hideKeyboard(getActivity());
            // Keeping the row's callback lets the single shared picker send its choice back to the
            // row that opened it.
            pendingAddressCallback = callback;
            pickerView.show();
          }
        }
      };

  @BindView(R.id.submitBtn) TextView submitBtn;
  @BindView(R.id.noteTv) TextView noteTv;

  @BindView(R.id.container) LinearLayout addrContainer;

  String reloadUrl;
  /**
   * Overwritten on each area tap, so only the last row that opened the picker receives the
   * selection.
   */
  CustomAddressItem.AddressCallback pendingAddressCallback;
  AreaEntity areaEntity;
  /**
   * Built in showAreaPicker from the three name lists below, whose indexes match areaEntity's
   * area, son and son lists.
   */
  OptionsPickerView<String> pickerView;
  // 省
  private ArrayList<String> provinceNames = new ArrayList<>();
  // 城市
  private ArrayList<ArrayList<String>> cityNames = new ArrayList<ArrayList<String>>();
  // 区县
  private ArrayList<ArrayList<ArrayList<String>>> districtNames =
      new ArrayList<ArrayList<ArrayList<String>>>();

  protected void loadAreaData() {
    showLoading();
    RetrofitManager.getService().getAreas().enqueue(new ApiCallback<AreaEntity>() {
      @Override public void onStart() {
        super.onStart();
        hideLoading();
      }

      @Override public void onData(AreaEntity entity) {
        if (entity.getCode() == 200) {
          // Stored before showAreaPicker, which reads it, and later read by the caching thread.
          areaEntity = entity;
          showAreaPicker();

          // The preference writes run on a new thread, off the UI thread.
          new Thread(new Runnable() {
            @Override public void run() {
              // 将地址数据保存到本地
              PreferenceStore.putString("area_version", areaEntity.getData().version);
              PreferenceStore.putString("area", new Gson().toJson(areaEntity));
            }
          }).start();
        } else {
          Toaster.show(getActivity(), entity.getMessage());
        }
      }
    });
  }

  protected void saveAddress(AuthAddressEntity.Item item,
      final CustomAddressItem.AddressCallback callback) {
    showLoading();
    // Sends the row's fields plus its _id. On code 200 the row's own callback gets the response;
    // otherwise the server message is toasted.
    RetrofitManager.getService()
        .saveAddress(item.user_name,
            item.user_phone,
            item.province_id,
            item.city_id,
            item.area_id,
            item.address, item._id)
        .enqueue(new ApiCallback<SaveAddressEntity>() {
          @Override public void onStart() {
            super.onStart();
            hideLoading();
          }

          @Override public void onData(SaveAddressEntity entity) {
            if (entity.getCode() == 200) {
              callback.onSaved(entity);
            } else {
              Toaster.show(getActivity(), entity.getMessage());
            }
          }
        });
  }

  // 判断所有地址是否填充满
  private boolean isAllAddressFilled() {
    // Counts saved rows and stops at the first unsaved one, marking it and showing a toast.
    int saved = 0;
    // 循环遍历，计算有多少行数据是真实的
    if (addrContainer != null && addrContainer.getChildCount() > 0) {
      for (int i = 0; i < addrContainer.getChildCount(); i++) {
        if (addrContainer.getChildAt(i) instanceof CustomAddressItem) {
          CustomAddressItem addressItem = (CustomAddressItem) addrContainer.getChildAt(i);
          if (!addressItem.isSaved()) {
            addressItem.markIncomplete();
            Toaster.show(getActivity(), "请填写完全部收货地址进行评估");
            return false;
          } else {
            saved++;
          }
        }
      }
    }

    // True only when every child is a saved CustomAddressItem. An empty container gives 0 == 0 and
    // passes, and any child that is not a CustomAddressItem leaves the count short, so it returns
    // false.
    if (saved == addrContainer.getChildCount()) return true;
    return false;
  }

  // 计算已经填完的收货地址数量
  private int countFilledAddress() {
    // Counts saved rows without stopping or marking any; for example, three rows with two saved
    // give 2, and a null or empty container gives 0.
    int saved = 0;
    // 循环遍历，计算有多少行数据是真实的
    if (addrContainer != null && addrContainer.getChildCount() > 0) {
      for (int i = 0; i < addrContainer.getChildCount(); i++) {
        if (addrContainer.getChildAt(i) instanceof CustomAddressItem) {
          CustomAddressItem addressItem = (CustomAddressItem) addrContainer.getChildAt(i);
          if (addressItem.isSaved()) {
            saved++;
          }
        }
      }
    }

    return saved;
  }

  /**
   * Builds name lists that line up with areaEntity: provinceNames[i] is area[i], cityNames[i][j]
   * is area[i].son[j], and districtNames[i][j][k] is area[i].son[j].son[k].
   */
  private void showAreaPicker() {
    if (areaEntity != null) {
      pickerView = new OptionsPickerView<String>(getActivity());
      for (int i = 0; i < areaEntity.getData().area.size(); i++) {
        provinceNames.add(areaEntity.getData().area.get(i).name);
        ArrayList<String> tempNames = new ArrayList<String>();
        ArrayList<ArrayList<String>> tempLevel2 = new ArrayList<ArrayList<String>>();

        for (int j = 0; j < areaEntity.getData().area.get(i).son.size(); j++) {
          tempNames.add(areaEntity.getData().area.get(i).son.get(j).name);
          ArrayList<String> tempLevel3 = new ArrayList<String>();

          for (int k = 0; k < areaEntity.getData().area.get(i).son.get(j).son.size(); k++) {
            tempLevel3.add(areaEntity.getData().area.get(i).son.get(j).son.get(k).name);
          }

          tempLevel2.add(tempLevel3);
        }

        cityNames.add(tempNames);
        districtNames.add(tempLevel2);
      }

      pickerView.setPicker(provinceNames, cityNames, districtNames, true);
      pickerView.setTitle("选择城市");
      pickerView.setCyclic(false, false, false);
      pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
        // Maps the three wheel indexes back to area objects through that same alignment; any
        // exception during the lookup is printed and the selection is dropped.
        @Override public void onOptionsSelect(int i, int i2, int i3) {
          try {
            if (pendingAddressCallback != null) {
              pendingAddressCallback.onAreaSelected(areaEntity.getData().area.get(i),
                  areaEntity.getData().area.get(i).son.get(i2),
                  areaEntity.getData().area.get(i).son.get(i2).son.get(i3));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });

      // Set only after the listener is attached, so a row cannot open the picker before a choice
      // can be delivered.
      areaLoaded = true;
    }
  }

  /**
   * Reports to PageTracker through the static join point before the normal resume runs.
   */
  @Override public void onResume() {
    PageTracker.aspectOf().onAuthAddrResume(
        Factory.makeJP(onResumeJoinPoint, this, this));
    super.onResume();
  }

  private static JoinPoint.StaticPart assessmentJoinPoint;
  private static JoinPoint.StaticPart onResumeJoinPoint;
  /**
   * Runs once from the static initializer, so both join points exist before any instance calls
   * assessment or onResume.
   */
  private static void initJoinPoints() {
    Factory factory = new Factory("AuthAddrFrag.java", AuthAddrFrag.class);
    assessmentJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "assessment", "com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag", "", "", "", "void"), 146);
    onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.dorsatro.android.app.ui.fragment.auth.AuthAddrFrag", "", "", "", "void"), 392);
  }

  static {
    initJoinPoints();
  }
}
