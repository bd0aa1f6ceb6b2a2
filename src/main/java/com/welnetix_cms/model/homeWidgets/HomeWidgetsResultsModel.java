/*
 * One widget of the reply. Its own image and the image of each list entry are image models whose
 * status flag says whether an own image exists. The widget's applayout_id is separate from the ids
 * its entries carry.
 */
package com.welnetix_cms.model.homeWidgets;

import java.util.List;

/**
 * One widget of the home page: its type (highlight, list, slide, membercard), title, image and
 * items.
 */
public class HomeWidgetsResultsModel {
    private String widget_type;
    private String title_name;
    private String applayout_id;
    private HomeWidgetsImageModel image;
    private List<HomeWidgetsListModel> list;

    public String getWidget_type() {
        return widget_type;
    }

    public String getTitle_name() {
        return title_name;
    }

    public String getApplayout_id() {
        return applayout_id;
    }

    public HomeWidgetsImageModel getImage() {
        return image;
    }

    public List<HomeWidgetsListModel> getList() {
        return list;
    }
}
