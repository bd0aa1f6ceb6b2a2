package com.welnetix_cms.model.utilities;

/**
 * A list reply of the CMS server.
 */
public class ListModel {
}
