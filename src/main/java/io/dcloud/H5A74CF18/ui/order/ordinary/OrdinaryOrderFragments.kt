/*
 * Two fragments show one ordinary order, passed as a Serializable under the "data" argument.
 * newInstance packs the order with orderArgs, and onCreateView reads it back, so a fragment made
 * without newInstance fails at arguments!!. Both inflate the same layout and fill the shared rows
 * with showOrder. They differ only in the state row: a fixed waiting text for new orders, or the
 * order's status with its carrier and car for the rest.
 */
package io.dcloud.H5A74CF18.ui.order.ordinary

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.bean.OrdinaryOrderDetail

/** Fills the order's common rows: route, goods, loading time, owner and freight. */
private fun showOrder(view: View, data: OrdinaryOrderDetail) {
    view.findViewById<TextView>(R.id.route)!!.text = "${data.start} → ${data.arrive}"
    view.findViewById<TextView>(R.id.goods_type)!!.text = data.goods_type ?: ""
    // trim only removes the space left when load_hour is null or empty, since the label prefix
    // always stays in front.
    view.findViewById<TextView>(R.id.load_time)!!.text = "装货时间：${data.load_date ?: ""} ${data.load_hour ?: ""}".trim()
    // With owner_name "A" and no mobile, "A " trims to "A". With both null the row becomes empty.
    view.findViewById<TextView>(R.id.owner)!!.text = "${data.owner_name ?: ""} ${data.owner_mobile ?: ""}".trim()
    view.findViewById<TextView>(R.id.price)!!.text = "运费：${data.price}元"
}

/**
 * The key "data" must match the key both onCreateView methods read back.
 */
private fun orderArgs(data: OrdinaryOrderDetail) = Bundle().apply { putSerializable("data", data) }

/** A new order (status_code 0), waiting for the driver. */
class OrdinaryOrderNewFragment : Fragment() {
    companion object {
        fun newInstance(data: OrdinaryOrderDetail) = OrdinaryOrderNewFragment().apply { arguments = orderArgs(data) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ordinary_order, container, false)
        showOrder(view, arguments!!.getSerializable("data") as OrdinaryOrderDetail)
        view.findViewById<TextView>(R.id.state)!!.text = "待接单"
        return view
    }
}

/** An accepted, completed or cancelled order: its state and the car and carrier that carry it. */
class OrdinaryOrderStateFragment : Fragment() {
    companion object {
        fun newInstance(data: OrdinaryOrderDetail) = OrdinaryOrderStateFragment().apply { arguments = orderArgs(data) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ordinary_order, container, false)
        val data = arguments!!.getSerializable("data") as OrdinaryOrderDetail
        showOrder(view, data)
        // No carcert, or a null plate, leaves the car part empty, so the row ends in spaces that
        // trim removes.
        val car = data.carcert?.lincense_c ?: ""
        // The carrier falls back to 我 when the order has no carriage or its name is null.
        val carrier = data.carriage?.carriage ?: "我"
        // With status null, trim also removes the two leading spaces. For example, it gives
        // "承运人：我" when there is no carriage or car either.
        view.findViewById<TextView>(R.id.state)!!.text = "${data.status ?: ""}  承运人：$carrier  $car".trim()
        return view
    }
}
