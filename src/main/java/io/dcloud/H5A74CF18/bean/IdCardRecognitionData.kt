package io.dcloud.H5A74CF18.bean

/**
 * What recognition read from an ID card photo (front: name, id_card; back: expire_date).
 */
data class IdCardRecognitionData(
    var name: String? = null,
    var id_card: String? = null,
    var expire_date: String? = null
)
