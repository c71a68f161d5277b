package com.ixmenix.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Text checks and soft keyboard helpers.
 */
public class TextTools {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean checkIsEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Shows the soft keyboard for the focused view of the activity (the window's decor view when
     * nothing has focus).
     */
    public static void showInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view stands in when nothing has focus, so there is always a view and a
            // window token.
            view = activity.getWindow().getDecorView();
        }
        view.requestFocus();
        // Also asks the window to show the keyboard when it gains focus; showSoftInput acts only
        // on a view that already has input focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        // The decor view's token hides the keyboard for the whole window when nothing has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Prepares text for Html.fromHtml. Html.fromHtml puts a blank line around every &lt;p&gt;, so
     * paragraphs become single line breaks; with keepParagraphGap they stay apart by a blank
     * line. Plain newlines become &lt;br&gt;, and trailing breaks are dropped.
     */
    public static String formatHtmlP(String content, boolean keepParagraphGap) {
        if (content == null) {
            return "";
        }
        String gap = keepParagraphGap ? "<br><br>" : "<br>";
        // Newlines become <br> before the tags are handled, and "\r\n" is folded first so no stray
        // "\r" is left. "<p>a</p><p>b</p>" gives "a<br>b", or "a<br><br>b" with keepParagraphGap.
        String html = content.replace("\r\n", "\n")
                .replace("\n", "<br>")
                .replaceAll("(?i)<p[^>]*>", "")
                .replaceAll("(?i)</p>", gap);
        // Only trailing breaks from the last </p> or final newlines go; breaks in the middle stay.
        while (html.endsWith("<br>")) {
            html = html.substring(0, html.length() - "<br>".length());
        }
        return html;
    }
}
