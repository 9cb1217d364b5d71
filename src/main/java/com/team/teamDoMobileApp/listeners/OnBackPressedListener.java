/*
 * Single no-argument back-press hook, so implementers handle the back action themselves.
 */
package com.team.teamDoMobileApp.listeners;

public interface OnBackPressedListener {
    void onBackPressed();
}
