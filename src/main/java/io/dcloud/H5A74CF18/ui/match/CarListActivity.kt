/*
 * Lists the user's vehicles and returns the one tapped to the caller. Each onStart and each
 * pull-to-refresh posts an empty body to getCarList, and a successful reply replaces the contents
 * of cars, which is the one list the adapter shows and clicks index into. A tap puts that Car
 * under the "car" extra with RESULT_OK and closes the screen. The add icon opens AddCarActivity,
 * and coming back runs onStart again, so the list reloads.
 */
package io.dcloud.H5A74CF18.ui.match

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.event.listener.ItemClickListener
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.adapter.CarItemBinder
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.Car
import io.dcloud.H5A74CF18.ui.my.car.AddCarActivity
import io.dcloud.H5A74CF18.utils.CallUtils
import io.dcloud.H5A74CF18.utils.ToastUtil
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 车辆选择
 */
class CarListActivity : BaseActivity<BasePresenter<BaseView, BaseModel?>?>(),
    ItemClickListener {

    private val adapter = MultiTypeAdapter()
    /**
     * Filled only with Car objects, which OnItemClick relies on when it casts.
     */
    private val cars= Items()

    private fun loadCarList() {
        try {
            // No filters are sent; the body is built from an empty map.
            val params = HashMap<String, Any>()
            ApiClient.getInstance().createService().getCarList(mPresenter!!.buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(object : BaseObserver<BaseData<List<Car>>>() {
                    override fun onSubscribe(d: Disposable) {
                        mPresenter!!.addDisposable(d)
                        // The spinner is turned on here, so loads started from onStart also show
                        // it, not only pull-to-refresh.
                        findViewById<SwipeRefreshLayout>(R.id.srl)?.isRefreshing = true
                    }

                    override fun onFailure(errorNum: Int, msg: String?) {
                        ToastUtil.showError("获取车辆列表", errorNum, Throwable(msg))
                    }

                    override fun onComplete() {
                        // The spinner is stopped on completion, which BaseObserver also runs after
                        // an error.
                        findViewById<SwipeRefreshLayout>(R.id.srl)?.isRefreshing = false
                    }

                    override fun onSuccess(listBaseData: BaseData<List<Car>>) {
                        // Clearing before adding replaces the list rather than appending, and a
                        // null data field makes the next line throw.
                        cars.clear()
                        cars.addAll(listBaseData.data!!)
                        // The same list object is passed on every load, and notifyDataSetChanged
                        // redraws all rows.
                        adapter.setItems(cars)
                        adapter.notifyDataSetChanged()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun OnItemClick(view: View, position: Int) {
        // Taps on an empty list are ignored; otherwise position indexes cars directly, and only
        // Car is registered, so each item is a Car.
        if(!cars.isEmpty()) {
            val car = cars[position] as Car
            val intent = Intent()
            intent.putExtra("car", car)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_left)?.setOnClickListener { v: View? -> finish() }
        findViewById<TextView>(R.id.tv_title)?.setText("车辆选择")
        findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right)?.setImageResource(R.drawable.ic_add_white)
        // This opens AddCarActivity without asking for a result; the new car shows up because
        // onStart reloads.
        findViewById<ImageView>(R.id.iv_right)?.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    this@CarListActivity,
                    AddCarActivity::class.java
                )
            )
        }

        // The binder gets this activity as its listener, which routes row taps to OnItemClick.
        adapter.register(Car::class.java, CarItemBinder(this))

        CallUtils.setLayoutManager(findViewById<RecyclerView>(R.id.recyclerView ), LinearLayoutManager(this))
        findViewById<SwipeRefreshLayout>(R.id.srl)?.setColorSchemeColors(Color.RED, Color.rgb(177, 70, 194))
        // Unlike the null-checked lookups around it, this throws if the layout has no srl view.
        findViewById<SwipeRefreshLayout>(R.id.srl)!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadCarList()
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
    }

    override fun onCreatePresenter(): BasePresenter<BaseView, BaseModel?> = BasePresenter()

    override fun onStart() {
        super.onStart()
        // onStart runs on first show and after every return, so each visit fetches the list again.
        loadCarList()
    }
    override fun getLayoutId(): Int = R.layout.activity_car_list
}
