package com.valtavo.logic.core.event

/**
 * Event posted on the EventBus; subscribers switch on [type]. [message] carries optional detail.
 */
open class BusEvent(val type: Int, val message: String? = null)
