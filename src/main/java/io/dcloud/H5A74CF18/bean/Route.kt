/*
 * Immutable value pairing an integer id with start and arrive strings.
 */
package io.dcloud.H5A74CF18.bean

data class Route(val id: Int, val start: String, val arrive: String) {

}
