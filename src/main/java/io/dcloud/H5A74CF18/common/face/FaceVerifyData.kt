package io.dcloud.H5A74CF18.common.face

/**
 * What a face check needs: the user's identity from the server and the signed order.
 */
data class FaceVerifyData(val info: FaceInfo, val signature: FaceSignature)
