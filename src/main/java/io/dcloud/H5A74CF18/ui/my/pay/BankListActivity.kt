/*
 * Lists banks for the user to pick one, and returns the chosen bank's value under "value" and its
 * key under "key" with result code 666. The list comes from the "bank" parcelable extra when that
 * list is non-empty. An empty list makes the screen fetch banks from the server instead, sending
 * the stored token. Taps arrive through the adapter's child-click mechanism, which fires only for
 * the bank name view that bindBank registers.
 */
package io.dcloud.H5A74CF18.ui.my.pay

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.decoration.RecycleViewDivider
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
import io.dcloud.H5A74CF18.utils.SpUtils
import io.dcloud.H5A74CF18.view.TitleColumn

class BankListActivity : BaseActivity<BasePresenter<BaseView, BaseModel>>(){


    private var bankAdapter: BankListAdapter? =  null
    private val apiService: ApiService = ApiClient.getInstance().createService()
    private val mTitle by lazy { findViewById<TitleColumn>(R.id.mTitle)!! }
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv)!! }

    override fun createPresenter(): BasePresenter<BaseView, BaseModel> {
        return BasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        mTitle.setTitle("收款银行")
        mTitle.setBackIcon(R.drawable.ic_back_white).setOnClickListener { finish() }
        bankAdapter = BankListAdapter(R.layout.adapter_bank_list)
        rv.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv.setHasFixedSize(true)
        rv.itemAnimator = DefaultItemAnimator()
        rv.addItemDecoration(
            RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider)
        )
        rv.adapter = bankAdapter
        // An empty list triggers the network load; a non-empty one is shown as given and no
        // request is made.
        val banks = intent!!.getParcelableArrayListExtra<Bank>("bank")
        if(banks!!.size == 0)
            loadBankList()
        else
            bankAdapter!!.setNewData(banks)
        // Fires only for child views registered with addOnClickListener, which here is the bank
        // name text; position indexes the adapter's current data.
        bankAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            setResult(666,
                Intent().putExtra("value", bankAdapter!!.data[position].value)
                        .putExtra("key",bankAdapter!!.data[position].key)
            )
            finish()
        }
    }

    private fun loadBankList() {
        // The value saved under "token" is sent as LoginState, with the default passed to
        // SpUtils.get used when nothing is stored.
        val params = mapOf("LoginState" to SpUtils.get(this,"token",""))
        apiService.listBanks(presenter.buildJsonBody(params))
            .compose(SchedulerTransformer.applySchedulers())
            .subscribe(object : BaseObserver<BaseData<ArrayList<Bank>>?>(this,presenter.getDisposables()) {
                override fun onSuccess(data: BaseData<ArrayList<Bank>>?) {
                    super.onSuccess(data)
                    // A null response leaves the list empty, as it was before the request.
                    data?.run {
                        bankAdapter!!.setNewData(this.data)
                    }
                }

            })
    }

    class BankListAdapter(layoutResId: Int) : BaseQuickAdapter<Bank, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: Bank?) {
            bindBank(helper,item)
        }

        protected fun bindBank(holder: BaseViewHolder?, bank: Bank?){
            // Shows the bank's value, or empty text when it is null, and registers the name view
            // for child clicks so the activity's listener receives taps on it.
            holder?.setText(R.id.bankName, bank?.value ?: "")?.addOnClickListener(R.id.bankName)
        }

    }
}
