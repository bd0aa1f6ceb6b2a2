/*
 * Top level of the home widgets reply, holding each widget as a HomeWidgetsResultsModel in the
 * order the server sent them.
 */
package com.welnetix_cms.model.homeWidgets;

import java.util.List;

/**
 * Reply of the home widgets route: an error code ("0" when fine) and the widgets in order.
 */
public class HomeWidgetsModel {
    private String error_code;
    private List<HomeWidgetsResultsModel> results;

    public String getError_code() {
        return error_code;
    }

    public List<HomeWidgetsResultsModel> getResults() {
        return results;
    }
}
