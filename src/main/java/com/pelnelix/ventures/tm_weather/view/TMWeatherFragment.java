/*
 * Shows current, hourly and daily weather for a city: either the one first reported by the
 * location client or one picked in a city picker. onActivityCreated sets up both adapters over
 * lists this fragment owns and configures a repeating location client. The permission checks or
 * the permission result then start that client, and the first successful fix triggers getWeather.
 * getWeather fetches and parses the forecast asynchronously, and showWeather writes it into the
 * views and refills the shared lists.
 */
package com.pelnelix.ventures.tm_weather.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_weather.R;
import com.pelnelix.ventures.tm_weather.adapter.TM24WeatherAdapter;
import com.pelnelix.ventures.tm_weather.adapter.TMWeatherAdapter;
import com.pelnelix.ventures.tm_weather.entity.TMCityEntity;
import com.pelnelix.ventures.tm_weather.entity.TMWeatherEntity;
import com.pelnelix.ventures.tm_weather.retrofit.RetrofitAPIManager;
import com.pelnelix.ventures.tm_weather.utils.PermissionUtils;
import com.pelnelix.ventures.tm_weather.widget.NoScrollListView;
import com.zaaach.citypicker.CityPickerBuilder;
import com.zaaach.citypicker.adapter.OnPickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TMWeatherFragment extends TMFragment implements AMapLocationListener {

    private RecyclerView recyclerView;
    private ScrollView scrollView;
    private TextView cityTv;
    private TextView degreeTv;
    private ImageView degreeIv;
    private TextView weatherTv;
    private TextView airQualityTv;
    private TextView pm25Tv;
    private TextView windTv;
    private TextView humidityTv;
    private NoScrollListView futureLv;

    /**
     * This list is owned here and passed by reference to the adapter, so showWeather refills it in
     * place.
     */
    private ArrayList<TMWeatherEntity.DailyBean> futures;

    private ArrayList<TMWeatherEntity.HourlyBean> hourlyBeans;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Makes only the first successful location fix fetch weather; later fixes just update
     * CurrentCity.
     */
    private boolean first = true;

    private TMWeatherAdapter adapter;

    private TM24WeatherAdapter adapter24;

    private TMCityEntity cityEntity;
    private TMWeatherEntity weatherEntity;

    /**
     * The city from the last successful fix. It is passed to the city picker as its current city
     * and stays null until a fix arrives.
     */
    public String CurrentCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.tm_weather_fragment_layout,container,false);
        degreeTv=(TextView)v.findViewById(R.id.degree_tv);
        degreeIv=(ImageView)v.findViewById(R.id.degree_iv);
        cityTv=(TextView)v.findViewById(R.id.city_tv);
        weatherTv=(TextView)v.findViewById(R.id.weather_tv);
        airQualityTv=(TextView)v.findViewById(R.id.air_quality_tv);
        pm25Tv=(TextView)v.findViewById(R.id.pm25_tv);
        windTv=(TextView)v.findViewById(R.id.wind_tv);
        humidityTv=(TextView)v.findViewById(R.id.humidity_tv);
        futureLv=(NoScrollListView)v.findViewById(R.id.future_weather_lv);

        LinearLayout layout=(LinearLayout)v.findViewById(R.id.city_change_btn);
        // The fragment itself is the click listener, and onClick opens the city picker for this
        // layout.
        layout.setOnClickListener(this);

        scrollView=(ScrollView) v.findViewById(R.id.scrollView);
        recyclerView=(RecyclerView) v.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        // Horizontal, so the hourly cells scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Any throwable from setup is rethrown as is through rethrowUnchecked, so callers see the
        // original exception type rather than a wrapper.
        try {
            super.onActivityCreated(savedInstanceState);

            futures=new ArrayList<>();
            adapter=new TMWeatherAdapter(getContext(),futures);
            futureLv.setAdapter(adapter);

            hourlyBeans=new ArrayList<>();
            adapter24=new TM24WeatherAdapter(getContext(),hourlyBeans);
            recyclerView.setAdapter(adapter24);

            mlocationClient = new AMapLocationClient(getContext());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // High-accuracy mode with a fix every 2000 ms. Every fix reaches onLocationChanged,
            // but only the first good one fetches weather.
            mLocationOption.setInterval(2000);
            mlocationClient.setLocationOption(mLocationOption);

            // From API 23 permissions are granted at run time, so location starts only after the
            // checks below or the permission result; older versions start it at once.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                accessFineLocation();

                readExternalStorage();

            } else {
                //低于6.0的手机
                mlocationClient.startLocation();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }

    }

    @Override
    public void onDestroyView() {
        // The client made in onActivityCreated polls and holds this fragment as its listener; a
        // new view makes a new one.
        mlocationClient.onDestroy();
        super.onDestroyView();
    }

    /**
     * A shared field holding the result of the last permission check made by either check method.
     */
    int checkSelfPermission;

    /**
     * Checks the permission at index 5 of PermissionUtils.requestPermissions; if it is missing,
     * shows a rationale dialog or requests it with code 5. Unlike readExternalStorage, it never
     * starts location itself when the permission is already granted.
     */
    public void accessFineLocation() {
        String premission = PermissionUtils.requestPermissions[5];
        try {
            checkSelfPermission = ActivityCompat.checkSelfPermission(getContext(), premission);
        } catch (RuntimeException e) {
            // If the check throws a runtime exception, nothing is requested and location is not
            // started from here.
            return;
        }

        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            //弹出提示框，申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), premission)) {
                shouldShowRationale("定位不可用", getActivity(), 5, premission);
            } else {
                requestPermissions(new String[]{PermissionUtils.requestPermissions[5]}, 5);
            }
        }
    }

    /**
     * Same pattern for index 7 with request code 7; when that permission is already held, this is
     * where location starts.
     */
    public void readExternalStorage() {
        String premission = PermissionUtils.requestPermissions[7];
        try {
            checkSelfPermission = ActivityCompat.checkSelfPermission(getContext(), premission);
        } catch (RuntimeException e) {
            return;
        }
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            //弹出提示框，申请权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), premission)) {
                shouldShowRationale("存储空间不可用", getActivity(), 7, premission);
            } else {
                requestPermissions(new String[]{PermissionUtils.requestPermissions[7]}, 7);
            }
        } else {
            mlocationClient.startLocation();
        }
    }

    /**
     * The dialog message is taken from the R.array.permissions entry at index, and pressing the
     * positive button requests requestPermission.
     */
    private void shouldShowRationale(String msg, Activity activity, int index, final String requestPermission) {
        showMessageOKCancel(activity, msg, activity.getResources().getStringArray(R.array.permissions)[index],
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{requestPermission}, 7);
                    }
                });
    }

    private void showMessageOKCancel(Activity activity, String title, String message, DialogInterface.OnClickListener okListener) {
        // Cancel has no listener, so it just closes the dialog and nothing is requested.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * The request code is not inspected, so a grant for either request starts location, and a
     * denial leaves location off.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // each request asks for a single permission, so the results may hold only one entry
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            mlocationClient.startLocation();
        }
    }

    /**
     * Sends the city as the single query parameter. The reply arrives in a Retrofit callback,
     * which Retrofit runs on the main thread on Android, so showWeather can update views directly.
     */
    private void getWeather(String city) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("city", city);

        RetrofitAPIManager.getInstance().getCommonAPIServiceConvertToJSONObject("http://jisutqybmf.market.alicloudapi.com")
                .getWeather(params).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                Gson gson = new Gson();
                if (jsonObject != null) {
                    try {
                        // Only the result object is mapped onto TMWeatherEntity. A reply without
                        // it throws JSONException, which is printed and leaves the screen
                        // unchanged.
                        jsonObject = jsonObject.getJSONObject("result");
                        weatherEntity = gson.fromJson(jsonObject.toString(), TMWeatherEntity.class);
                        Log.i("QTK", jsonObject.toString());
                        if (weatherEntity != null) {
                            showWeather();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {

            }
        });
    }

    /**
     * Writes the parsed weatherEntity into the header views, then refills both shared lists and
     * notifies their adapters.
     */
    private void showWeather(){
        degreeTv.setText(weatherEntity.getTemp()+"°");
        cityTv.setText(weatherEntity.getCity());

        weatherTv.setText(weatherEntity.getWeather());
        airQualityTv.setText(weatherEntity.getAqi().getQuality());

        // Uses the same name-based icon lookup as the adapters, so img 5 becomes w5 in mipmap.
        int id = getResources().getIdentifier("w"+weatherEntity.getImg(), "mipmap", getContext().getPackageName());

        degreeIv.setImageResource(id);

        pm25Tv.setText(weatherEntity.getAqi().getIpm2_5());
        windTv.setText(weatherEntity.getWinddirect()+"  " +weatherEntity.getWindpower());
        humidityTv.setText(weatherEntity.getHumidity()+"%");

        // The lists are cleared and refilled in place because each adapter holds these exact list
        // objects; assigning new lists would leave the adapters showing old data.
        futures.clear();
        futures.addAll(weatherEntity.getDaily());

        hourlyBeans.clear();
        hourlyBeans.addAll(weatherEntity.getHourly());

        adapter.notifyDataSetChanged();
        adapter24.notifyDataSetChanged();

        cityTv.setFocusable(true);
        cityTv.setFocusableInTouchMode(true);
        cityTv.requestFocus();

        // The scroll view is shown here, after the data is bound.
        scrollView.setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId()==R.id.city_change_btn){
            // The picker runs in the child fragment manager. Its pick callback fetches weather for
            // the chosen name directly, without touching the first flag or CurrentCity.
            CityPickerBuilder builder = new CityPickerBuilder()
                    .setFragmentManager(this.getChildFragmentManager())
                    .setCurrentCity(CurrentCity)
                    .setHotCities(new String[]{"北京", "上海", "广州", "深圳", "成都", "重庆"})
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, String name) {
                            getWeather(name);

                        }

                    });
            builder.show();


        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means a valid fix. Anything else is only logged, and a later fix may
            // still succeed because the client keeps polling.
            if (aMapLocation.getErrorCode() == 0) {
                CurrentCity = aMapLocation.getCity();
                if (first) {
                    getWeather(CurrentCity);
                    first = false;
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }


        }

    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
