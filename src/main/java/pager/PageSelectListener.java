package pager;

/**
 * Page events of the one-page-at-a-time list layout (WylViewPagerLayoutManager).
 */
public interface PageSelectListener {

    void onPageSelected(int position);

    /**
     * A page left the screen; next is true when it went off the top.
     */
    void onPageRelease(boolean next, int position);

    /**
     * The first page is laid out.
     */
    void onInitComplete();
}
