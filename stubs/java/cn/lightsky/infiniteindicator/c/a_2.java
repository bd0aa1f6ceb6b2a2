// Stand-in for the click listener of the "cn.lightsky.infiniteindicator" slide view library
// (not served): written from this app's callers only.
package cn.lightsky.infiniteindicator.c;

/**
 * Told when a slide is tapped: the slide's index among the pages and the page itself.
 */
public interface a_2 {
    void a(int position, b_2 page);
}
