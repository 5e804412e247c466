/*
 * Two-column picker of vehicle type and length; both lists come from one car-type request whose
 * result is cached in carType. The first load fetches the data and shows column 0, and picking a
 * type fills column 1 from the cache. onPicked joins the two picks into text and ids.
 */
package io.dcloud.H5A74CF18.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CarType;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

/**
 * 车型、车长选择，数据取自服务器车型接口（driver/base/car_type_v2）。
 * options[0]/options[1] 为 true 时车型/车长可选"不限"（id 为 all）。
 * 回调：视图、"车型 车长" 文字、"车型id*车长id"、{车型id, 车长id}。
 */
public class CarTypeDialog extends ColumnPickerDialog {
    private static final String ALL = "all";
    private static final String[] ALL_NAMES = {"不限车型", "不限车长"};
    private CarType carType;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelected(View view, String typeName, String typeId, String[] ids);
    }

    /**
     * options[0] and options[1] add the no-limit entry to the type and length columns; a short or
     * null array adds none.
     */
    public static CarTypeDialog newInstance(boolean[] options) {
        CarTypeDialog dialog = new CarTypeDialog();
        Bundle args = new Bundle();
        args.putString("title", "选择车型车长");
        args.putBooleanArray("options", options);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * All three setters fill the same listener field.
     */
    public void setOnSelectedListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setOnCarTypeSelectedListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Same as show(manager).
     */
    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    @Override
    protected void loadColumn(int column, String[] parent) {
        if (carType != null) {
            // The cached reply is reused, so column 1 never triggers a second request.
            showColumn(column);
            return;
        }
        ApiClient.getInstance().createService()
                .getCarType(new BasePresenter<>().buildJsonBody(new HashMap<>()))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<CarType>>(disposables) {
                    @Override
                    public void onSuccess(BaseData<CarType> data) {
                        carType = data.getData();
                        // A reply without data leaves the column empty.
                        if (carType != null) showColumn(column);
                    }
                });
    }

    private void showColumn(int column) {
        List<String[]> list = new ArrayList<>();
        boolean[] options = getArguments().getBooleanArray("options");
        // ALL_NAMES is indexed by column, giving 不限车型 for types and 不限车长 for lengths.
        if (options != null && options.length > column && options[column]) list.add(new String[]{ALL, ALL_NAMES[column]});
        List<CarType.Item> items = column == 0 ? carType.getType() : carType.getLength();
        if (items != null) {
            for (CarType.Item item : items) list.add(new String[]{item.getId(), item.getName()});
        }
        setColumnItems(column, list);
    }

    @Override
    protected void onPicked(List<String[]> picked) {
        // Both columns are read. isTerminal is not overridden, so an all entry in column 0 still
        // leads on to the length column.
        String[] ids = {picked.get(0)[0], picked.get(1)[0]};
        if (listener != null) {
            // Example: type {"3","T"} and length {"all","不限车长"} give text "T 不限车长", ids "3*all"
            // and {"3","all"}. The view handed over is the dialog window's decor view.
            listener.onSelected(getDialog().getWindow().getDecorView(), picked.get(0)[1] + " " + picked.get(1)[1], ids[0] + "*" + ids[1], ids);
        }
    }
}
