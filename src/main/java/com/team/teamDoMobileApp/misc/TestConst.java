/*
 * Holds one constant, the address of a sample MP4 video.
 */
package com.team.teamDoMobileApp.misc;

public class TestConst {

    public final static String VIDEO_MP4_URL
            = "http://techslides.com/demos/sample-videos/small.mp4";
}
