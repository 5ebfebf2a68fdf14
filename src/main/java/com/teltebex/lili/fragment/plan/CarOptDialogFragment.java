/*
 * Lets the user pick a car from the cars held in App's data. The car passed to newInstance is
 * highlighted as current. Tapping a row updates the highlight, posts that car on the default
 * EventBus inside an ObjectHolder and closes the dialog. initView loads the list, finds the index
 * of the current car and then sizes the ListView to its measured height.
 */
package com.teltebex.lili.fragment.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.event.ObjectHolder;

import com.teltebex.lili.App;
import com.teltebex.lili.bean.data.Car;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;

import ui.ViewHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 替换小车
 */
public class CarOptDialogFragment extends BaseDialogFragment {
    private List<Car>    cars; // list of available cars.
    /**
     * Defaults to 0, so the first car is highlighted when the current car is not found or no
     * search is made.
     */
    private int         selectedIndex;
    private CarListAdapter carAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fragment_dlg_car_type);
        return mView;
    }

    /**
     * The current car is passed as a Parcelable under "car" and read back in initView.
     */
    public static CarOptDialogFragment newInstance(Car current) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("car", current);

        CarOptDialogFragment dialog = new CarOptDialogFragment();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    protected void initView() {
        Car currentCar = getArguments().getParcelable("car");
        cars = App.getAppData().getCars();
        // The search runs only with a current car and more than one car. For example, with cars
        // [A, B, C] and current B, the index becomes 1; with a single car, the index stays 0.
        if (currentCar != null && cars != null && cars.size() > 1) {
            int i = 0;
            for (Car car : cars) {
                if (car.carId.equals(currentCar.carId)) {
                    selectedIndex = i;
                    break;
                }
                i++;
            }
        }

        // The ListView is looked up directly rather than bound, so it exists only once mView has
        // been inflated.
        ListView lv = (ListView) mView.findViewById(R.id.lv_cars);
        carAdapter = new CarListAdapter();
        lv.setAdapter(carAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is updated before the post, but the dialog is dismissed right
                // away, so the receiver's handling of the chosen car is what matters.
                selectedIndex = position;
                carAdapter.notifyDataSetChanged();

                EventBus.getDefault().post(new ObjectHolder(cars.get(position)));
                dismiss();
            }
        });
        // 整个宽度的LV!!!
        lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ABViewUtil.getViewMeasuredHeight(lv)));
    }

    class CarListAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_list, null);
                ViewHelper.adaptView(convertView);
            }

            Car car = cars.get(position);
            TextView txtCar = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_car);
            txtCar.setText(car.carType);
            TextView txtCarId = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_carid);
            txtCarId.setText(car.carNo);
            // The current car's number is shown disabled. Other rows are re-enabled explicitly
            // because recycled views keep their earlier state.
            if (selectedIndex == position) {
                txtCarId.setEnabled(false);
            } else {
                txtCarId.setEnabled(true);
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is missing or empty, instead of indexing into it.
            return cars != null && cars.size() > 0 ? cars.get(position) : null;
        }

        @Override
        public int getCount() {
            // A null car list yields zero rows.
            return cars == null ? 0 : cars.size();
        }
    }
}
