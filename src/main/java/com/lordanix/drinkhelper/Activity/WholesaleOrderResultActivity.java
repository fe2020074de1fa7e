/*
 * Shows the result of a wholesale order submission, read from the "WHOLE_SALE_RESULT" extra, as a
 * one-row list, with buttons to the order list, to home and to sharing. The back key is swallowed,
 * so the user leaves only through those buttons.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordanix.drinkhelper.Adapter.WholesaleResultAdapter;
import com.lordanix.drinkhelper.Model.OutputVo.OutputSubmitWholesaleVo;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.View.InScrollListView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class WholesaleOrderResultActivity extends BaseActivity {

    private InScrollListView resultList;
    private WholesaleResultAdapter resultAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesale_order_success);
        setHeaderTitle("下单成功");
        initViews();
        loadResult();
    }

    private void initViews() {
        resultList = (InScrollListView) findViewById(R.id.listview);
        findViewById(R.id.btn_my_order).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.view_share).setVisibility(View.VISIBLE);
        findViewById(R.id.view_share).setOnClickListener(this);
    }

    private void loadResult() {
        // With a missing extra, the screen shows a toast and finishes, and no adapter is set.
        OutputSubmitWholesaleVo result = (OutputSubmitWholesaleVo) getIntent()
                .getSerializableExtra("WHOLE_SALE_RESULT");

        if (result == null) {
            CommonUtils.showToast("数据异常");
            finish();
        } else {
            // The single result is wrapped in a list because the adapter takes a list.
            List<OutputSubmitWholesaleVo> outputSubmitWholesaleVos = new ArrayList<>();
            outputSubmitWholesaleVos.add(result);
            resultAdapter = new WholesaleResultAdapter(outputSubmitWholesaleVos, this);
            resultList.setAdapter(resultAdapter);
        }
    }

    private void openMyOrders() {
        Intent intent = new Intent(context, MyOrderActivity.class);
        startActivity(intent);
    }

    private void openHome() {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // removed, this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Left empty on purpose so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_order:
                openMyOrders();
                break;
            case R.id.btn_home:
                openHome();
                break;
            case R.id.view_share:
                CommonUtils.share(this, 2, "");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the UMeng share API so that a share started from view_share
        // can finish its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
