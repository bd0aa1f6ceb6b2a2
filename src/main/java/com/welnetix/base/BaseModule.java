package com.welnetix.base;

/**
 * Base of the module pages (e.g. the product detail page): a configured page that the structures
 * show as a module on top of their stack.
 */
public class BaseModule extends BaseFragment {
}
