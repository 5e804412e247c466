/*
 * Immutable value holding an id, action, title and text string.
 */
package io.dcloud.H5A74CF18.bean

data class PayLoad(
        val id: String,
        val action: String,
        val title: String,
        val text: String) {
}
