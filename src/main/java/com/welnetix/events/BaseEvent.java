package com.welnetix.events;

/**
 * Base of the app's events posted on the EventBus.
 */
public class BaseEvent {
}
