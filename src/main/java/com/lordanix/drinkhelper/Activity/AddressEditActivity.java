/*
 * Lets the user add or change a delivery address: name, phone, street, zip code and a cascading
 * province, city and county picker, sent to the server when saved. Area lists come from shared
 * preferences when cached, otherwise from NetWork, whose replies arrive in onSuccess and are then
 * cached under keys built from the selected names. Filling a spinner leads to onItemSelected,
 * which records the choice in addressInfo and loads the next level, so one province load ripples
 * down to the counties. submitAddress checks the text fields and the area ids kept in addressInfo
 * before posting, and a successful save returns RESULT_OK to the caller.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.lordanix.drinkhelper.Model.AreaBean;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputAddressInfoVo;
import com.lordanix.drinkhelper.Model.InputVo.InputSaveAddressVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputAddressInfoVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputAddressListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.LogUtil;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址编辑页面
 */
public class AddressEditActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, NetTaskListener {
    private static final String TAG = "AddressEditActivity";
    /**
     * Address being edited, passed in under "OrderAddress", or a fresh empty one when adding;
     * onItemSelected writes the chosen area names and ids into it, and the set*Data methods read
     * those names back to reselect entries.
     */
    private OutputAddressListVo addressInfo;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private EditText zipEdit;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner countySpinner;
    /**
     * Display names for each spinner, index-aligned with the matching id list below; each adapter
     * wraps the same list object, which parseAreas clears and refills on every load.
     */
    private ArrayList<String> provinceNames;
    private ArrayList<String> cityNames;
    private ArrayList<String> countyNames;
    /**
     * Area ids in spinner order; after a successful parse index 0 holds the placeholder id "",
     * which the region checks in submitAddress reject.
     */
    private ArrayList<String> provinceIds;
    private ArrayList<String> cityIds;
    private ArrayList<String> countyIds;
    /**
     * Located names read from preferences, tried when addressInfo holds no name for a level:
     * locateCity against city entries, locateCountry against province entries. The empty default
     * matches no entry.
     */
    private String locateCity;
    private String locateCountry;
    /**
     * Stays true unless the caller passes an "addressCount" above 0; while true, the saved address
     * is always sent as the default.
     */
    private boolean isFirstAddress = true;

    /**
     * Finds the views and attaches listeners before the first area load, so the cascade can start
     * from the province spinner's selection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        setHeaderTitle("编辑收货地址");

        addressInfo = (OutputAddressListVo) getIntent().getSerializableExtra("OrderAddress");

        nameEdit = (EditText) findViewById(R.id.ed_address_name);
        phoneEdit = (EditText) findViewById(R.id.ed_address_phone);
        detailEdit = (EditText) findViewById(R.id.ed_address_detail);
        zipEdit = (EditText) findViewById(R.id.ed_address_zip);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        setBackBtnListener();
        int addressCount = getIntent().getIntExtra("addressCount", 0);
        if (addressCount > 0)
            isFirstAddress = false;
        locateCity = PreferenceUtils.getString(this, "store_pet_qa", "locatecity", "");
        locateCountry = PreferenceUtils.getString(this, "store_pet_qa", "locatecountry", "");

        provinceSpinner = (Spinner) findViewById(R.id.sp_address_province);
        citySpinner = (Spinner) findViewById(R.id.sp_address_city);
        countySpinner = (Spinner) findViewById(R.id.sp_address_county);

        provinceSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
        countySpinner.setOnItemSelectedListener(this);

        // Without an incoming address the screen is in add mode: no delete button and an empty
        // model, so each level falls back to the located names or its first entry.
        if (addressInfo != null) {
            fillForm();
        } else {
            setHeaderTitle("添加地址");
            findViewById(R.id.delete).setVisibility(View.GONE);
            addressInfo = new OutputAddressListVo();
            loadAreas("0", 0);
        }
    }

    /**
     * Edit mode: starts the province load, whose matching uses the names already in addressInfo,
     * and copies the text fields; the phone field shows the terminal id.
     */
    private void fillForm() {
        // 修改地址
        loadAreas("0", 0);
        if (addressInfo != null) {
            nameEdit.setText(addressInfo.getName());
            phoneEdit.setText(addressInfo.getTerminalId());
            detailEdit.setText(addressInfo.getAddress());
            String zipCode = addressInfo.getZipCode();
            zipEdit.setText(TextUtils.isEmpty(zipCode) ? "" : zipCode);
        } else {
            addressInfo = new OutputAddressListVo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.save:
                submitAddress();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure, marking the EditText with
     * setError or, for the area pickers, showing a toast; the request is built only when every
     * check passes. Example: a phone of "1380013800" has 10 characters and stops at the 11-digit
     * message.
     */
    private void submitAddress() {
        // 校验数据
        String name = nameEdit.getText().toString();
        if (Util.isEmpty(name)) {
            nameEdit.setError(CommonUtils.getTextError("请填写收货人姓名"));
            return;
        } else if (name.length() > 20) {
            nameEdit.setError(CommonUtils.getTextError("收货人最多输入20个字符"));
            return;
        }

        // Only the length, exactly 11, and a leading "1" are checked.
        String phone = phoneEdit.getText().toString();
        if (Util.isEmpty(phone)) {
            phoneEdit.setError(CommonUtils.getTextError("请填写收货人手机号码"));
            return;
        } else if (phone.length() != 11) {
            phoneEdit.setError(CommonUtils.getTextError("请填写11位手机号码"));
            return;
        } else if (!phone.startsWith("1")) {
            phoneEdit.setError(CommonUtils.getTextError("请填写正确的手机号码"));
            return;
        }

        // Region checks read the ids stored by onItemSelected. A placeholder selection stores the
        // id "", and that fails these checks. A city without counties (an empty county spinner)
        // needs no county; its own id is sent below.
        if (addressInfo != null) {
            if (TextUtils.isEmpty(addressInfo.getProvinceId())) {
                CommonUtils.showToast("请选择省份");
                return;
            } else if (TextUtils.isEmpty(addressInfo.getCityId())) {
                CommonUtils.showToast("请选择城市");
                return;
            } else if (TextUtils.isEmpty(addressInfo.getCountryId()) && countySpinner.getSelectedItemPosition() != -1) {
                CommonUtils.showToast("请选择区县");
                return;
            }
        } else {
            CommonUtils.showToast("请选择省份");
            return;
        }
        String address = detailEdit.getText().toString();
        if (Util.isEmpty(address)) {
            detailEdit.setError(CommonUtils.getTextError("请填写街道信息"));
            return;
        } else if (address.length() > 80) {
            detailEdit.setError(CommonUtils.getTextError("详细地址最多输入80个字符"));
            return;
        }

        // The zip code check is on length only: exactly 6 characters.
        String zipCode = zipEdit.getText().toString();
        if (Util.isEmpty(zipCode)) {
            zipEdit.setError(CommonUtils.getTextError("请填写邮政编码"));
            return;
        } else if (zipCode.length() != 6) {
            zipEdit.setError(CommonUtils.getTextError("邮政编码必须为6位数字"));
            return;
        }
        // 提交数据
        InputSaveAddressVo addressVo = new InputSaveAddressVo();
        // Only an address that already has an id carries it in the request; a new address is sent
        // without one.
        if (addressInfo != null && !TextUtils.isEmpty(addressInfo.getId())) {
            addressVo.setId(addressInfo.getId());
        }
        addressVo.setName(nameEdit.getText().toString().trim());
        addressVo.setTerminalId(phoneEdit.getText().toString().trim());
        // Sends the deepest area chosen: a county spinner with no entries reports position -1, so
        // the city id is sent instead. Ids are read by spinner position from the id lists, not
        // from addressInfo.
        if (countySpinner.getSelectedItemPosition() == -1) {
            addressVo.setCountryId(cityIds.get(citySpinner.getSelectedItemPosition()));
        } else {
            addressVo.setCountryId(countyIds.get(countySpinner.getSelectedItemPosition()));
        }
        addressVo.setAddress(detailEdit.getText().toString().trim());
        addressVo.setZipCode(zipEdit.getText().toString().trim());
        // Example: editing an address whose isDefault is "1" keeps "1"; adding with addressCount 0
        // sends "1"; adding when addresses already exist sends "0".
        if ((addressInfo != null && "1".equals(addressInfo.getIsDefault())) || isFirstAddress) {
            addressVo.setIsDefault("1");
        } else {
            addressVo.setIsDefault("0");
        }
        showProgressDialog();
        // The reply arrives in onSuccess under EDIT_USER_ADDRESS, or in onException; both close
        // this dialog.
        NetWork.getInstance().editUserAddress(addressVo.toString(), this);
    }

    /**
     * 获取省市县信息，优先读取缓存
     *
     * @param id   父级id
     * @param flag 等级 0省 1市 2县/区
     */
    private void loadAreas(String id, int flag) {
        // flag 0 loads provinces under parent "0", flag 1 the cities of a province id, flag 2 the
        // counties of a city id. An empty id, which comes from a placeholder selection, fills that
        // level with only the placeholder and makes no request.
        if (flag == 0) {
            if (!TextUtils.isEmpty(id)) {
                // The whole province list sits under one key, so after the first successful fetch
                // it is read from preferences regardless of id.
                String result = PreferenceUtils.getString(this, "store_pet_qa", "PROVINCE_ALL", null);
                com.sina.weibo.sdk.utils.LogUtil.d(TAG, "result1 = " + result);
                if (result != null) {
                    try {
                        setProvinceData(result);
                        return;
                    } catch (Exception e) {
                        LogUtil.error(TAG, e.toString(), e);
                    }
                }
            } else {
                setProvinceData(null);
                return;
            }
        } else if (flag == 1) {
            if (!TextUtils.isEmpty(id)) {
                // The cache key is built from the currently selected province name.
                // onSuccess writes the key with the same expression, so both must stay in
                // sync. The selection must also still be the same when the response arrives.
                String result = PreferenceUtils.getString(this, "store_pet_qa",
                        "PROVINCE_" + provinceSpinner.getSelectedItem().toString(), null);
                com.sina.weibo.sdk.utils.LogUtil.d(TAG, "result2 = " + result);
                if (result != null) {
                    try {
                        setCityData(result);
                        return;
                    } catch (Exception e) {
                        LogUtil.error(TAG, e.toString(), e);
                    }
                }
            } else {
                setCityData(null);
                return;
            }
        } else if (flag == 2) {
            if (!TextUtils.isEmpty(id)) {
                // The county cache key joins the province and city names with "_", matching the
                // key written in onSuccess.
                String result = PreferenceUtils.getString(this, "store_pet_qa",
                        "PROVINCE_" + provinceSpinner.getSelectedItem().toString() + "_"
                                + citySpinner.getSelectedItem().toString(), null);
                com.sina.weibo.sdk.utils.LogUtil.d(TAG, "result3 = " + result);
                if (result != null) {
                    try {
                        setCountyData(result);
                        return;
                    } catch (Exception e) {
                        LogUtil.error(TAG, e.toString(), e);
                    }
                }
            } else {
                setCountyData(null);
                return;
            }
        }
        // This is reached only on a cache miss or a failed cache parse. The response is handled in
        // onSuccess, which fills the spinner and then stores the JSON under the level's
        // key.
        showProgressDialog();
        InputAddressInfoVo addressInfoVo = new InputAddressInfoVo();
        // The request level is derived from flag: 0 gives "0", 1 gives "1", and 2 also gives "1";
        // only the NetWork method chosen below differs between cities and counties.
        addressInfoVo.setLevel(String.valueOf(flag == 2 ? 1 : flag));
        addressInfoVo.setId(id);
        if (flag == 0) {
            NetWork.getInstance().getProvince(addressInfoVo.toString(), this);
        } else if (flag == 1) {
            NetWork.getInstance().getCity(addressInfoVo.toString(), this);
        } else {
            NetWork.getInstance().getCountry(addressInfoVo.toString(), this);
        }
    }

    @Override
    public void onException(int requestIdentifier) {
        closeProgressDialog();
        CommonUtils.showToast("操作失败");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == provinceSpinner) {
            String name = provinceSpinner.getSelectedItem().toString();
            // A new province clears the stored city and county names so the child lists select by
            // location or index 0 instead of matching a stale name; the same name again only
            // reloads the cities, keeping the stored names so they are reselected.
            if (!name.equals(addressInfo.getProvinceName())) {
                addressInfo.setProvinceName(name);
                addressInfo.setProvinceId(provinceIds.get(position));
                addressInfo.setCityName("");
                addressInfo.setCountryName("");
                loadAreas(provinceIds.get(position), 1);
            } else {
                loadAreas(provinceIds.get(position), 1);
            }
        } else if (parent == citySpinner) {
            String name = citySpinner.getSelectedItem().toString();
            // Same pattern one level down: a new city clears the county name before the counties
            // load.
            if (!name.equals(addressInfo.getCityName())) {
                addressInfo.setCityName(name);
                addressInfo.setCityId(cityIds.get(position));
                addressInfo.setCountryName("");
                loadAreas(cityIds.get(position), 2);
            } else {
                loadAreas(cityIds.get(position), 2);
            }

        } else if (parent == countySpinner) {
            // Counties have no children, so only the name and id are stored.
            String name = countySpinner.getSelectedItem().toString();
            if (!name.equals(addressInfo.getCountryName())) {
                addressInfo.setCountryName(name);
                addressInfo.setCountryId(countyIds.get(position));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onSuccess(int apiIdentifier, String result) {
        closeProgressDialog();
        if (apiIdentifier == NetWorkEnum.GET_PROVINCE.getTaskID()) {
            OutputAddressInfoVo infoVo = JSON.parseObject(result, OutputAddressInfoVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(infoVo.getFlag())) {
                setProvinceData(result);
                PreferenceUtils.putString(this, "store_pet_qa", "PROVINCE_ALL", result);
            } else {
                CommonUtils.showToast(infoVo.getMsg());
            }
        } else if (apiIdentifier == NetWorkEnum.GET_CITY.getTaskID()) {
            OutputAddressInfoVo infoVo = JSON.parseObject(result, OutputAddressInfoVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(infoVo.getFlag())) {
                setCityData(result);
                PreferenceUtils.putString(this, "store_pet_qa",
                        "PROVINCE_" + provinceSpinner.getSelectedItem().toString(), result);
            } else {
                CommonUtils.showToast(infoVo.getMsg());
            }
        } else if (apiIdentifier == NetWorkEnum.GET_COUNTRY.getTaskID()) {
            OutputAddressInfoVo infoVo = JSON.parseObject(result, OutputAddressInfoVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(infoVo.getFlag())) {
                setCountyData(result);
                PreferenceUtils.putString(this, "store_pet_qa",
                        "PROVINCE_" + provinceSpinner.getSelectedItem().toString() + "_"
                                + citySpinner.getSelectedItem().toString(), result);
            } else {
                CommonUtils.showToast(infoVo.getMsg());
            }
        } else if (apiIdentifier == NetWorkEnum.EDIT_USER_ADDRESS.getTaskID()) {
            OutputBaseVo outputBaseVo = JSON.parseObject(result, OutputBaseVo.class);
            String flag = outputBaseVo.getFlag();
            if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                CommonUtils.showToast("操作成功");
                // Success tells the calling screen through RESULT_OK and closes this one; an error
                // flag shows the server's message and leaves the form open.
                setResult(RESULT_OK);
                finish();
            } else {
                CommonUtils.showToast(outputBaseVo.getMsg());
            }
        }
    }

    /**
     * 设置省份的信息
     */
    private void setProvinceData(String optString) {
        int i;
        // Lists are created on first use and reused after, so each call replaces the earlier
        // entries in place.
        if (provinceNames == null) {
            provinceNames = new ArrayList<String>();
            provinceIds = new ArrayList<String>();
        }
        try {
            // parseAreas numbers levels 1 to 3, one above the flag of loadAreas, so 1 here is
            // provinces. Parse errors are logged and the spinner shows whatever the lists then
            // hold.
            parseAreas(optString, provinceNames, provinceIds, 1);
        } catch (Exception e) {
            LogUtil.error(TAG, "setProvinceInfo()", e);
        }
        // A new adapter is set on every call; the selection that follows reaches onItemSelected
        // and loads the cities.
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, provinceNames);
        provinceAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        // With a saved province name the matching entry is selected; if none matches, setSelection
        // is not called here.
        if (addressInfo != null && !CommonUtils.isEmpty(addressInfo.getProvinceName())) {
            for (i = 0; i < provinceNames.size(); i++) {
                if (addressInfo.getProvinceName().equals(provinceNames.get(i))) {
                    provinceSpinner.setSelection(i);
                    break;
                }
            }
        } else {
            // Otherwise the located name is tried, and each non-matching entry before it calls
            // setSelection(0), so a miss leaves index 0. Example: names ["请选择","A","B"] with
            // located "B" selects 0, then 0, then 2.
            for (i = 0; i < provinceNames.size(); i++) {
                if (locateCountry.equals(provinceNames.get(i))) {
                    provinceSpinner.setSelection(i);
                    break;
                } else {
                    provinceSpinner.setSelection(0);
                }
            }
        }
    }

    /**
     * 设置城市信息
     */
    private void setCityData(String optString) {
        int i;
        if (cityNames == null) {
            cityNames = new ArrayList<String>();
            cityIds = new ArrayList<String>();
        }
        try {
            parseAreas(optString, cityNames, cityIds, 2);
        } catch (Exception e) {
            LogUtil.error(TAG, "setCityInfo()", e);
        }
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, cityNames);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        // Same selection rule as for provinces, with locateCity as the fallback.
        if (addressInfo != null && !CommonUtils.isEmpty(addressInfo.getCityName())) {
            for (i = 0; i < cityNames.size(); i++) {
                if (addressInfo.getCityName().equals(cityNames.get(i))) {
                    citySpinner.setSelection(i);
                    break;
                }
            }
        } else {
            for (i = 0; i < cityNames.size(); i++) {
                if (locateCity.equals(cityNames.get(i))) {
                    citySpinner.setSelection(i);
                    break;
                } else {
                    citySpinner.setSelection(0);
                }
            }
        }
    }

    /**
     * 设置县区信息
     */
    private void setCountyData(String optString) {
        if (countyNames == null) {
            countyNames = new ArrayList<String>();
            countyIds = new ArrayList<String>();
        }
        try {
            parseAreas(optString, countyNames, countyIds, 3);
        } catch (Exception e) {
            LogUtil.error(TAG, "setCountyInfo()", e);
        }
        ArrayAdapter<String> countyAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, countyNames);
        countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countySpinner.setAdapter(countyAdapter);
        // Counties have no located fallback: without a saved county name the first entry, the
        // placeholder after a successful parse, is selected.
        if (addressInfo != null && !CommonUtils.isEmpty(addressInfo.getCountryName())) {
            for (int i = 0; i < countyNames.size(); i++) {
                if (addressInfo.getCountryName().equals(countyNames.get(i))) {
                    countySpinner.setSelection(i);
                    break;
                }
            }
        } else {
            countySpinner.setSelection(0);
        }
    }

    /**
     * 解析地址对象
     */
    private void parseAreas(String json, ArrayList<String> list, ArrayList<String> ids,
                            int flag) throws Exception {
        // Both lists are cleared first so entries never pile up across loads and names stay
        // aligned with ids.
        list.clear();
        ids.clear();
        // A null reply stands for a placeholder chosen one level up; the single entry keeps the
        // lists aligned and its id "" fails the checks in submitAddress.
        if (json == null) {
            list.add("请选择");
            ids.add("");
        } else {
            OutputAddressInfoVo infoVo = JSON.parseObject(json, OutputAddressInfoVo.class);
            List<AreaBean> datas = infoVo.getDatas();
            // An empty result leaves both lists empty and disables this spinner and each one below
            // it with a flat background: level 1 disables all three, level 2 city and county,
            // level 3 only the county. An empty county list is what gives position -1 in
            // submitAddress.
            if (datas == null || datas.size() == 0) {
                if (flag == 1) {
                    provinceSpinner.setClickable(false);
                    citySpinner.setClickable(false);
                    countySpinner.setClickable(false);
                    provinceSpinner.setBackgroundResource(R.drawable.rectangle_bg);
                    citySpinner.setBackgroundResource(R.drawable.rectangle_bg);
                    countySpinner.setBackgroundResource(R.drawable.rectangle_bg);
                } else if (flag == 2) {
                    citySpinner.setClickable(false);
                    countySpinner.setClickable(false);
                    citySpinner.setBackgroundResource(R.drawable.rectangle_bg);
                    countySpinner.setBackgroundResource(R.drawable.rectangle_bg);
                } else if (flag == 3) {
                    countySpinner.setClickable(false);
                    countySpinner.setBackgroundResource(R.drawable.rectangle_bg);
                }
            } else {
                // A level that an empty list made unclickable gets its click and spinner
                // background back once it has entries again.
                Spinner spinner = flag == 1 ? provinceSpinner : flag == 2 ? citySpinner : countySpinner;
                // Reads the background of the theme's spinnerStyle to undo rectangle_bg; the
                // TypedArray is recycled right after use.
                TypedArray style = obtainStyledAttributes(null, new int[]{android.R.attr.background},
                        android.R.attr.spinnerStyle, 0);
                spinner.setBackground(style.getDrawable(0));
                style.recycle();
                spinner.setClickable(true);
                AreaBean areaBean = new AreaBean();
                areaBean.setId("");
                areaBean.setName("请选择");
                // The placeholder is inserted at index 0 of the parsed list, so spinner position n
                // maps to ids.get(n). Example: data A with id 11 and B with id 12 gives names
                // ["请选择","A","B"] and ids ["","11","12"].
                datas.add(0, areaBean);
                for (int i = 0, j = datas.size(); i < j; i++) {
                    AreaBean area = datas.get(i);
                    list.add(area.getName());
                    ids.add(area.getId());
                }
            }
        }
    }

}
