package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

/**
 * Query and open side of a swipe menu. The NotEqual checks leave out the item under the user's
 * finger.
 */
public interface Openable {

    /**
     * Do you have any open menu？
     *
     * @return if you have a menu to open, return true, otherwise return false.
     */
    boolean isMenuOpen();

    /**
     * Do you have an open menu that is not at user's location？
     *
     * @return if you have a menu to open, return true, otherwise return false.
     */
    boolean isMenuOpenNotEqual();

    /**
     * Is there a left menu open?
     *
     * @return if you have a menu on the left that opens, return true. Otherwise, return false.
     */
    boolean isLeftMenuOpen();

    /**
     * The left menu is opened and not user's finger location?
     *
     * @return if you have a menu on the left to open the program and not the user's finger, return true. Otherwise, return false.
     */
    boolean isLeftMenuOpenNotEqual();

    /**
     * Is there a right menu that opens?
     *
     * @return true if you have a menu on the right that opens. Otherwise, return false.
     */
    boolean isRightMenuOpen();

    /**
     * The right menu is opened and not user's finger location?
     *
     * @return if you have a menu of the right to open the program and not the user's finger, return true. Otherwise, return false.
     */
    boolean isRightMenuOpenNotEqual();

    /**
     * Open the menu.
     */
    void smoothOpenMenu();

    /**
     * Open the right menu.
     */
    void smoothOpenRightMenu();

    /**
     * Open the left menu.
     */
    void smoothOpenLeftMenu();

    /**
     * Direction overloads of the open calls. The int is passed through to the implementation
     * unchanged.
     */
    void smoothOpenLeftMenu(int direction);

    void smoothOpenRightMenu(int direction);

}
