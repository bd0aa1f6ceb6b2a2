/*
 * Reports taps from widget rows; in onWidgetItemClick, id is the item's index within the widget at
 * position.
 */
package com.welnetix.features.home_widgets;

public interface WidgetClickListener {
    void onWidgetClick(int position);
    void onWidgetItemClick(int position, int id);
}
