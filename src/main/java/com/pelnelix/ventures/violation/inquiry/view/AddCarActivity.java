/*
 * Collects a plate number, a query city and, when the city asks for them, the VIN and engine
 * number, then appends the car to the stored car list. The city list is fetched once and cached.
 * Choosing a city goes through ProvincesActivity for a result, which fills the city field, may
 * prefill the plate prefix and shows or hides the two extra rows. save() checks the input against
 * that state and refuses a plate that is already stored.
 */
package com.pelnelix.ventures.violation.inquiry.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;
import com.pelnelix.ventures.violation.inquiry.bean.CityBean;
import com.pelnelix.ventures.violation.inquiry.model.TMVIModelManager;
import com.pelnelix.ventures.violation.inquiry.utils.StatusBarUtil;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

/**
 * Adds a car: the query city (picked by province, then city) decides whether the VIN and the
 * engine number are asked, and how many of their last digits; the car is saved with the others.
 */
public class AddCarActivity extends TMActivity {
    private static final int PICK_CITY = 10;

    private TextView cityTv;
    private EditText carNumberEt;
    private EditText vinEt;
    private EditText engineEt;
    private CityBean city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));
        ((TextView) findViewById(R.id.title_tv)).setText("添加车辆");
        View backRl = findViewById(R.id.back_rl);
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(v -> finish());

        cityTv = findViewById(R.id.city_tv);
        carNumberEt = findViewById(R.id.car_number_et);
        vinEt = findViewById(R.id.vin_et);
        engineEt = findViewById(R.id.engine_et);
        cityTv.setOnClickListener(v -> pickCity());
        findViewById(R.id.save_btn).setOnClickListener(v -> save());
        // The list is fetched only when nothing is stored, so once a reply is saved it is reused
        // on every later visit.
        if (TextUtils.isEmpty(TMVISharePUtil.getTMCities(this))) {
            loadCities();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.translucentStatusBar(this, true);
    }

    private void loadCities() {
        TMVIModelManager.getInstance(this).getCities(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // The reply text is stored whole and unparsed under the cities key.
                TMVISharePUtil.saveTMCities(AddCarActivity.this, response);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Nothing is stored, so the next tap on the city field starts another request.
                Toast.makeText(AddCarActivity.this, "城市数据获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
            }
        });
    }

    private void pickCity() {
        // Until cities are stored, each tap only starts a fresh request and shows a wait message,
        // and the picker does not open.
        if (TextUtils.isEmpty(TMVISharePUtil.getTMCities(this))) {
            Toast.makeText(this, "城市数据加载中，请稍后", Toast.LENGTH_SHORT).show();
            loadCities();
            return;
        }
        startActivityForResult(new Intent(this, ProvincesActivity.class), PICK_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other requests, results without data and results that lack a city; the result code
        // itself is not checked.
        if (requestCode != PICK_CITY || data == null || data.getParcelableExtra("city") == null) {
            return;
        }
        city = data.getParcelableExtra("city");
        cityTv.setText(city.getCity_name());
        // The plate prefix is prefilled only into an empty field, so a number the user already
        // typed is kept.
        if (TextUtils.isEmpty(carNumberEt.getText()) && city.getAbbr() != null) {
            carNumberEt.setText(city.getAbbr());
        }
        // Example: classa "1" with classno "6" shows the VIN row with the hint 请输入车架号后6位, while
        // classno "0" asks for the whole number.
        showField(R.id.vin_ll, vinEt, city.getClassa(), city.getClassno(), "车架号");
        showField(R.id.engine_ll, engineEt, city.getEngine(), city.getEngineno(), "发动机号");
    }

    /** Shows a field the city asks for, with a hint of how much of it: the last N digits or all. */
    private void showField(int rowId, EditText field, String asked, String digits, String name) {
        // Only the exact text "1" shows the row; null or any other value hides it, and the hint is
        // set either way.
        boolean shown = "1".equals(asked);
        findViewById(rowId).setVisibility(shown ? View.VISIBLE : View.GONE);
        field.setHint("0".equals(digits) ? "请输入完整" + name : "请输入" + name + "后" + digits + "位");
    }

    private void save() {
        // For example, " 京a12345 " becomes "京A12345", seven characters, which passes the length
        // check below.
        String number = carNumberEt.getText().toString().trim().toUpperCase();
        if (city == null) {
            Toast.makeText(this, "请选择查询城市", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked: seven or more characters pass.
        if (number.length() < 7) {
            Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        // A field whose row is hidden never counts as missing, so cities that don't ask for it
        // need no value there.
        if (missing(vinEt) || missing(engineEt)) {
            Toast.makeText(this, "请填写完整车辆信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        String cars = TMVISharePUtil.getTMCars(this);
        // When nothing is stored yet, a new array is started.
        JsonArray carsArr = TextUtils.isEmpty(cars) ? new JsonArray() : gson.fromJson(cars, JsonArray.class);
        for (JsonElement e : carsArr) {
            // Plates are compared ignoring case; the first match stops the save before anything is
            // written.
            if (number.equalsIgnoreCase(gson.fromJson(e, CarBean.class).getCarNumber())) {
                Toast.makeText(this, "该车辆已添加", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        CarBean car = new CarBean();
        car.setCarNumber(number);
        car.setCarCode(vinEt.getText().toString().trim());
        car.setCarEngineCode(engineEt.getText().toString().trim());
        car.setCityName(city.getCity_name());
        // A new car starts with no untreated violations and a zero fine and zero points, all
        // stored as text.
        car.setUntreated("0");
        car.setTotalFine("0");
        car.setTotalPoints("0");
        carsArr.add(gson.toJsonTree(car));
        // The whole list is rewritten, with the new car appended last.
        TMVISharePUtil.saveTMCars(this, gson.toJson(carsArr));
        finish();
    }

    private static boolean missing(EditText field) {
        // Reads the visibility of the field's direct parent, so each field must sit directly
        // inside the row that showField toggles.
        return ((View) field.getParent()).getVisibility() == View.VISIBLE && TextUtils.isEmpty(field.getText().toString().trim());
    }
}
