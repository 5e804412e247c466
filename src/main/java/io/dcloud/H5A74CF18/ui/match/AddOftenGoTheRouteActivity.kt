/*
 * Lets the user set a start place, a destination and a vehicle type and length for a regular
 * route, then saves them with one request. Each dialog callback writes its choice into mParams and
 * updates the matching label, so mParams always holds what gets sent. When the bundle carries a
 * record with a non-zero id, initView first fills the labels and mParams from it and adds
 * route_id. The commit button checks only that both place labels have text, posts mParams as a
 * JSON body, and closes the screen on success.
 */
package io.dcloud.H5A74CF18.ui.match

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.OftenGoTheRouteData
import io.dcloud.H5A74CF18.dialog.AddressPickerDialog
import io.dcloud.H5A74CF18.dialog.CarTypeDialog
import io.dcloud.H5A74CF18.utils.ToastUtil
import io.reactivex.disposables.Disposable
import common.ktx.extras.delegate.bundle
import java.util.ArrayList
import java.util.HashMap

/**
 * 添加/编辑常跑路线
 */
class AddOftenGoTheRouteActivity : BaseActivity<BasePresenter<BaseView, BaseModel?>?>() {

    /**
     * With no "edit_Data" extra this is a fresh OftenGoTheRouteData, and initView treats its id of
     * 0 as add mode.
     */
    private val editData by bundle("edit_Data",OftenGoTheRouteData())

    /**
     * Request body built up by the edit prefill and the dialog callbacks; possible keys are
     * route_id, start, arrive, start_distance, arrive_distance, car_type and car_length.
     */
    private var mParams = HashMap<String, Any?>()

    /**
     * The title also picks the target: only the exact text "出发地" writes the start keys and label,
     * and any other title writes the arrive ones.
     */
    private fun showAddressPicker(title:String){
        AddressPickerDialog.newInstance().apply {
            setTitle(title)
            setCountyVisible(false)
            setStreetVisible(true)
            setOnSelectListener(object: AddressPickerDialog.OnSelectListener{
                @SuppressLint("SetTextI18n")
                override fun onSelected(datas: ArrayList<String>, dataIds: ArrayList<String>) {
                    // The picker must return at least three names, or the index reads throw; the
                    // third name is read as a distance.
                    val province = datas[0]
                    val city = datas[1]
                    val distance = if (datas[2].isNullOrEmpty()) null else datas[2]
                    val isStart = (title == "出发地")

                    putRouteParam(
                        paramKey = if (isStart) "start" else "arrive",
                        list = dataIds
                    )

                    if (!distance.isNullOrEmpty()) {
                        // The distance is stored as an Int here, and text that is not a number
                        // makes toInt throw.
                        mParams["${if (isStart) "start" else "arrive"}_distance"] = distance.toInt()
                    } else {
                        // A place with no distance drops the one picked or edited before.
                        mParams.remove("${if (isStart) "start" else "arrive"}_distance")
                    }

                    val textView = if (isStart) {
                        findViewById<TextView>(R.id.start)
                    } else {
                        findViewById<TextView>(R.id.arrive)
                    }

                    // Ids decide the format, using the same "all" test as putRouteParam, while the
                    // names supply the text.
                    setRouteText(textView!!, dataIds[0], province, city, distance)
                }
            })
        }.show(supportFragmentManager)
    }

    @SuppressLint("SetTextI18n")
    private fun putRouteParam(paramKey: String, list: ArrayList<String>) {
        // Ids ["all"] give "all"; ids ["11", "1101"] give "11*1101". Any id after the second is
        // ignored, and a non-"all" list needs at least two.
        val firstValue = list[0]
        when (firstValue) {
            "all" -> {
                mParams[paramKey] = list[0]
            }

            else -> {
                mParams[paramKey] = list[0] + "*" + list[1]
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setRouteText(textView: TextView, firstValue: String, province: String, city: String, distance: String?) {
        when (firstValue) {
            "all" -> {
                textView.text = province
            }

            else -> {
                // Province "A", city "B" and distance "50" show "A-B 50公里"; with no distance the
                // text ends in a space, as "A-B ".
                textView.text = "$province-$city ${if (distance.isNullOrEmpty()) "" else (distance + "公里")}"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_left)?.setOnClickListener { v: View? -> finish() }
        findViewById<TextView>(R.id.tv_title)?.setText("添加常跑路线")
        findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE
        val tag = editData
        // Only a non-zero id switches the screen to edit mode.
        if (tag != null && tag.id != 0) {
            //setText  更改
            findViewById<TextView>(R.id.start)!!.setText(tag.start + " " + if (tag.start_distance!!.isEmpty() || tag.start_distance == "0") "" else tag.start_distance + "公里")
            findViewById<TextView>(R.id.arrive)!!.setText(tag.arrive + " " + if (tag.arrive_distance!!.isEmpty() || tag.arrive_distance == "0") "" else tag.arrive_distance + "公里")
            findViewById<TextView>(R.id.tv_title)?.setText("编辑常跑路线")
            if (!tag.car_type.isNullOrEmpty() || !tag.car_length.isNullOrEmpty()) {
                // Runs only when either value is present, so an empty label keeps its layout
                // default.
                findViewById<TextView>(R.id.cheType)!!.setText(tag.car_type + " " + tag.car_length)
            }

            // route_id is added only in edit mode; adding and editing both post to getSettingAdd.
            mParams["route_id"] = tag.id
            mParams["start"] = tag.start_province + "*" + tag.start_city
            mParams["arrive"] = tag.arrive_province + "*" + tag.arrive_city
            mParams["start_distance"] = tag.start_distance
            mParams["arrive_distance"] = tag.arrive_distance
            // The type id is stored here, not its name, matching what the vehicle dialog writes.
            mParams["car_type"] = tag.car_type_id
            mParams["car_length"] = tag.car_length
        }

        findViewById<LinearLayout>(R.id.startOnClick)?.setOnClickListener {
            showAddressPicker("出发地")
        }
        findViewById<LinearLayout>(R.id.arriveOnClick)?.setOnClickListener {
            showAddressPicker("目的地")
        }

        findViewById<LinearLayout>(R.id.cheTypeOnClick)?.setOnClickListener {
            CarTypeDialog.newInstance(booleanArrayOf(true, true)).apply {
                setOnSelectListener(object : CarTypeDialog.OnSelectListener {
                    override fun onSelected(view: View, typeName: String, type_id: String, ids: Array<String>) {
                        findViewById<TextView>(R.id.cheType)?.setText(typeName)
                        // ids[0] is written as the type and ids[1] as the length.
                        mParams["car_type"] = ids[0]
                        mParams["car_length"] = ids[1]
                    }
                })
            }.show(supportFragmentManager)
        }

        try {
            findViewById<TextView>(R.id.btn_commit)?.setOnClickListener {
                val start = findViewById<TextView>(R.id.start)
                // The check reads the labels, not mParams, so in edit mode the prefilled labels
                // pass it at once.
                if (start == null || start.text.isNullOrEmpty()) {
                    ToastUtil.show("请选择出发地!")
                    return@setOnClickListener
                }else {
                    val arrive = findViewById<TextView>(R.id.arrive)
                    if (arrive == null || arrive.text.isNullOrEmpty()) {
                        ToastUtil.show("请选择目的地!")
                        return@setOnClickListener
                    }
                }

                ApiClient.getInstance().createService().getSettingAdd(mPresenter!!.buildJsonBody(mParams))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(object : BaseObserver<BaseData<String>>() {
                        override fun onSubscribe(d: Disposable) {
                            // The subscription is handed to the presenter, and the loading dialog
                            // opens before the request starts.
                            mPresenter!!.addDisposable(d)
                            showLoading("正在保存...")
                        }

                        override fun onFailure(errorNum: Int, msg: String?) {
                            ToastUtil.showError("添加常跑路线", errorNum, Throwable(msg))
                        }

                        override fun onComplete() {
                            // The loading dialog is closed only here.
                            hideLoading()
                        }

                        override fun onSuccess(data: BaseData<String>) {
                            ToastUtil.show("提交成功")
                            // The screen closes only after a successful save; on failure it stays
                            // open for another try.
                            finish()
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreatePresenter(): BasePresenter<BaseView, BaseModel?> = BasePresenter()
    override fun getLayoutId(): Int = R.layout.activity_add_often_go_the_route
}
