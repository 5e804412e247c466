package io.dcloud.H5A74CF18.bean

/**
 * What recognition read from a driving licence photo; sent back with the certification.
 */
data class DrivingLicenseRecognitionData(var name: String? = null, var valid_period_last: String? = null)
