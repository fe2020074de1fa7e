/*
 * Shows three chained spinners for picking a province, a city and a county, each filled from a
 * local region database through CityDBUtils.getNextRegionList, which returns the children of a
 * parent region code. Loading starts with the top level under code "0". Each selection loads the
 * level below, so a province choice fills the city spinner and a city choice fills the county
 * spinner. An OutputAddressListVo passed in under "ADDRESS" preselects matching names and records
 * every new choice. The confirm button returns that address only once a county region code has
 * been stored in it.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lordanix.drinkhelper.Model.OutputVo.OutputAddressListVo;
import com.lordanix.drinkhelper.Model.RegionModel;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CityDBUtils;
import com.lordanix.drinkhelper.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private static final String LOG_TAG = "SelectRegionDialog";

    /**
     * Passed to setResult on confirm in place of RESULT_OK, so the caller must compare the result
     * code against this value.
     */
    public static final int SELECT_REGION_RESULT_CODE = 102;

    /**
     * Created and opened by whichever setXxxInfo call runs first, then reused by every later load.
     */
    private CityDBUtils cityDbAdapter = null;

    private Spinner sp_province, sp_city, sp_county;

    //记录选择结果
    private OutputAddressListVo address;

    /**
     * Each region list lines up index for index with its name list and spinner, so a spinner
     * position picks the RegionModel whose code loads the next level.
     */
    private List<RegionModel> provinces, citys, countys;
    private List<String> provinceName, cityName, countyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_region);
        initUI();
    }

    private void initUI() {
        setHeaderTitle("选择城市");
        setBackBtnListener();
        sp_province = (Spinner) findViewById(R.id.sp_address_province);
        sp_city = (Spinner) findViewById(R.id.sp_address_city);
        sp_county = (Spinner) findViewById(R.id.sp_address_county);
        sp_province.setOnItemSelectedListener(this);
        sp_city.setOnItemSelectedListener(this);
        sp_county.setOnItemSelectedListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        // A passed-in address lets the loaders restore earlier choices by name; a new blank object
        // otherwise gives the getters and setters below a target.
        address = (OutputAddressListVo) getIntent().getSerializableExtra("ADDRESS");
        if(address == null) address = new OutputAddressListVo();
        // Only provinces load here; cities and counties load from the selection callback below.
        setProvinceInfo("0");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Tells the three spinners apart by reference, since one listener serves them all.
        if (adapterView == sp_province) {
            String proName = sp_province.getSelectedItem().toString();
            // A changed province clears the city and county names, so setCityInfo finds no stale
            // name to restore and stays on its first entry.
            if (!proName.equals(address.getProvinceName())) {
                address.setProvinceName(proName);
                //当选择的省发生改变时，清空之前选择的市和县
                address.setCityName("");
                address.setCountryName("");
                //获取到市级
                setCityInfo(provinces.get(position).getRegionCode());
            } else {
                // An unchanged name, such as a province restored from the incoming address, keeps
                // the stored city name so setCityInfo can reselect it.
                setCityInfo(provinces.get(position).getRegionCode());
            }
        } else if(adapterView == sp_city){
            String strCity = sp_city.getSelectedItem().toString();
            if (!strCity.equals(address.getCityName())) {
                address.setCityName(strCity);
                address.setCountryName("");
                //获取到县级
                setCountyInfo(citys.get(position).getRegionCode());
            } else {
                setCountyInfo(citys.get(position).getRegionCode());
            }
        } else if (adapterView == sp_county) {
            String strCounty = sp_county.getSelectedItem().toString();
            // Only a county pick stores a region code (setCountryId), and the confirm check
            // depends on that code.
            if (!strCounty.equals(address.getCountryName())) {
                address.setCountryName(strCounty);
                address.setCountryId(countys.get(position).getRegionCode());
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * 设置省级信息
     */
    private void setProvinceInfo(String parentCode) {
        // Clears the old list before getNextRegionList replaces the field.
        if(provinces != null) provinces.clear();
        if (cityDbAdapter == null) {
            cityDbAdapter = new CityDBUtils(this);
            cityDbAdapter.open();
        }
        provinces = cityDbAdapter.getNextRegionList(parentCode);
        if(provinceName == null)provinceName = new ArrayList<String>();
        else  provinceName.clear();
        // On a null result the name list stays empty and the spinner keeps its current adapter.
        if (provinces == null) {
            return;
        }
        int size = provinces.size();
        for (int i = 0; i < size; i++) {
            RegionModel region = provinces.get(i);
            provinceName.add(region.getRegionName());
        }
        ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, provinceName);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_province.setAdapter(spAdapter);

        // Restores a saved province by exact name; the first equal entry wins, and with no match
        // the spinner stays where the adapter put it.
        if (address != null && !CommonUtils.isEmpty(address.getProvinceName())) {
            for (int i = 0; i < size; i++) {
                if (address.getProvinceName().equals(provinceName.get(i))) {
                    sp_province.setSelection(i);
                    break;
                }
            }
        }

    }

    /**
     * Same steps as setProvinceInfo, for the cities under provinceCode, restoring the saved city
     * name.
     */
    private void setCityInfo(String provinceCode) {
        if(citys != null) citys.clear();
        if (cityDbAdapter == null) {
            cityDbAdapter = new CityDBUtils(this);
            cityDbAdapter.open();
        }
        citys = cityDbAdapter.getNextRegionList(provinceCode);
        if(cityName == null)cityName = new ArrayList<String>();
        else cityName.clear();
        if (citys == null) {
            return;
        }
        int size = citys.size();
        for (int i = 0; i < size; i++) {
            RegionModel region = citys.get(i);
            cityName.add(region.getRegionName());
        }
        ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityName);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_city.setAdapter(spAdapter);

        if (address != null && !CommonUtils.isEmpty(address.getCityName())) {
            for (int i = 0; i < size; i++) {
                if (address.getCityName().equals(cityName.get(i))) {
                    sp_city.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Same steps again for the counties under cityCode; the county spinner's callback then stores
     * the code that confirm requires.
     */
    private void setCountyInfo(String cityCode) {
        if(countys != null) countys.clear();
        if (cityDbAdapter == null) {
            cityDbAdapter = new CityDBUtils(this);
            cityDbAdapter.open();
        }
        countys = cityDbAdapter.getNextRegionList(cityCode);
        if(countyName == null) countyName = new ArrayList<String>();
        else countyName.clear();
        if (countys == null) {
            return;
        }
        int size = countys.size();
        for (int i = 0; i < size; i++) {
            RegionModel region = countys.get(i);
            countyName.add(region.getRegionName());
        }
        ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countyName);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_county.setAdapter(spAdapter);
        if (address != null && !CommonUtils.isEmpty(address.getCountryName())) {
            for (int i = 0; i < size; i++) {
                if (address.getCountryName().equals(countyName.get(i))) {
                    sp_county.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // An empty county id means no county has been picked yet, so the screen stays open
                // and shows a toast.
                if (address == null || TextUtils.isEmpty(address.getCountryId())) {
                    CommonUtils.showToast("请选择所在地");
                } else {
                    Intent resultInent = new Intent();
                    resultInent.putExtra("ADDRESS", address);
                    setResult(SELECT_REGION_RESULT_CODE,resultInent);
                    finish();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }


}
