package com.briralin.library.listener

/**
 * type and id are caller-defined; data may be null, so implementations must handle a missing
 * payload.
 */
interface OnTypeClickListener {
    fun onClick(type: Int, id: Int, data: Any?)
}
