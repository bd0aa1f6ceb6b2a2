// Stand-in for the page type of the "cn.lightsky.infiniteindicator" slide view library
// (not served): written from this app's callers only.
package cn.lightsky.infiniteindicator.page;

/**
 * One slide: its title, the url of its image and who is told when it is tapped.
 */
public class Page {
    private final String title;
    private final String url;
    private final OnPageClickListener listener;

    public Page(String title, String url, OnPageClickListener listener) {
        this.title = title;
        this.url = url;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public OnPageClickListener getListener() {
        return listener;
    }
}
