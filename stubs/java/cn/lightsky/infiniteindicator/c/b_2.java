// Stand-in for the page type of the "cn.lightsky.infiniteindicator" slide view library
// (not served): written from this app's callers only.
package cn.lightsky.infiniteindicator.c;

/**
 * One slide: its title, the url of its image and who is told when it is tapped.
 */
public class b_2 {
    private final String title;
    private final String url;
    private final a_2 listener;

    public b_2(String title, String url, a_2 listener) {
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

    public a_2 getListener() {
        return listener;
    }
}
