/*
 * Runs a settings screen for a resident location and an invoice choice, with a contact phone shown
 * read-only. On start it asks CarSettingPresenter to load the settings, which come back through
 * showCarSetting and fill the three text views. Picking a station or an invoice answer stores
 * values in the shared parameter map and then calls updateCarSetting. The presenter reads that map
 * through getParameter, so values must be stored before the update call, and keys kept from
 * earlier picks travel with later updates.
 */
package io.dcloud.H5A74CF18.ui.match

import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.CarSting
import io.dcloud.H5A74CF18.contract.CarSettingContract
import io.dcloud.H5A74CF18.dialog.BottomDialog
import io.dcloud.H5A74CF18.dialog.StationPickerDialog
import io.dcloud.H5A74CF18.presenter.CarSettingPresenter

class SmartMatchStingActivity : BaseActivity<CarSettingPresenter>(), CarSettingContract.CarSettingView {
    private val tv_left by lazy { findViewById<TextView>(R.id.tv_left)!! }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title)!! }
    private val tv_right by lazy { findViewById<TextView>(R.id.tv_right)!! }
    private val station_title by lazy { findViewById<TextView>(R.id.station_title)!! }
    private val station by lazy { findViewById<TextView>(R.id.station)!! }
    private val isInvoice_title by lazy { findViewById<TextView>(R.id.isInvoice_title)!! }
    private val isInvoice by lazy { findViewById<TextView>(R.id.isInvoice)!! }
    private val contactsTel by lazy { findViewById<TextView>(R.id.contactsTel)!! }

    override fun onCreatePresenter(): CarSettingPresenter {
        return CarSettingPresenter(this, this)
    }

    // Request parameters read by the presenter through getParameter()
    private val parameter = HashMap<String, Any>()

    /**
     * Map keys for the picks; the location pair holds ids and display title, the invoice pair
     * holds a "1"/"0" flag and the item text.
     */
    private val locationKey = "location"
    private val locationNameKey = "locationName"
    private val isInvoiceKey = "is_invoice"
    private val isInvoiceNameKey = "is_invoice_Name"

    override fun getLayoutId(): Int {
        return R.layout.activity_car_sting
    }

    private fun showStationPicker() {
        val pickerDialog = StationPickerDialog.newInstance(
            "设置常驻地",
            booleanArrayOf(false, true, true)
        )
        // The ids and title are stored, and the title is shown, before the update request is
        // triggered.
        pickerDialog.setOnPickListener { title, ids ->
            parameter[locationKey] = ids
            parameter[locationNameKey] = title
            station.text = title
            mPresenter.updateCarSetting()
        }
        pickerDialog.show(supportFragmentManager)
    }

    private fun showInvoiceDialog() {
        val bottomDialog = BottomDialog.newInstance("取消", arrayOf("是", "否"))
        // Position 0 is stored as "1" and position 1 as "0", the same mapping showCarSetting uses
        // when it shows 1 as the first item's text.
        bottomDialog.setOnItemClickListener { _, _, position, _, itemName ->
            parameter[isInvoiceKey] = if (position == 0) "1" else "0"
            parameter[isInvoiceNameKey] = itemName
            mPresenter.updateCarSetting()
            isInvoice.text = itemName
        }
        bottomDialog.show(supportFragmentManager)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        tv_left?.setOnClickListener { finish() }
        tv_title?.text = "设置"
        tv_right.visibility = View.GONE

        // The title row and the value view open the same picker, so either can be tapped.
        station_title?.setOnClickListener { showStationPicker() }
        station?.setOnClickListener { showStationPicker() }

        isInvoice_title?.setOnClickListener { showInvoiceDialog() }
        isInvoice?.setOnClickListener { showInvoiceDialog() }

        mPresenter.loadCarSetting()
    }

    /**
     * Returns the live map, so the presenter sees every key stored so far.
     */
    override fun getParameter(): HashMap<String, Any> {
        return parameter
    }

    override fun showCarSetting(response: BaseData<CarSting>) {
        // Destructures by position: location text, invoice flag, then phone.
        val (loc, invoice, tel) = response.data
        station?.text = loc
        // The lambda is invoked at once; 0 and 1 map to the two answers, and any other value falls
        // back to the unset label.
        isInvoice.text = {
            when (invoice) {
                0 -> "否"
                1 -> "是"
                else -> "未设置"
            }
        }()
        contactsTel.text = tel
    }

    override fun showError(err: String?) {
        /* intentionally left empty */
    }
}
