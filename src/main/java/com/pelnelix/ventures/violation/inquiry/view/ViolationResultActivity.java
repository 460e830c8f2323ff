/*
 * Shows the violation lookup for one car passed in the "carInfo" extra. onCreate binds the header
 * and summary views, then calls getViolation only if that car is present. getViolation sends the
 * car's plate, VIN, engine number and city as a JSON string through TMVIModelManager. Its callback
 * fills violationBeans for the list adapter, sets the count, fine and points totals, and hides the
 * loading view. On a successful reply, the car's totals and a timestamp are also written into the
 * stored car list, where the car list screen reads them on its next resume.
 */
package com.pelnelix.ventures.violation.inquiry.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.adapter.ViolationAdapter;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;
import com.pelnelix.ventures.violation.inquiry.bean.ViolationBean;
import com.pelnelix.ventures.violation.inquiry.model.TMVIModelManager;
import com.pelnelix.ventures.violation.inquiry.utils.StatusBarUtil;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViolationResultActivity extends Activity {

    private ListView result_list; // 车辆违章查询结果集
    private ViolationAdapter violationAdapter;
    private List<ViolationBean> violationBeans;
    private TextView result_null; // 无违章或错误信息显示
    private View popLoader;
    private CarBean carBean;
    private TextView countTv,moneyTv,scoreTv;
    /**
     * Parsed once in onCreate and reused for the header background and the three summary text
     * colours.
     */
    private int themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_result);

        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));

        violationBeans = new ArrayList<>();
        // The adapter holds this same list, so onNext adds rows to it and then calls
        // notifyDataSetChanged.
        violationAdapter = new ViolationAdapter(this,violationBeans);

        View layout = findViewById(R.id.base_header_rl);
        layout.setBackgroundColor(themeColor);


        countTv = findViewById(R.id.count_tv);
        countTv.setTextColor(themeColor);
        moneyTv = findViewById(R.id.money_tv);
        moneyTv.setTextColor(themeColor);
        scoreTv = findViewById(R.id.score_tv);
        scoreTv.setTextColor(themeColor);

        // 返回头部
        final TextView title = findViewById(R.id.title_tv);
        title.setText("违章查询结果");
        RelativeLayout back_rl = findViewById(R.id.back_rl);
        back_rl.setVisibility(View.VISIBLE);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView queryChepai = findViewById(R.id.query_chepai);
        TextView queryCity = findViewById(R.id.query_city);
        popLoader = findViewById(R.id.popLoader);
        // Shown before the request starts; onNext, onError and onCancel each hide it again.
        popLoader.setVisibility(View.VISIBLE);
        result_null = findViewById(R.id.result_null);
        result_list = findViewById(R.id.result_list);
        result_list.setAdapter(violationAdapter);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            carBean = bundle.getParcelable("carInfo");
            // getViolation reads carBean's fields directly, so the request starts only after a car
            // has been received.
            if(carBean != null){
                queryChepai.setText(carBean.getCarNumber().toUpperCase());
                queryCity.setText(carBean.getCityName());
                getViolation();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.translucentStatusBar(this,true);
    }

    private void getViolation(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("plateNumber",carBean.getCarNumber());
        jsonObject.addProperty("vin", carBean.getCarCode());
        jsonObject.addProperty("engineNo", carBean.getCarEngineCode());
        // Sent as the same fixed value on every request, while the other fields come from the car.
        jsonObject.addProperty("carType","02");
        jsonObject.addProperty("city",carBean.getCityName());
        TMVIModelManager.getInstance(this).getViolation(jsonObject.toString(),new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                popLoader.setVisibility(View.GONE);
                String totalPoints,amount,totalFine,untreated;
                Gson gson = new Gson();
                JsonObject obj = gson.fromJson(response,JsonObject.class);
                // The reply must carry a "success" field; "data" is read only when it is true, and
                // "message" only when it is false.
                boolean isSuccess = obj.get("success").getAsBoolean();
                if(isSuccess){
                    JsonObject data = obj.getAsJsonObject("data");
                    amount = data.get("amount").getAsString();
                    // amount decides the outcome: above zero, the totals and violation rows are
                    // read from data; otherwise the no-result view is shown and all three totals
                    // stay "0".
                    int amount_int = Integer.parseInt(amount);
                    totalPoints = "0";
                    totalFine = "0";
                    untreated = "0";
                    if (amount_int > 0) {
                        totalPoints = data.get("totalPoints").getAsString();
                        totalFine = data.get("totalFine").getAsString();
                        untreated = data.get("untreated").getAsString();//未处理
                        JsonArray violations = data.getAsJsonArray("violations");
                        for(int i = 0 ; i < violations.size() ;i++){
                            ViolationBean violationBean = gson.fromJson(violations.get(i),ViolationBean.class);
                            violationBeans.add(violationBean);
                        }
                        // The summary views are filled only when there are violations, so with
                        // amount 0 they keep the text the layout gave them.
                        countTv.setText(String.valueOf(untreated));
                        moneyTv.setText(String.valueOf(totalFine));
                        scoreTv.setText(String.valueOf(totalPoints));
                    }else{
                        result_null.setVisibility(View.VISIBLE);
                    }
                    // These totals are stored even when amount is 0, so a car with no violations
                    // is saved with "0" for each value.
                    carBean.setTotalFine(totalFine);
                    carBean.setTotalPoints(totalPoints);
                    carBean.setUntreated(untreated);
                    carBean.setLastUpdateTime(System.currentTimeMillis());
                    String tmCars = TMVISharePUtil.getTMCars(ViolationResultActivity.this);
                    if(!TextUtils.isEmpty(tmCars)){
                        JsonArray jsonArray = gson.fromJson(tmCars,JsonArray.class);
                        Iterator<JsonElement> iterator =  jsonArray.iterator();
                        while (iterator.hasNext()){
                            JsonElement e =  iterator.next();
                            CarBean bean = gson.fromJson(e,CarBean.class);
                            // The stored entry with the same car number is replaced by the updated
                            // bean, turned into a JsonObject through a JSON round trip; because it
                            // is appended after the removal, the updated car moves to the end of
                            // the stored array.
                            if(bean.getCarNumber().equals(carBean.getCarNumber())){
                                jsonArray.remove(e);
                                jsonArray.add(gson.fromJson(gson.toJson(carBean),JsonObject.class));
                                // Stopping at the first match avoids iterating further over the
                                // array that was just changed.
                                break;
                            }
                        }
                        // Nothing is saved when storage holds no car list, so the new totals then
                        // exist only in this activity's carBean.
                        TMVISharePUtil.saveTMCars(ViolationResultActivity.this,gson.toJson(jsonArray));
                    }
                    violationAdapter.notifyDataSetChanged();
                }else{
                    String message = obj.get("message").getAsString();
                    result_null.setText(message);
                    result_null.setVisibility(View.VISIBLE);
                }
            }



            @Override
            public void onError(Object tag, Throwable e) {
                // Only the loader is hidden on error or cancel; no message is shown and the list
                // stays empty.
                popLoader.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                popLoader.setVisibility(View.GONE);
            }
        });
    }
}
