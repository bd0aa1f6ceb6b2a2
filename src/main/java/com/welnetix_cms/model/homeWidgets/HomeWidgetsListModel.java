/*
 * One entry in a home widget's list. name, desc and image give what the entry displays, while type
 * and applayout_id identify the page a tap on it opens.
 */
package com.welnetix_cms.model.homeWidgets;

/**
 * One item of a widget: what it shows and, through its type and applayout id, the page it opens.
 */
public class HomeWidgetsListModel {
    private String id;
    private String name;
    private String desc;
    private String type;
    private String applayout_id;
    private HomeWidgetsImageModel image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getApplayout_id() {
        return applayout_id;
    }

    public HomeWidgetsImageModel getImage() {
        return image;
    }
}
