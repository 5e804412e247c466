package io.dcloud.H5A74CF18.utils

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView

/**
 * Sets up a list: its layout manager, rows of a fixed size and the default item animations.
 */
fun RecyclerView.initRecyclerView(layoutManager: RecyclerView.LayoutManager) {
    this.layoutManager = layoutManager
    setHasFixedSize(true)
    // Replaces any item animator set earlier.
    itemAnimator = DefaultItemAnimator()
}

/**
 * Lays the list out with layoutManager, its items keeping their size.
 */
fun RecyclerView.initLayoutManager(layoutManager: RecyclerView.LayoutManager) {
    // Unlike initRecyclerView, this leaves the item animator as it is.
    setHasFixedSize(true)
    this.layoutManager = layoutManager
}
