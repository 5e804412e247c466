/*
 * Binds each Car row of a list, showing the license field as the title and a label for the review
 * state. convert passes the holder and item to convertCar. convertCar does nothing for a null item
 * and leaves the label as it was when status is null.
 */
package io.dcloud.H5A74CF18.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.bean.Car

class CarListAdapter(layoutResId: Int) : BaseQuickAdapter<Car, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: Car?) {
        convertCar(helper, item)
    }

    protected fun convertCar(helper: BaseViewHolder?, item: Car?) {
        item?.let { car ->
            helper!!.setText(R.id.tv_title, car?.lincense_c ?: "")
            car?.status?.let {status ->
                when (status.toInt()) {
                    0 -> helper.setText(R.id.tv_status, "审核中").setVisible(R.id.tv_status, true)
                    1 -> helper.setVisible(R.id.tv_status, false)
                    else -> helper.setText(R.id.tv_status, "审核失败").setVisible(R.id.tv_status, true)
                }
            }
        }
    }
}
