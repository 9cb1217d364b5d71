/*
 * Immutable menu row: a title, a nullable Boolean for whether a right-hand image is shown, and the
 * MenuEnum that identifies the entry.
 */
package com.team.teamDoMobileApp.model;

import com.team.teamDoMobileApp.enumeration.MenuEnum;

public class MenuObject {

    private String menuTitle;
    private Boolean isRightImage;
    private MenuEnum menuEnum;

    public MenuObject(String menuTitle, Boolean isRightImage, MenuEnum menuEnum) {
        this.menuTitle = menuTitle;
        this.isRightImage = isRightImage;
        this.menuEnum = menuEnum;
    }

    public String getMenuTitle() {
        return this.menuTitle;
    }

    /**
     * Returns the boxed value, so unboxing a null passed to the constructor throws
     * NullPointerException.
     */
    public Boolean getIsRightImage() {
        return this.isRightImage;
    }

    public MenuEnum getMenuEnum() {
        return this.menuEnum;
    }
}
