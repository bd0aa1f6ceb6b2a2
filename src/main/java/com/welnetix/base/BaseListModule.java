package com.welnetix.base;

/**
 * Base of the list modules.
 */
public class BaseListModule {
}
