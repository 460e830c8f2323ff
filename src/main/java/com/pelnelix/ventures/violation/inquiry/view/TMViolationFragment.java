/*
 * Shows a list of saved cars read from a JSON array string kept by TMVISharePUtil, with one empty
 * CarBean always placed first in carBeans ahead of the stored cars. onViewCreated builds the list
 * with only that leading entry. onResume runs after it and rebuilds the list from storage whenever
 * the stored string is non-empty. CarsAdapter reports clicks to onItemClick, which opens
 * AddCarActivity, passes the chosen car to ViolationResultActivity, or deletes a car from both
 * storage and the list.
 */
package com.pelnelix.ventures.violation.inquiry.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.adapter.CarsAdapter;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TMViolationFragment extends TMFragment implements CarsAdapter.OnItemClickListener{

    private RecyclerView carsLv;
    private CarsAdapter carsAdapter;
    private List<CarBean> carBeans;
    /**
     * Set in onAttach, which runs before onViewCreated, so the theme colour lookup there has a
     * context to use.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_cars, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title_tv);
        title.setText("违章查询");

        RelativeLayout back_rl = view.findViewById(R.id.back_rl);
        back_rl.setVisibility(View.VISIBLE);
        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        carsLv = view.findViewById(R.id.cars_lv);
        carsLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list starts with one empty CarBean, so stored cars begin at index 1; onResume
        // rebuilds it the same way.
        carBeans = new ArrayList<>();
        CarBean carBean = new CarBean();
        carBeans.add(carBean);
        carsAdapter = new CarsAdapter(getActivity(),carBeans,this);
        carsLv.setAdapter(carsAdapter);

        View layout = view.findViewById(R.id.base_header_rl);
        layout.setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(context)));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        String tmCars = TMVISharePUtil.getTMCars(getActivity());
        // With nothing stored, the list is left as built and holds only the empty leading entry.
        if(!TextUtils.isEmpty(tmCars)){
            // Clearing before re-adding stops each stored car from being listed again every time
            // the fragment resumes.
            carBeans.clear();
            CarBean addBean = new CarBean();
            carBeans.add(addBean);
            Gson gson = new Gson();
            JsonArray jsonArray = gson.fromJson(tmCars,JsonArray.class);
            Iterator<JsonElement> iterator =  jsonArray.iterator();
            while (iterator.hasNext()){
                JsonElement e =  iterator.next();
                CarBean carBean = gson.fromJson(e,CarBean.class);
                carBeans.add(carBean);
            }
            carsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        Intent intent = new Intent();
        if (view.getId() == R.id.add_car_ll){
            intent.setClass(getActivity(),AddCarActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.car_ll){
            // postion indexes carBeans, which includes the leading empty entry, so it is one ahead
            // of the same car's index in the stored JSON array.
            CarBean carBean = carBeans.get(postion);
            Bundle bundle = new Bundle();
            bundle.putParcelable("carInfo",carBean);
            intent.putExtras(bundle);
            intent.setClass(getActivity(),ViolationResultActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.delete_car_ll){
            String tmCars = TMVISharePUtil.getTMCars(getActivity());
            CarBean carBean = carBeans.get(postion);
            if(TextUtils.isEmpty(tmCars)){
                return;
            }
            Gson gson = new Gson();
            JsonArray jsonArray = gson.fromJson(tmCars,JsonArray.class);
            Iterator<JsonElement> iterator =  jsonArray.iterator();
            // The car is matched by car number rather than by position because stored indexes are
            // offset by the leading entry; for example, deleting postion 2 removes the stored
            // element whose number equals that of carBeans.get(2).
            while (iterator.hasNext()){
                JsonElement e =  iterator.next();
                CarBean bean = gson.fromJson(e,CarBean.class);
                if(bean.getCarNumber().equals(carBean.getCarNumber())){
                    jsonArray.remove(e);
                    carBeans.remove(postion);
                    // Leaving the loop right after the removal stops iteration over the array that
                    // was just changed, so only the first matching entry is removed.
                    break;
                }
            }
            // The array is written back even when no car matched, which rewrites the same content.
            TMVISharePUtil.saveTMCars(getActivity(),gson.toJson(jsonArray));
            carsAdapter.notifyDataSetChanged();
        }
    }
}
