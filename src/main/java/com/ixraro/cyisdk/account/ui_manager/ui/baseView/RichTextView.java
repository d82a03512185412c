/*
 * A TextView that turns a format string with %s placeholders into tappable, styled segments. Every
 * setRichText overload ends in setRichText(String, RichText...), which wraps argument i in an <a
 * href="i"> anchor, formats, and parses the result as HTML. getClickableHtml then swaps each
 * parsed URLSpan for a ClickableSpan styled from the matching RichText that reports index i.
 * setOnRichTextClickListener installs LinkMovementMethod plus a view-level click listener, and the
 * shared isClickSpanItem flag lets that listener skip taps already handled by a segment.
 */
package com.ixraro.cyisdk.account.ui_manager.ui.baseView;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixraro.cyisdk.core.utils.LogUtil;

/**
 * RichText  e.setRichText(""); e.setRichText(String format, int... renValue);
 */
public class RichTextView extends AppCompatTextView {

    /**
     * Set by a segment's onClick and cleared by the view-level click listener after every tap.
     */
    private boolean isClickSpanItem = false; // 是否点击内容
    private OnRichTextClickListener onRichTextClickListener;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 为html标签中href添加点击响应事件
     *
     * @param richTexts 链接项
     **/
    private CharSequence getClickableHtml(String html, final RichText... richTexts) {
        Spanned htmlText = Html.fromHtml(html);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(htmlText);
        // Collects every link span across the whole parsed text, including any anchors written
        // into the format string itself.
        URLSpan[] urls = spannableStringBuilder.getSpans(0, htmlText.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            URLSpan urlSpan = urls[i];
            // The href holds the argument index written in setRichText, and parsing it picks the
            // matching RichText; an anchor whose href is not a number, or is outside the array,
            // makes this throw.
            setLinkClickable(spannableStringBuilder, urlSpan, richTexts[Integer.parseInt(urlSpan.getURL())]);
        }
        return spannableStringBuilder;
    }

    /**
     * html添加点击效果
     **/
    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, RichText richText) {
        int textColor = richText.color;
        boolean underlineText = richText.underline;
        int textSize = richText.textSize;
        boolean bold = richText.bold;
        boolean italic = richText.italic;
        // Start, end and flags are read before the span is removed, because the builder no longer
        // reports them afterwards, and the replacement spans reuse exactly this range.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // The link's own span would take the tap and open its href, so only the new one stays.
        clickableHtmlBuilder.removeSpan(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                if (onRichTextClickListener != null) {
                    // The removed URLSpan is still held by the closure, so its href gives the
                    // index; the flag is set only when a listener exists.
                    onRichTextClickListener.onItemClick(Integer.parseInt(urlSpan.getURL()));
                    isClickSpanItem = true;
                }
            }

            public void updateDrawState(TextPaint ds) {// 修改样式
                super.updateDrawState(ds);
                // A color of 0 means unset and keeps the view's current text color; any other
                // value is treated as a color resource id.
                ds.setColor(textColor != 0 ? getResources().getColor(textColor) : getCurrentTextColor());   // 设置文本颜色
                ds.setUnderlineText(underlineText);      // 设置下划线，true:显示，false，不显示
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        if (textSize > 0) {
            // The second argument marks the size as dip, so a textSize of 14 means 14dp, and 0
            // adds no size span.
            clickableHtmlBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, flags);
        }
        if (bold) {
            clickableHtmlBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        }
        if (italic) {
            clickableHtmlBuilder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
        }
    }

    /**
     * 禁止改变点击事件
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
    }

    /**
     * 设置RichText点击事件
     */
    public void setOnRichTextClickListener(OnRichTextClickListener listener) {
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        this.onRichTextClickListener = listener;
        // Goes to super because this class's own setOnClickListener override has an empty body.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For one tap, this check relies on the span's onClick having already run and set
                // the flag.
                if (!isClickSpanItem) {
                    onRichTextClickListener.onNoItemClick(v);
                }
                // Cleared after every tap so that a later tap outside a segment is reported again.
                isClickSpanItem = false;
            }
        });
    }

    /**
     * 添加富媒体文本
     *
     * @param strId     带占位符的参考字符串
     * @param resValues 文本内容的字符串资源
     */
    public void setRichText(@StringRes int strId, @StringRes int... resValues) {
        String resStr = getResources().getString(strId);
        setRichText(resStr, resValues);
    }

    /**
     * 添加富媒体文本
     *
     * @param strId     带占位符的参考字符串
     * @param richTexts 富媒体文本内容
     */
    public void setRichText(@StringRes int strId, RichText... richTexts) {
        String resStr = getContext().getString(strId);
        setRichText(resStr, richTexts);
    }

    /**
     * 添加富媒体文本
     *
     * @param strId    带占位符的参考字符串
     * @param strArray 文本内容
     */
    public void setRichText(@StringRes int strId, String... strArray) {
        setRichText(getResources().getString(strId), strArray);
    }

    /**
     * 添加富媒体文本
     *
     * @param format    富媒体模板
     * @param resValues 文本内容的字符串资源
     */
    public void setRichText(String format, @StringRes int... resValues) {
        // Each resource id becomes a RichText with no string value; setRichText reads the resource
        // when it builds the placeholder.
        RichText[] richTexts = new RichText[resValues.length];
        for (int i = 0; i < resValues.length; i++) {
            richTexts[i] = RichText.newInstance().setResValue(resValues[i]);
        }
        setRichText(format, richTexts);
    }

    /**
     * 添加富媒体文本
     *
     * @param format    富媒体模板
     * @param richTexts 富媒体文本内容
     */
    public void setRichText(String format, RichText... richTexts) {
        // HTML parsing ignores raw line breaks, so they become <br>; \r\n is replaced first, so
        // "a\r\nb" becomes "a<br>b" instead of "a<br><br>b".
        format = format.replaceAll("\\r\\n", "<br>")
                .replaceAll("\\n", "<br>")
                .replaceAll("\\r", "<br>");

        //设置占位符
        String[] placeholder = new String[richTexts.length];
        for (int i = 0; i < richTexts.length; i++) {
            // The href carries index i, which getClickableHtml parses back to find richTexts[i].
            placeholder[i] = "<font color=\"" + richTexts[i].color + "\"><a href=\"" + i + "\">";
            // A non-zero resource id takes priority over strValue.
            placeholder[i] += richTexts[i].resValue != 0 ? getResources().getString(richTexts[i].resValue) : richTexts[i].strValue;
            placeholder[i] += "</a></font>";
        }
        // The placeholder array fills the %s or %N$s specifiers; for example "Read %1$s and %2$s"
        // with two items yields anchors with hrefs 0 and 1, and more specifiers than items throws.
        String text = String.format(format, placeholder);
        LogUtil.e("richText = " + text);
        //设置文本
        setText(getClickableHtml(text, richTexts));
        //去掉高亮
        setHighlightColor(getResources().getColor(android.R.color.transparent));
        setAutoLinkMask(Linkify.WEB_URLS);
    }

    /**
     * 添加富媒体文本
     *
     * @param format   富媒体模板
     * @param strArray 文本内容 %N$s
     */
    public void setRichText(String format, String... strArray) {
        // Each string becomes a RichText whose resValue stays 0, so its strValue is the text used.
        RichText[] richTexts = new RichText[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            richTexts[i] = RichText.newInstance().setStrValue(strArray[i]);
        }
        setRichText(format, richTexts);
    }

    /**
     * 自定义富媒体文本类
     */
    public static class RichText {

        /**
         * Zero and false act as unset: resValue 0 falls back to strValue, color 0 keeps the
         * current text color, and textSize 0 adds no size span.
         */
        String strValue;
        int resValue;
        int color, textSize;
        boolean underline, bold, italic;

        public static RichText newInstance() {
            return new RichText();
        }

        public RichText setStrValue(String strValue) {
            this.strValue = strValue;
            return this;
        }

        public RichText setResValue(@StringRes int resValue) {
            this.resValue = resValue;
            return this;
        }

        public RichText setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Expects a color resource id, which the span resolves through getResources, not a raw
         * ARGB value.
         */
        public RichText setColor(@ColorRes int color) {
            this.color = color;
            return this;
        }

        public RichText setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public RichText setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public RichText setItalic(boolean italic) {
            this.italic = italic;
            return this;
        }
    }

    /**
     * 富媒体文本点击事件
     */
    public interface OnRichTextClickListener {
        /**
         * 点击非内容
         */
        void onNoItemClick(View itemView);

        /**
         * 点击内容
         *
         * @param position 位置
         */
        void onItemClick(int position);

    }
}
