package io.dcloud.H5A74CF18.bean

/**
 * A contact of the driver, with the cars the contact has.
 */
data class Contact(
    var id: String? = null,
    var name: String? = null,
    var mobile: String? = null,
    var type: String? = null,
    var picture: String? = null,
    var personal_cert_car: String? = null,
    var car_cert_car: String? = null,
    var company_cert_car: String? = null,
    var car: List<CarBean>? = null
) {
    /**
     * One car of the contact; car_type and length are nullable text, not numbers.
     */
    data class CarBean(var car_type: String? = null, var length: String? = null)
}
