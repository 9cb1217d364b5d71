package com.team.teamDoMobileApp.enumeration;

/**
 * The drawer menu items, in the order MenuAdapter lists them. The value is what MenuAdapter
 * passes to SelectMenuItemListener.selectMenu; MENU_SPACE is the spacer row and is never passed.
 */
public enum MenuEnum {
    MENU_PROJECTS(0),
    MENU_TASK(1),
    MENU_FAVORITES(2),
    MENU_DUE_SOON(3),
    MENU_SPACE(4),
    MENU_SHOW_VIDEO(5),
    MENU_LANGUAGE(6),
    MENU_REFRESH(7),
    MENU_PRIVACY_POLICY(8),
    MENU_LOG_OUT(9);

    private final int value;

    MenuEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
