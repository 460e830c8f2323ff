/*
 * Lists the user's saved cars after a fixed first row, opens the add-car and violation-result
 * screens, and deletes cars from storage. carBeans starts with an empty CarBean at index 0, and
 * onResume rebuilds the rest from the stored JSON array each time the screen returns, so a car
 * added on another screen shows up here. Deleting matches by plate number and removes the car from
 * both the stored array and carBeans.
 */
package com.pelnelix.ventures.violation.inquiry.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.adapter.CarsAdapter;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;
import com.pelnelix.ventures.violation.inquiry.utils.StatusBarUtil;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交管列表
 */
public class TMViolationActivity extends TMActivity implements CarsAdapter.OnItemClickListener {

    private RecyclerView carsLv;
    private List<CarBean> carBeans;
    private CarsAdapter carsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars);

        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("违章查询");

        RelativeLayout backRl = findViewById(R.id.back_rl);
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        carsLv = findViewById(R.id.cars_lv);
        carsLv.setLayoutManager(new LinearLayoutManager(this));//布局管理器
        carBeans = new ArrayList<>();
        // Index 0 holds an empty CarBean even before any car is saved, so saved cars start at
        // position 1.
        carBeans.add(new CarBean());
        carsAdapter = new CarsAdapter(this, carBeans, this);
        carsLv.setAdapter(carsAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        String cars = TMVISharePUtil.getTMCars(this);
        // When nothing is stored the list is left as it is; after the last car is deleted the
        // stored string is "[]", not empty, so it still rebuilds to just the first row.
        if (!TextUtils.isEmpty(cars)) {
            // Clearing and re-adding the first row keeps index 0 reserved and stops cars from
            // being added twice on each resume.
            carBeans.clear();
            carBeans.add(new CarBean());
            Gson gson = new Gson();
            JsonArray carsArr = gson.fromJson(cars, JsonArray.class);
            for (JsonElement jsonElement : carsArr) {
                CarBean carBean = gson.fromJson(jsonElement, CarBean.class);
                carBeans.add(carBean);
            }
            carsAdapter.notifyDataSetChanged();
        }
        StatusBarUtil.translucentStatusBar(TMViolationActivity.this, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.add_car_ll) {//添加车辆
            Intent addCar = new Intent(this, AddCarActivity.class);
            startActivity(addCar);
        } else if (view.getId() == R.id.car_ll) {//查看车辆违章信息
            // Position indexes carBeans directly, so the stored cars sit one place further along
            // because of the row at index 0.
            CarBean carM = carBeans.get(position);
            Intent detailCar = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("carInfo", carM);
            detailCar.putExtras(bundle);
            detailCar.setClass(this, ViolationResultActivity.class);
            startActivity(detailCar);
        } else if (view.getId() == R.id.delete_car_ll) {//删除车辆
            String cars = TMVISharePUtil.getTMCars(this);
            CarBean carM = carBeans.get(position);
            if (!TextUtils.isEmpty(cars)) {
                Gson gson = new Gson();
                JsonArray carsArr = gson.fromJson(cars, JsonArray.class);
                for (JsonElement jsonElement : carsArr) {
                    CarBean carBean = gson.fromJson(jsonElement, CarBean.class);
                    // Cars are matched only by plate number; the first stored entry with that
                    // number is removed.
                    if (carBean.getCarNumber().equals(carM.getCarNumber())) {
                        // The break right after this removal means the loop never moves on over
                        // the changed array.
                        carsArr.remove(jsonElement);
                        carBeans.remove(position);
                        break;
                    }
                }
                // The array is written back even when no plate matched, and the adapter is
                // refreshed from carBeans, which only changed on a match.
                TMVISharePUtil.saveTMCars(this, gson.toJson(carsArr));
                carsAdapter.notifyDataSetChanged();
            }
        }
    }
}
