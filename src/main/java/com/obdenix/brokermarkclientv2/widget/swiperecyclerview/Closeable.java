package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

/**
 * 关闭
 */
public interface Closeable {

    /**
     * 关闭菜单，只要有一个打开就会关闭。
     */
    void smoothCloseMenu();

    /**
     * 关闭菜单。
     *
     * @param direction LEFT | RIGHT.
     */
    void smoothCloseMenu(int direction);

    /**
     * 关闭左边的菜单。
     */
    void smoothCloseLeftMenu();

    /**
     * 关闭右边的菜单。
     */
    void smoothCloseRightMenu();

}
