/*
 * Prepares task-detail content for display: it resizes an embedded iframe's width and height to
 * fit the screen, colours the action text after a user's name, and picks an attachment icon from a
 * file name's extension. Every file-name test goes through checkPattern, so the image, web and
 * per-type checks share the same case handling. setImageDrawableByTypeFile and getDrawableByType
 * both test IMAGE_PATTERN first, so an image name gets a Glide load and never reaches the other
 * branches.
 */
package com.team.teamDoMobileApp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.model.TaskDetails;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskDetailsUtils {
    /**
     * Matches a name with no whitespace that ends in a dot plus one of the listed extensions, in
     * any case through (?i); "photo.JPG" matches, "my photo.jpg" does not.
     */
    public static final String IMAGE_PATTERN = "([^\\s]+(\\.(?i)(bmp|jpg|gif|png|jpeg|tiff))$)";
    /**
     * Used with matches(), so the leading .* must consume the whole name; any name ending in "mht"
     * passes, with or without a dot.
     */
    public static final String WEB_PATTERN = ".*(mht)";

    /**
     * Returns htmlWord unchanged unless it contains "iframe" and both a width and a height value
     * can be located; otherwise it rewrites the pair of attributes to screen-based sizes in dp.
     */
    public static String createUrlString(Context context, String htmlWord) {
        if (htmlWord.contains("iframe")) {
            Pattern pattern;
            int indexWidth = htmlWord.indexOf("width");
            int indexHeight = htmlWord.indexOf("height");
            // the replaced range starts at whichever attribute comes first and ends after the other one
            int startIndex;
            if (indexWidth < indexHeight) {
                pattern = Pattern.compile("height=\"(.*?)\"");
                startIndex = indexWidth;
            } else {
                pattern = Pattern.compile("width=\"(.*?)\"");
                startIndex = indexHeight;
            }
            Matcher matcher = pattern.matcher(htmlWord);
            // When one attribute is missing, its index is -1; the else branch then takes
            // startIndex = -1 and this guard returns the input unchanged.
            if (startIndex >= 0 && matcher.find()) {
                String attribute = matcher.group();
                // For `width="560" height="315"` width comes first, so the height match ends the
                // range and the whole span `width="560" height="315"` is replaced; replace() swaps
                // every literal occurrence of that span.
                String destinationStr = htmlWord.substring(startIndex, htmlWord.indexOf(attribute) + attribute.length());
                // Horizontal space taken beside the frame: the user image size plus three minor
                // spacings and one medium spacing, in pixels, then converted to dp.
                float offset = context.getResources().getDimension(R.dimen.size_image_user) + context.getResources().getDimension(R.dimen.spacing_minor) +
                        context.getResources().getDimension(R.dimen.spacing_minor) + context.getResources().getDimension(R.dimen.spacing_medium) +
                        context.getResources().getDimension(R.dimen.spacing_minor);
                int offsetDp = CommonUtils.pxToDp((int) offset);
                int width = CommonUtils.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
                int height = CommonUtils.pxToDp(context.getResources().getDisplayMetrics().heightPixels);
                // With a 400 dp wide screen and an 80 dp offset, a tablet gets 400 - (200 + 80) =
                // 120 and a quarter of the screen height, while a phone gets 400 - 80 = 320 and a
                // third of the height.
                if (context.getResources().getBoolean(R.bool.is_tablet)) {
                   return  htmlWord.replace(destinationStr, "width=\"" + (width - (width / 2 + offsetDp)) + "\" height=\"" + height / 4 + "\"");
                } else {
                    return htmlWord.replace(destinationStr, "width=\"" + (width - offsetDp) + "\" height=\"" + height / 3 + "\"");
                }
            }
        }
        return htmlWord;
    }

    /**
     * Builds "name title" and colours only the title; for a display name "Ann" the span starts at
     * index 4, just past the joining space.
     */
    public static Spannable setTextTitle(Context context, TaskDetails taskDetails) {
        String actionTitle = taskDetails.getActionUser().getDisplayName() + " " + taskDetails.getActionsTitle();
        Spannable spannable = new SpannableString(actionTitle);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_box_color)),
                taskDetails.getActionUser().getDisplayName().length() + 1, actionTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Tests the whole name in both upper- and lower-case forms, so lower-case patterns such as
     * ".*(pdf)" still accept "REPORT.PDF"; the pattern is compiled again on each call.
     */
    public static boolean checkPattern(String fileName, String pattern) {
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(fileName.toUpperCase());
        Matcher m1 = r.matcher(fileName.toLowerCase());
        return m.matches() || m1.matches();
    }

    public static void setImageDrawableByTypeFile(Context context, String fileName, String url, ImageView imageView) {
        if (checkPattern(fileName, IMAGE_PATTERN)) {
            // Images load from the URL through Glide, with the type icon shown until the load
            // finishes.
            Glide.with(context).load(Uri.parse(url)).placeholder(TaskDetailsUtils.getDrawableByType(context, fileName)).into(imageView);
        } else {
            imageView.setImageDrawable(TaskDetailsUtils.getDrawableByType(context, fileName));
        }
    }

    public static boolean isWebTypeFile(String fileName) {
        return checkPattern(fileName, WEB_PATTERN);
    }

    /**
     * Checks run in order and the first match wins, so image names are caught before the video
     * list, which also contains "gifv"; a name that matches nothing gets the generic icon.
     */
    public static Drawable getDrawableByType(Context context, String fileName) {
        if (checkPattern(fileName, IMAGE_PATTERN)) {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_not_extension);
        } else if (checkPattern(fileName, ".*(pot|ppt|pps|pptx|pptm|potx|potm|ppam|ppsx|ppsm|sldx|sldm)")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_ppt);
        } else if (checkPattern(fileName, ".*(xls|xlt|xlm|xlsx|xlsm|xltx|xltm)")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_xls);
        } else if (checkPattern(fileName, ".*(doc|dot|docm|docx|dotx|dotm|docb)")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_doc);
        } else if (checkPattern(fileName, ".*(pdf)")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_pdf);
        } else if (checkPattern(fileName, ".*(txt)")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_txt);
        } else if (checkPattern(fileName, ".*(rar)")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_rar);
        } else if (checkPattern(fileName, ".*(zip)")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_zip);
        } else if (checkPattern(fileName, ".*(webm|mkv|flv|vob|ogv|ogg|drc|gifv|mng|avi|mts|m2ts|mov|qt|wmv|yuv|rm|rmvb|asf|amv|mp4|m4p|m4v|mpg|mp2|mpeg|mpe|mpv|m2v|svi|3gp|3g2|mxf|roq|nsv|flv|f4v|f4p|f4a|f4b)")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_mp4);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.ic_attachment_not_extension);
        }
    }
}
