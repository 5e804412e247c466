/*
 * Lets the user choose between personal and company certification. Each image opens its own
 * screen, PerCertActivity or CompanyCertActivity.
 */
package io.dcloud.H5A74CF18.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.ui.my.authentication.CompanyCertActivity
import io.dcloud.H5A74CF18.ui.my.authentication.PerCertActivity

/**
 * 选择用户身份,个人认证、企业认证
 */
@Suppress("CAST_NEVER_SUCCEEDS")
class RoleActivity : BaseActivity<BasePresenter<BaseView, BaseModel>>() {
    override fun createPresenter(): BasePresenter<BaseView, BaseModel>?  = BasePresenter()

    override fun getLayoutId(): Int  = R.layout.activity_role

    /**
     * Both lookups use !!, so the layout must contain perCert and companyCert or setup throws.
     */
    override fun initData(savedInstanceState: Bundle?) {
       findViewById<ImageView>(R.id.perCert)!!.setOnClickListener {
           val intent=Intent(this,PerCertActivity::class.java)
           // Both paths pass the extra "sort" with the same value "A"; only the target activity
           // differs.
           intent.putExtra("sort","A")
           startActivity(intent)
       }
        findViewById<ImageView>(R.id.companyCert)!!.setOnClickListener {
            val intent=Intent(this,CompanyCertActivity::class.java)
            intent.putExtra("sort","A")
            startActivity(intent)
        }
    }
}
