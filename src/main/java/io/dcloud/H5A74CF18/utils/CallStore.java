/*
 * Builds a Call record from an id, a phone number and a type, saves it, and logs through Logger
 * whether the save succeeded.
 */
package io.dcloud.H5A74CF18.utils;

import io.dcloud.H5A74CF18.bean.litepal.Call;

public class CallStore {
    public static void saveCall(String data_id ,String phone,int type) {
        Call call = new Call();
        call.setData_id(data_id);
        // The type argument is stored as the record's sort value.
        call.setSort(type);
        call.setPhone(phone);
        boolean saved = call.save();
        if (saved) {
            com.orhanobut.logger.Logger.d("存储成功");
        }else{
            com.orhanobut.logger.Logger.d("存储失败");
        }
    }

}
