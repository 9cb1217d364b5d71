package com.team.teamDoMobileApp.custom.recyclerFastScroller;

/**
 * Implemented by adapters that FastScroller scrolls; gives the text its bubble shows.
 */
public interface BubbleTextGetter {
    String getTextToShowInBubble(int position);
}
