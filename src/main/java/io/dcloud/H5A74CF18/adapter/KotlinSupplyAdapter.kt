/*
 * Binds each Supply record to a list row that shows start and arrive regions, distance, goods
 * type, load time and a masked owner name, and shows the row's text in the grey colour when
 * is_call is "1". Tapping the phone icon greys the row, records its position, swaps the row's
 * layout1 for layout2 and passes the tap to the dialing callback. viewCache holds only the layout
 * pair of the most recently swapped row, so restoreViews, called before each new swap and by the
 * back1 button, flips that one row back. Both callbacks are lateinit and must be set through
 * setDetailsCallBack and setDialingCallBack before any row is tapped, or the tap throws
 * UninitializedPropertyAccessException.
 */
package io.dcloud.H5A74CF18.adapter

import android.annotation.SuppressLint
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.adapter.listener.Listeners.ItemClickListener
import io.dcloud.H5A74CF18.adapter.listener.Listeners.ItemLongClickListener
import io.dcloud.H5A74CF18.bean.Supply
import io.dcloud.H5A74CF18.utils.EmptyUtils
import io.dcloud.H5A74CF18.utils.TextStyleUtils

class KotlinSupplyAdapter(layoutResId: Int) : BaseQuickAdapter<Supply, BaseViewHolder>(layoutResId) {
    private var selectedPosition: Int? = null
    /**
     * Adapter positions appended on every phone tap, duplicates included; refreshCalledItems
     * re-binds each one.
     */
    private val calledPositions = ArrayList<Int>()
    /**
     * Maps adapter position to whether its phone icon was tapped: setNewData writes false for
     * every index of the new list, and a phone tap writes true.
     */
    private val checkedStates = HashMap<Int, Boolean>()
    private lateinit var dialingCallBack: ItemClickListener<Supply>
    private lateinit var detailsCallBack: ItemLongClickListener<Supply>
    /**
     * These hold colour resource ids, not colour values; each bind turns them into colours through
     * ContextCompat.getColor.
     */
    private val textColorFalse=R.color.colorTextFalse;
    private val blackColor=R.color.colorBlack;
    private val greenColor=R.color.colorGreenTrue;
    private val textColorTrue=R.color.colorTextTrue;



    /**
     * Key 1 holds layout1 and key 2 holds layout2 of the single row currently swapped;
     * restoreViews empties it.
     */
    private var viewCache: SparseArray<View>? = null

    init {
        viewCache = SparseArray()
        viewCache?.clear()
        calledPositions.clear()
        checkedStates.clear()

    }

    /**
     * BaseQuickAdapter calls this for every row it binds or re-binds, so all visible state is set
     * again here.
     */
    override fun convert(helper: BaseViewHolder, item: Supply?) {
        bindView(helper, item)
    }


    @RequiresApi(Build.VERSION_CODES.M)
    @SuppressLint("ResourceAsColor")
    protected fun bindView( helper: BaseViewHolder, item: Supply?) {

        // A null item skips the text binding, but the item!! further down still throws for null.
        if (item != null) {
            // A recycled row may still show layout2 from an earlier phone tap, so each bind puts
            // it back to layout1.
            helper.getView<ConstraintLayout>(R.id.layout1).visibility = View.VISIBLE;
            helper.getView<LinearLayout>(R.id.layout2).visibility = View.GONE;
            //判断是否是优货
            if (item.you !=null){
                if ((item.you) == "1"){
                    helper.setVisible(R.id.you,true)
                }else{
                    helper.setVisible(R.id.you,false)
                }
            }

            // Missing parts become empty strings so setRegionText can test them without null
            // checks.
            val sProvince = item.start_province?:""
            val sCity = item.start_city?:""
            val sDistrict = item.start_district?:""
            val dProvince = item.arrive_province?:""
            val dCity = item.arrive_city?:""
            val dDistrict = item.arrive_district?:""


            setRegionText(helper,R.id.tv_start, sProvince, sCity, sDistrict)
            setRegionText(helper,R.id.tv_arrive, dProvince, dCity, dDistrict)


            // A mile of 120 is shown as "120km".
            helper.setText(R.id.tv_mile, item.mile.toString() + "km")
            helper.setText(R.id.tv_goods_type, item.goods_type?:"")
            // Date and hour are joined by one space; if both are null the row shows a single
            // space.
            helper.setText(R.id.tv_load_time, (item.load_time?:"") + " " + (item.load_hour?:""))
            var ownerName = TextStyleUtils.maskPhone(item.owner_name);
            helper.setText(R.id.tv_owner_name, ownerName?:"")
        }
        // A plain tap on the main layout goes to the long-click callback with a null view and the
        // current adapter position.
        helper.getView<ConstraintLayout>(R.id.layout1).setOnClickListener(View.OnClickListener {
            detailsCallBack.onItemLongClick(null, item, helper.getAdapterPosition())
        })
        // Rows with is_call "1" get the grey text colour; other rows get the normal colours back,
        // so a recycled view does not stay grey.
        if (item!!.is_call.toString() == "1") {
            helper.setTextColor(R.id.tv_start, ContextCompat.getColor(mContext, textColorFalse))
                .setTextColor(R.id.tv_arrive, ContextCompat.getColor(mContext, textColorFalse))
                .setTextColor(R.id.tv_mile, ContextCompat.getColor(mContext, textColorFalse))
                .setTextColor(R.id.tv_goods_type, ContextCompat.getColor(mContext, textColorFalse))
                .setTextColor(R.id.tv_load_time, ContextCompat.getColor(mContext, textColorFalse))
                .setTextColor(R.id.tv_owner_name, ContextCompat.getColor(mContext, textColorFalse))
                .setTextColor(R.id.fahuo_time, ContextCompat.getColor(mContext, textColorFalse));
        } else {
            helper.setTextColor(R.id.tv_start, ContextCompat.getColor(mContext, blackColor))
                .setTextColor(R.id.tv_arrive, ContextCompat.getColor(mContext, blackColor))
                .setTextColor(R.id.tv_mile, ContextCompat.getColor(mContext, greenColor))
                .setTextColor(R.id.tv_goods_type, ContextCompat.getColor(mContext, textColorTrue))
                .setTextColor(R.id.tv_load_time, ContextCompat.getColor(mContext, textColorTrue))
                .setTextColor(R.id.tv_owner_name, ContextCompat.getColor(mContext, textColorTrue))
                .setTextColor(R.id.fahuo_time, ContextCompat.getColor(mContext, textColorTrue));
        }
        // The phone tap changes the row on screen right away, without waiting for the data to be
        // re-bound.
        helper.getView<ImageView>(R.id.iv_phone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // Position 3 tapped twice leaves 3 in the list twice, so refreshCalledItems
                // notifies it twice.
                calledPositions.add(helper.adapterPosition)
                checkedStates[helper.adapterPosition] = true;
                helper.setTextColor(R.id.tv_start, ContextCompat.getColor(mContext, textColorFalse))
                    .setTextColor(R.id.tv_arrive, ContextCompat.getColor(mContext, textColorFalse))
                    .setTextColor(R.id.tv_mile, ContextCompat.getColor(mContext, textColorFalse))
                    .setTextColor(R.id.tv_goods_type, ContextCompat.getColor(mContext, textColorFalse))
                    .setTextColor(R.id.tv_load_time, ContextCompat.getColor(mContext, textColorFalse))
                    .setTextColor(R.id.tv_owner_name, ContextCompat.getColor(mContext, textColorFalse))
                    .setTextColor(R.id.fahuo_time, ContextCompat.getColor(mContext, textColorFalse));
                // Reverting the previously swapped row first keeps at most one row showing
                // layout2.
                restoreViews();
                viewCache?.put(1, helper.getView(R.id.layout1))
                viewCache?.put(2, helper.getView(R.id.layout2))
                // The entries were just stored, so these lookups are not null here.
                viewCache!!.get(1).visibility = View.GONE;
                viewCache!!.get(2).visibility = View.VISIBLE
                selectedPosition = helper.adapterPosition;
                // The callback runs after the swap, so it sees the row already showing layout2.
                dialingCallBack.onItemClick(view, item, helper.adapterPosition)

            }
        }
        )
        //说明接口的调用位置
        helper.addOnClickListener(R.id.remarks)
                .addOnClickListener(R.id.boda)
                .addOnClickListener(R.id.goods_have_gone)
                .addOnClickListener(R.id.no_phone)
                .addOnClickListener(R.id.supply_is_false);
        // The back button reverts whichever row viewCache holds, which is the last swapped row.
        helper.getView<ImageView>(R.id.back1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                restoreViews();
            }
        })

    }

    /**
     * 辅助方法：统一设置地址文本（避免重复代码）
     */
    private fun setRegionText(
        helper: BaseViewHolder,
        viewId: Int,
        province: String,
        city: String,
        district: String
    ) {


        // The first two branches cover the same all-empty case. isEmpty2 also covers "", so the
        // literal "" check is kept as a second guard.
        when {
            EmptyUtils.isEmpty2(province) && EmptyUtils.isEmpty2(city) && EmptyUtils.isEmpty2(district)->{
                helper.setText(viewId, "全国")
            }
            city == "" && province == ""&&district==""->{
                helper.setText(viewId, "全国")
            }
            // With province "A", city "B" and district "C" the text is "B  C"; with district empty
            // it is "A  B"; with city empty it falls to the last branch, giving "A  C", or "A  "
            // when district is empty too.
            !EmptyUtils.isEmpty2(city) && city != "" ->{
                // 如果县级名称有效，显示"市-县"否则显示"省-市"
                if (!EmptyUtils.isEmpty2(district) && district != "") {
                    helper.setText(viewId, "$city  $district")
                }else{
                    helper.setText(viewId, "$province  $city")
                }

            }
            else -> helper.setText(viewId, "$province  $district")
        }
    }


    /**
     * Entries for indices past the new list's size stay from earlier lists, calledPositions is not
     * cleared, and a null list throws at data!!.
     */
    override fun setNewData(data: MutableList<Supply>?) {
        super.setNewData(data)
        // 初始化状态
        data!!.indices.forEach { position ->
            checkedStates[position] = false
        }
    }


    /**
     * Re-binding recomputes each row's colours from its is_call value, so the grey set by a tap
     * lasts only if the data carries it.
     */
    fun refreshCalledItems() {
        calledPositions.forEach { position ->
            notifyItemChanged(position)
        }
    }


    /**
     * The null-safe lookups let this run when no row is swapped, and then it does nothing.
     */
    fun restoreViews() {
        viewCache?.let {
            // Restore layout1 and hide layout2
            it[1]?.apply { visibility = View.VISIBLE }
            it[2]?.apply { visibility = View.GONE }
            // Once emptied, further calls do nothing until the next phone tap stores a pair again.
            it.clear() // Clear the cache after restoring
        }
    }

    /**
     * Must be set before any main-layout tap.
     */
    fun setDetailsCallBack(callBack: ItemLongClickListener<Supply>) {
        this.detailsCallBack = callBack
    }

    /**
     * Must be set before any phone-icon tap.
     */
    fun setDialingCallBack(callBack: ItemClickListener<Supply>) {
        this.dialingCallBack = callBack
    }
}
