/*
 * Two no-argument click callbacks, so implementers receive no item or position.
 */
package com.team.teamDoMobileApp.listeners;

public interface CustomChildClickListener{
    void clickCheckBoxFavourite();
    void clickOnItem();
}
