/*
 * Binds each goods listing in the owner home supply list. Each row shows carpool and invoice
 * badges, start and arrival regions, type, weight and volume text, and the loading time. convert
 * passes the holder and item to convertGoods, which skips a null item and replaces each null field
 * with an empty string before building text. The region text comes from setAddressText, which
 * falls back to 全国 when all three parts are empty. A child click listener is registered on the row
 * layout.
 */
package io.dcloud.H5A74CF18.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.bean.OwnerHomeBean
import io.dcloud.H5A74CF18.utils.EmptyUtils

class KotlinOwnerHomeSupplyAdapter(layoutRes: Int) : BaseQuickAdapter<OwnerHomeBean.GoodsBean, BaseViewHolder>(layoutRes) {


    override fun convert(helper: BaseViewHolder?, item: OwnerHomeBean.GoodsBean?) {
        convertGoods(helper, item)
    }

    protected fun convertGoods(helper: BaseViewHolder?, bean: OwnerHomeBean.GoodsBean?) {
        if (bean != null) {
            // Only the exact string 1 shows the carpool badge. Null or any other value hides it.
            if (bean.is_carpool == "1") {
                helper!!.getView<TextView>(R.id.pin)?.setVisibility(View.VISIBLE)
            } else {
                helper!!.getView<TextView>(R.id.pin)?.setVisibility(View.GONE)
            }

            // A null invoice becomes an empty string, falls to the else branch and hides the
            // badge.
            when (if (bean.invoice==null)  "" else {bean.invoice}) {
                "1" -> {
                   helper?.getView<TextView>(R.id.piao)?.setVisibility(View.VISIBLE)
                }
                else-> helper?.getView<TextView>(R.id.piao)?.setVisibility(View.GONE)
            }


            setAddressText(
                helper,
                R.id.start,
                if (bean.start_province==null)  "" else {bean.start_province},
                if (bean.start_city==null)  "" else {bean.start_city},
                if (bean.start_district==null)  "" else {bean.start_district}
            )
            setAddressText(helper, R.id.arrive, if (bean.arrive_province==null)  "" else {bean.arrive_province}, if (bean.arrive_city==null) "" else {bean.arrive_city}, if (bean.arrive_district==null) "" else {bean.arrive_district})
            // For example, type A, weight 5 and volume 10 give A 5/10. A null weight gives A /10,
            // with the gap left in place.
            helper?.setText(R.id.explainWeightLength, "" + (if (bean.goods_type==null)  "" else {bean.goods_type}) + " " + (if (bean.goods_weight==null)  "" else {bean.goods_weight}) + "/" + (if (bean.goods_volume==null)  "" else {bean.goods_volume}))
            // Date and hour are joined by two spaces, so a null hour leaves trailing spaces after
            // the date.
            helper?.setText(R.id.time, "发货时间：" + (if (bean.load_time==null)  "" else {bean.load_time}) + "  " + (if (bean.load_hour==null)  "" else {bean.load_hour}))
            helper?.addOnClickListener(R.id.layout)
        }
    }

    /**
     * Callers pass the fields with nulls already replaced by empty.
     */
    private fun setAddressText(
        helper: BaseViewHolder?,
        id: Int,
        province: String?,
        city: String?,
        district: String?
    ) {
        // Any mix of null or empty parts across all three fields shows 全国 instead of a blank
        // region.
        if (EmptyUtils.isEmpty(province) && EmptyUtils.isEmpty(city) && EmptyUtils.isEmpty(
                district
            )
        ) {
            helper?.setText(id, "全国")
        } else if (city == "" && province == "" && district == "") {
            helper?.setText(id, "全国")
        } else if (EmptyUtils.isEmpty(city) || city == "") {
            helper?.setText(id, "" + province + "  " + district)
        } else {
            // When a city is present and there is no district, the text is province and city.
            // Otherwise it is city and district, and the province is dropped.
            if (EmptyUtils.isEmpty(district) || district == "") {
                helper?.setText(id, "" + province + "  " + city)
            } else {
                helper?.setText(id, "" + city + "  " + district)
            }
        }
    }


}
