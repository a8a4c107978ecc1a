package com.valtavo.logic.core.event

/**
 * Posted when the last started activity stops: the app went to the background.
 */
class ActivityEvent : BusEvent(EventType.ON_APP_ENTER_BACKGROUND)
