/*
 * Builds styled text in a SpannableStringBuilder through a chained Builder and then sets it on a
 * TextView. The Builder can append coloured runs, colour and enlarge matched substrings, and make
 * matched substrings clickable with a listener that receives the index of the match. It can also
 * shrink the leading and trailing characters of a numeric string. A builder accumulates text, so
 * each call adds to what earlier calls appended. MyImageSpan draws an image span either centred on
 * the text line or on its baseline.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class TextSpanUtils {
    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * Covers only the first character, so the builder must already hold at least one character
     * that the image will replace visually.
     */
    private static void setImageSpan(Context context, SpannableStringBuilder spanBuilder, int resId) {
        spanBuilder.setSpan(
                new MyImageSpan(context, resId, ImageSpan.ALIGN_CENTER), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {
        private SpannableStringBuilder strBuilder = null;
        private boolean isChecked = false;

        private Builder() {
            strBuilder = new SpannableStringBuilder();
        }

        public Builder append(CharSequence text) {

            strBuilder.append(text);
            return this;
        }

        /**
         * Colours only the newly appended run. For example, appending "abc" after "Hi " spans
         * offsets 3 to 6.
         */
        public Builder append(CharSequence text, int linkColor) {
            int start = strBuilder.length();
            strBuilder.append(text);
            int end = strBuilder.length();
            strBuilder.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//前景色
            return this;
        }

        /**
         * Match offsets are found within text but applied to the whole builder, so they line up
         * only when the builder was empty before this call. An empty entry stops the loop and
         * leaves the remaining cases unstyled. Only the first and last occurrences are styled. For
         * "a-a-a" with case "a", offsets 0 and 4 are coloured and the middle "a" is not. With a
         * single occurrence, both passes style the same range.
         */
        public void replace(AppCompatTextView appcompatTextView, CharSequence text, int linkColor, String ...cases) {
            strBuilder.append(text);
            for (String mcase : cases){
                if (TextUtils.isEmpty(mcase)){
                    break;
                }
                //查找字符串中是否有指定字符串
                int indexOfFirst = text.toString().indexOf(mcase);
                if (indexOfFirst >= 0) {
                    //有，设置颜色
                    strBuilder.setSpan(new ForegroundColorSpan(linkColor), indexOfFirst, indexOfFirst + mcase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strBuilder.setSpan(new RelativeSizeSpan(1.07f), indexOfFirst, indexOfFirst + mcase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                indexOfFirst = text.toString().lastIndexOf(mcase);
                if (indexOfFirst >= 0) {
                    //有，设置颜色
                    strBuilder.setSpan(new ForegroundColorSpan(linkColor), indexOfFirst, indexOfFirst + mcase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strBuilder.setSpan(new RelativeSizeSpan(1.07f), indexOfFirst, indexOfFirst + mcase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            appcompatTextView.setText(strBuilder);
        }

        /**
         * Only the first occurrence of each case becomes clickable. The listener receives the
         * case's position in cases, not a character offset. Offsets are taken from text, so the
         * builder should be empty beforehand for them to match. Clicks reach the span only after
         * clickInto installs a movement method.
         */
        public Builder click(CharSequence text, final int linkColor, final OnClickListener postion, String ...cases) {
            strBuilder.append(text);
            for (int i = 0; i < cases.length; i++) {
                final String mcase = cases[i];
                //查找字符串中是否有指定字符串
                int indexOfFirst = text.toString().indexOf(mcase);
                if (indexOfFirst >= 0) {
                    int finalI = i;
                    //有，设置点击事件和颜色
                    strBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            if (postion != null) {
                                postion.onClick(finalI);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(linkColor);
                            // The link colour is forced here, after the default link styling, and
                            // the underline is removed.
                            ds.setUnderlineText(false);    //不显示下划线
                        }
                    }, indexOfFirst, indexOfFirst + mcase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            return this;
        }

        /**
         * Shrinks the last two characters to 63%, for example the "50" in "12.50". The builder
         * needs at least two characters; otherwise the start offset is negative and setSpan
         * throws.
         */
        public void bigdicemal(TextView textView) {
            strBuilder.setSpan(new RelativeSizeSpan(0.63f), strBuilder.length()-2, strBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(strBuilder);
        }

        /**
         * Shrinks both the first character and the last two, for example the currency sign and the
         * cents in "$12.50". The builder needs at least two characters.
         */
        public void newBigdicemal(TextView textView) {
            strBuilder.setSpan(new RelativeSizeSpan(0.66f), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            strBuilder.setSpan(new RelativeSizeSpan(0.66f), strBuilder.length()-2, strBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(strBuilder);
        }

        public Builder clickInto(TextView textView) {
            // ClickableSpan.onClick runs only when the TextView has LinkMovementMethod; into()
            // does not set it.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(android.graphics.Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
            textView.setText(strBuilder);
            return this;
        }

        public Builder into(TextView textView) {
            textView.setText(strBuilder);
            return this;
        }
    }

    /**
     * Receives the index within the cases array passed to click.
     */
    public interface OnClickListener {
        void onClick(int postion);
    }

    public interface OnImageClickListener {
        void onChecked();

        void onUnChecked();
    }

    /**
     * Replaces the default drawing so that ALIGN_CENTER centres the image on the text's
     * ascent-to-descent band instead of the line box.
     */
    public static class MyImageSpan extends ImageSpan {
        public MyImageSpan(Context context, int resId, int alignBaseline) {
            super(context, resId, alignBaseline);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                float x, int top, int y, int bottom, Paint paint) {

            Drawable d = getDrawable();
            canvas.save();

            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int transY = bottom - d.getBounds().bottom;
            // Baseline: aligns the drawable's bottom with the baseline by lifting it off the line
            // bottom by the font descent.
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= fontMetricsInt.descent;
            } else if (mVerticalAlignment == ALIGN_CENTER) {
                // Midpoint of ascent and descent around baseline y, minus half the drawable
                // height. With y 100, ascent -40, descent 10 and a 30 px drawable: (110 + 60) / 2
                // - 15 = 70. Integer division truncates.
                transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2
                        - d.getBounds().bottom / 2;
            }

            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }

    }
}
