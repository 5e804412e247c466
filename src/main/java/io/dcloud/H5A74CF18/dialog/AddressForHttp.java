/*
 * Three-column picker that fetches each column from the address service. Column 0 asks for the
 * children of ROOT_ID, and later columns ask for the children of the item picked in the column
 * before. Picking an all entry ends the selection early, and onPicked turns the picked prefix into
 * display text and a star-joined id string.
 */
package io.dcloud.H5A74CF18.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.AddressBean;
import io.dcloud.H5A74CF18.bean.BaseResponse;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

/**
 * 省/市/区三级地址选择，数据逐级取自服务器地址接口（driver/base/address，参数 parent_id）。
 * levels[i] 为 true 的级别可选"不限"（id 为 all）。回调：显示文字与 "省id*市id*区id"（不限的级别为 all）。
 */
public class AddressForHttp extends ColumnPickerDialog {
    private static final String ROOT_ID = "100000";
    private static final String ALL = "all";
    private OnAddressSelectedListener listener;

    public interface OnAddressSelectedListener {
        void onSelected(String address, String ids);
    }

    /**
     * levels[i] true adds an all entry at column i; a missing or short array adds none.
     */
    public static AddressForHttp newInstance(String title, boolean[] levels) {
        AddressForHttp dialog = new AddressForHttp();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBooleanArray("levels", levels);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * All three setters store into the same single listener, so the last one called wins.
     */
    public void setOnSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setAddressCallback(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getColumnCount() {
        return 3;
    }

    @Override
    protected boolean isTerminal(int column, String[] item) {
        return ALL.equals(item[0]);
    }

    @Override
    protected void loadColumn(int column, String[] parent) {
        Map<String, Object> params = new HashMap<>();
        // Column 0 has no parent, so it is asked for the children of ROOT_ID.
        params.put("parent_id", parent == null ? ROOT_ID : parent[0]);
        ApiClient.getInstance().createService()
                .getarea(new BasePresenter<>().buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseResponse<List<AddressBean>>>(disposables) {
                    @Override
                    public void onSuccess(BaseResponse<List<AddressBean>> response) {
                        List<String[]> list = new ArrayList<>();
                        boolean[] levels = getArguments().getBooleanArray("levels");
                        if (levels != null && levels.length > column && levels[column]) {
                            // The all entry is labelled 全国 at the province level and 不限 below it.
                            list.add(new String[]{ALL, column == 0 ? "全国" : "不限"});
                        }
                        // With no data the column shows only the all entry, if there is one, or
                        // stays empty.
                        if (response.getData() != null) {
                            for (AddressBean bean : response.getData()) {
                                list.add(new String[]{bean.getRegion_id(), bean.getRegion_name()});
                            }
                        }
                        setColumnItems(column, list);
                    }
                });
    }

    @Override
    protected void onPicked(List<String[]> picked) {
        List<String> names = new ArrayList<>();
        // Unpicked columns keep the id all, so the id string always has three parts.
        String[] ids = {ALL, ALL, ALL};
        for (int i = 0; i < picked.size(); i++) {
            ids[i] = picked.get(i)[0];
            if (!ALL.equals(ids[i])) names.add(picked.get(i)[1]);
        }
        if (listener != null) {
            // Example: picking province {"11","A"} then {"all","不限"} gives text "A" and ids
            // "11*all*all". Picking only {"all","全国"} gives "全国" and "all*all*all".
            listener.onSelected(names.isEmpty() ? "全国" : TextUtils.join(" ", names), TextUtils.join("*", ids));
        }
    }
}
