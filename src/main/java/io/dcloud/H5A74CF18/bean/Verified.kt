package io.dcloud.H5A74CF18.bean

/**
 * Answer of the verification-state query; no screen reads its fields yet.
 */
class Verified
