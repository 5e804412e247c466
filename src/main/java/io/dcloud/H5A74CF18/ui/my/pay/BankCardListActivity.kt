/*
 * Shows the user's saved bank cards in a one-column list, fetched from the server when the screen
 * opens and fetched again when a screen returns result code 666. The add screen is opened from the
 * title's right-hand action. Each row's delete view sends a delete request with the card id, and
 * on success that row is removed from the adapter. When the screen is started with the boolean
 * extra "select" set, tapping a row returns the card's bank and id with result 666 and closes the
 * screen. The activity passes its handlers to the private adapter through two listener fields, and
 * both requests reuse one params map that each call clears first.
 */
package io.dcloud.H5A74CF18.ui.my.pay

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.decoration.RecycleViewDivider
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.adapter.listener.Listeners
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.Card
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.network.ApiService
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import io.dcloud.H5A74CF18.view.TitleColumn

/**
 * 我的银行卡
 */
class BankCardListActivity : BaseActivity<BasePresenter<BaseView, BaseModel>>(){

    /**
     * Created in initData and null until then, so callbacks reach it through safe calls or !!.
     */
    private var cardAdapter: CardAdapter? = null
    private val apiService: ApiService = ApiClient.getInstance().createService()
    /**
     * Shared request body for both calls; each call clears it before filling it, so no key from an
     * earlier request is sent with the next one.
     */
    private val params = HashMap<String,Any>()
    private val mTitle by lazy { findViewById<TitleColumn>(R.id.mTitle)!! }
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv)!! }

    override fun createPresenter(): BasePresenter<BaseView, BaseModel> {
        return BasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_card_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        mTitle.setTitle("我的银行卡")
        mTitle.setBackIcon(R.drawable.ic_back_white)
        mTitle.setRight("添加")
        mTitle.backView.setOnClickListener { finish() }
        // Opens the add-card screen with request code 666; on return only the result code is
        // checked, in onActivityResult.
        mTitle.rightView.setOnClickListener { startActivityForResult(Intent(this,AddBankCardActivity::class.java),666)}
        cardAdapter = CardAdapter(R.layout.adapter_bank_card_list)
        // A one-column vertical staggered grid lays the rows out as a plain vertical list.
        rv.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv.setHasFixedSize(true)
        rv.itemAnimator = DefaultItemAnimator()
        rv.adapter = cardAdapter
        rv.addItemDecoration(
            RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider1)
        )
        cardAdapter?.run {
            // The if guards only setClickListener: without the extra, tapping a row does nothing,
            // while the delete listener below is always set.
            if (intent.getBooleanExtra("select",false))
            setClickListener(object : Listeners.ItemLongClickListener<Card>{
                override fun onItemLongClick(view: View?, card: Card, position: Int) {
                    // The caller receives the bank name under "Bank" and the card id under "Id",
                    // with result code 666.
                    setResult(666, Intent().putExtra("Bank",card.bank).putExtra("Id",card.id))
                    finish()
                }
            })
            setChildClickListener(object : Listeners.ItemClickListener<Int>{
                override fun onItemClick(view: View?, id: Int, position: Int) {
                    deleteCard(id,position)
                }
            })
        }
        loadCards()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any returning screen with result 666 triggers a reload, whatever the request code; other
        // results leave the list as it is.
        when(resultCode){
            666 -> loadCards()
        }
    }
    private fun loadCards(){
        try {
            // The card list request sends an empty body.
            params.clear()
            apiService.getCard(presenter.buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(object : BaseObserver<BaseData<ArrayList<Card>>?>(presenter.getDisposables()){
                    override fun onSuccess(data: BaseData<ArrayList<Card>>?) {
                        super.onSuccess(data)
                        // A null response or null data is passed straight to setNewData.
                        cardAdapter?.setNewData(data?.data)
                    }

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes on the server first; the row is removed locally only in onSuccess, so a failed
     * request leaves the list unchanged.
     */
    private fun deleteCard(id: Int,position:Int){
        params.apply {
            clear()
            put("id",id)
        }
        apiService.deleteWalletCard(presenter.buildJsonBody(params))
            .compose(SchedulerTransformer.applySchedulers())
            .subscribe(object : BaseObserver<BaseData<ArrayList<String>>?>(presenter.getDisposables()){
                override fun onSuccess(data: BaseData<ArrayList<String>>?) {
                    super.onSuccess(data)
                    showToast(data!!.msg)
                    // position is the adapter position read when the delete view was tapped, so it
                    // indexes the row as it was displayed at that moment.
                    cardAdapter!!.remove(position)
                }
            })
    }

    /**
     * Binds Card rows and forwards row and delete taps to whichever listeners the activity has
     * set; a tap whose listener is unset does nothing.
     */
    private class CardAdapter(layoutResId: Int) : BaseQuickAdapter<Card, BaseViewHolder>(layoutResId){
        private var clickListener : Listeners.ItemLongClickListener<Card>?= null
        private var childClickListener :Listeners.ItemClickListener<Int>?= null
        override fun convert(helper: BaseViewHolder, item: Card) {
            bindCard(helper, item)
        }

        protected fun bindCard(helper: BaseViewHolder, card: Card){
            helper.setText(R.id.bankName, card.bank)
            helper.setText(R.id.cardNumber, card.number)
            // Passes only the card id and the current adapter position; the view argument is
            // always null.
            helper.getView<TextView>(R.id.del).setOnClickListener {
                childClickListener?.onItemClick(null, card.id,helper.adapterPosition)
            }
            // A plain tap on the row layout calls onItemLongClick with the whole card.
            helper.getView<ConstraintLayout>(R.id.layout).setOnClickListener {
                clickListener?.onItemLongClick(null, card,helper.adapterPosition)
            }
        }

        fun setClickListener(mCallBack : Listeners.ItemLongClickListener<Card>) {
            clickListener = mCallBack
        }

        fun setChildClickListener(callBack : Listeners.ItemClickListener<Int>) {
            childClickListener = callBack
        }
    }
}
