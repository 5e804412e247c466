/*
 * Shows a list of image sources, each loaded into a GlideImageView with a fixed shape, border and
 * radius. A click on an image is passed, with its item and adapter position, to the listener's
 * onItemLongClick. That listener is set by setCallBack, and removeItem deletes one entry and
 * animates the change.
 */
package io.dcloud.H5A74CF18.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sunfusheng.glideimageview.GlideImageView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.adapter.listener.Listeners
import io.dcloud.H5A74CF18.view.image.ImageOptions

class ImageAdapter(res: Int) : BaseQuickAdapter<String, BaseViewHolder>(res) {
    /**
     * Stays null until setCallBack runs, and clicks made before then are ignored.
     */
    private var callBack: Listeners.ItemLongClickListener<String>? = null
    override fun convert(helper: BaseViewHolder, item: String) {
        convertString(helper, item)
    }

    protected fun convertString(helper: BaseViewHolder, item: String) {
        helper.getView<GlideImageView>(R.id.image).setShapeType(1)
        helper.getView<GlideImageView>(R.id.image).setBorderColor(R.color.colorGray)
        helper.getView<GlideImageView>(R.id.image).setRadius(1)
        helper.getView<GlideImageView>(R.id.image).load(item, ImageOptions.defaultOptions())
            .setOnClickListener { v -> callBack?.onItemLongClick(v, item, helper.adapterPosition) }
    }

    /**
     * 清除单个
     */
    fun removeItem(i: Int) {
        // The data is removed before the notify call so the item count already matches. An index
        // outside the data throws here, before any notify.
        getData().removeAt(i)
        notifyItemRemoved(i)
    }

    fun setCallBack(callBack: Listeners.ItemLongClickListener<String>) {
        this.callBack = callBack
    }
}
