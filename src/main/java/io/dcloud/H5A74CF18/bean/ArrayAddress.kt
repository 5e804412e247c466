/*
 * Wraps a serializable province list holding nested cities and districts.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

data class ArrayAddress(var arrayList: List<AddressProvince>? = null) : Serializable
