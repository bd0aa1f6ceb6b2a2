// Stand-in for the click listener of the "cn.lightsky.infiniteindicator" slide view library
// (not served): written from this app's callers only.
package cn.lightsky.infiniteindicator.page;

/**
 * Told when a slide is tapped: the slide's index among the pages and the page itself.
 */
public interface OnPageClickListener {
    void onPageClick(int position, Page page);
}
