package com.welnetix.shoppening_list.presenter;

/**
 * Presenter of a shopping list module.
 */
public class ListPresenter {
}
