/*
 * Collects a card number and a bank name and posts them through addWalletCard. Setup starts
 * listBanks, whose result replaces bankList. Tapping the bank row hands that list to
 * BankListActivity, and its result (code 666, extra "value") fills BankName. The add button
 * checks, in order, that a number is entered, that a bank is chosen and is not the placeholder
 * "未知", and that the name equals the value of some loaded Bank, so nothing is posted until
 * listBanks has succeeded. On success the screen returns result code 666 with its own launch
 * intent and finishes.
 */
package io.dcloud.H5A74CF18.ui.my.pay

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.bean.Bank
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.network.ApiService
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import io.dcloud.H5A74CF18.view.TitleColumn
import java.util.ArrayList

class AddBankCardActivity : BaseActivity<BasePresenter<BaseView, BaseModel>>() {
    private val apiService: ApiService
    /**
     * Shared by both requests; each one clears it first so that keys from the previous call are
     * not sent again.
     */
    private val requestParams: java.util.HashMap<String, Any> = java.util.HashMap()
    private var bankList:ArrayList<Bank> = ArrayList()
    private val mTitle by lazy { findViewById<TitleColumn>(R.id.mTitle)!! }
    private val BankNameLayout by lazy { findViewById<View>(R.id.BankNameLayout)!! }
    private val BankName by lazy { findViewById<TextView>(R.id.BankName)!! }
    private val CardNumber by lazy { findViewById<EditText>(R.id.CardNumber)!! }
    private val add by lazy { findViewById<View>(R.id.add)!! }

    /**
     * Runs at construction, before onCreate, so apiService is ready when initData fires
     * loadBankList.
     */
    init {
        apiService = ApiClient.getInstance().createService()
    }

    override fun getLayoutId(): Int = R.layout.activity_add_bank_card

    override fun createPresenter(): BasePresenter<BaseView, BaseModel>?  = BasePresenter()

    override fun initData(savedInstanceState: Bundle?) {
        loadBankList()
        mTitle.setTitle("添加银行卡")
        mTitle.setBackIcon(R.drawable.ic_back_white)
        mTitle!!.backView!!.setOnClickListener {
          finish()
        }
        BankNameLayout.setOnClickListener{
            val intent=Intent(this,BankListActivity::class.java)
            // Passes bankList as it stands at the tap, which is empty if listBanks has not
            // succeeded yet.
            intent.putParcelableArrayListExtra("bank",bankList);
            startActivityForResult(intent,666)
        }
        add.setOnClickListener {
             if (TextUtils.isEmpty(CardNumber.text)){
                 showToast("请输入银行卡号")
             }else{
                 if (TextUtils.isEmpty(BankName.text)||BankName.text=="未知"){
                     showToast("请选择银行")
                 }else{
                     // Matches the shown name against every Bank value. For example, BankName "X"
                     // passes only if some item has value "X", while an empty bankList always
                     // leads to the unsupported toast.
                     var supported=false
                     for (item in bankList){
                          if (item.value==BankName.text.toString()){
                              supported=true
                          }
                     }
                     if (supported){
                         addBankCard()
                     }else{
                         showToast("暂不支持该银行卡")
                     }
                 }
             }
        }
    }

     @Suppress("DEPRECATION")
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
         super.onActivityResult(requestCode, resultCode, data)
         // Only the result code 666 is checked; only the value extra is shown, the key is not read.
         if (resultCode == 666 && data != null){
             val bank=data!!.getStringExtra("value")
             BankName.text=bank
         }
     }
    private fun addBankCard() {
        try {
            requestParams.clear()
            // The request body carries only these two entries, bank and number, taken from the
            // current view texts.
            requestParams["bank"]=BankName.text.toString()
            requestParams["number"]=CardNumber.text.toString()
            apiService.addWalletCard(presenter.toRequestBody(requestParams))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(object : BaseObserver<BaseData<ArrayList<String>>>(presenter.getDisposables()) {
                        @Suppress("DEPRECATION")
                        override fun onSuccess(data: BaseData<ArrayList<String>>?) {
                            super.onSuccess(data)
                            showToast(data!!.msg)
                            setResult(666,intent)
                            finish()

                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun loadBankList() {
        try {
            // Cleared so that the listBanks request body is empty.
            requestParams.clear()
            apiService.listBanks(presenter.toRequestBody(requestParams))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(object : BaseObserver<BaseData<ArrayList<Bank>>>(presenter.getDisposables()) {
                        @Suppress("DEPRECATION")
                        override fun onSuccess(data: BaseData<ArrayList<Bank>>?) {
                            super.onSuccess(data)
                            if (data != null) {
                                // Replaces the list as a whole; a null response leaves the
                                // previous list, which starts out empty.
                                bankList=data.data
                            }
                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
