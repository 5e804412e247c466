/*
 * A shipper's profile screen. initData sets the title bar, a horizontal strip for company pictures
 * and a vertical goods list, and only then asks the presenter to load the "id" extra. The
 * presenter calls back showOwnerHome, which fills the avatar, name, badges, company block and
 * goods count but leaves the goods rows alone. The goods adapter is reachable from outside only
 * through getAdapter. Tapping a child view in a goods row starts SupplyActivity for that goods
 * item.
 */
package io.dcloud.H5A74CF18.ui.supply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sunfusheng.glideimageview.GlideImageView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.ImagAdapter;
import io.dcloud.H5A74CF18.adapter.KotlinOwnerHomeSupplyAdapter;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.OwnerHomeBean;
import io.dcloud.H5A74CF18.contract.OwnerHomeContract;
import io.dcloud.H5A74CF18.presenter.OwnerHomePresenter;
import io.dcloud.H5A74CF18.utils.TextStyleUtils;
import io.dcloud.H5A74CF18.view.TitleColumn;
import io.dcloud.H5A74CF18.view.image.ImageOptions;

/**
 * 货主主页: the shipper of the extra "id" (user id), with their company and the goods they post;
 * a goods row opens its detail.
 */
public class OwnerHomeActivity extends BaseActivity<OwnerHomePresenter> implements OwnerHomeContract.OwnerHomeView {
    /**
     * The goods list adapter is created in initData before loading starts, so getAdapter returns
     * it once results can arrive.
     */
    private KotlinOwnerHomeSupplyAdapter adapter;
    /**
     * showOwnerHome writes into this adapter, so it must be created before the load is requested.
     */
    private ImagAdapter companyImages;

    @Override
    protected OwnerHomePresenter createPresenter() {
        return new OwnerHomePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_owner_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.owner_home_title);
        title.setBackIcon(R.drawable.ic_back_white);
        title.setTitle("货主主页");
        title.getBackView().setOnClickListener(v -> finish());

        companyImages = new ImagAdapter(this);
        RecyclerView images = findViewById(R.id.company_images);
        // The pictures scroll sideways in one row.
        images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        images.setAdapter(companyImages);

        adapter = new KotlinOwnerHomeSupplyAdapter(R.layout.adapter_owner_home_supply);
        // Only child-view clicks open the detail. position indexes adapter.getData(), and the
        // goods id and owner mobile go out as the extras "id" and "phone".
        adapter.setOnItemChildClickListener((a, view, position) -> {
            OwnerHomeBean.GoodsBean goods = adapter.getData().get(position);
            Intent intent = new Intent(this, SupplyActivity.class);
            intent.putExtra("id", goods.getId());
            intent.putExtra("phone", goods.getOwner_mobile());
            startActivity(intent);
        });
        RecyclerView goodsList = findViewById(R.id.recyclerView);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        goodsList.setAdapter(adapter);

        // Loading starts last, so both adapters are attached before any result lands. A missing
        // "id" extra passes null.
        presenter.loadOwnerHome(getIntent().getStringExtra("id"), 0);
    }

    @Override
    public void showOwnerHome(OwnerHomeBean data) {
        // showOwnerHome requires the response to carry both info and company, because both are
        // dereferenced without checks.
        OwnerHomeBean.InfoBean info = data.getInfo();
        ((GlideImageView) findViewById(R.id.iv_picture)).load(info.getPicture(), ImageOptions.defaultOptions());
        ((TextView) findViewById(R.id.tv_owner_name)).setText(TextUtils.isEmpty(info.getNick_name())
                ? TextStyleUtils.maskPhone(info.getMobile()) : info.getNick_name());
        // A badge shows only when its flag is exactly 1. Any other value, such as 0 or 2, hides
        // it.
        findViewById(R.id.tv_cert_p).setVisibility(info.getPersonal_cert_goods() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_cert_c).setVisibility(info.getCompany_cert_goods() == 1 ? View.VISIBLE : View.GONE);

        OwnerHomeBean.CompanyBean company = data.getCompany();
        // A null or empty company name hides the whole company block. The fields below are still
        // filled, so the hidden views keep the latest values.
        boolean hasCompany = !TextUtils.isEmpty(company.getCompany_name());
        findViewById(R.id.company).setVisibility(hasCompany ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_company_name)).setText(company.getCompany_name());
        ((TextView) findViewById(R.id.tv_company_tel)).setText(String.format("电话：%s", company.getCompany_tel()));
        ((TextView) findViewById(R.id.tv_company_address)).setText(String.format("地址：%s %s",
                company.getRegion(), company.getAddress()));
        // The picture strip is replaced with this response's images.
        companyImages.setData(company.getImg());

        ((TextView) findViewById(R.id.tv_goods_total)).setText(String.format("发布的货源（%s）", data.getGoods_total()));
    }

    @Override
    public KotlinOwnerHomeSupplyAdapter getAdapter() {
        return adapter;
    }
}
