package io.dcloud.H5A74CF18.bean

/**
 * An uploaded image.
 */
data class UpImageData(var url: String? = null)
