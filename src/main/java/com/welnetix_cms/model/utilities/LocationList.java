package com.welnetix_cms.model.utilities;

/**
 * One location of a list.
 */
public class LocationList {
}
