package com.dorsatro.android.app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * <pre>
 * 高亮文字中被分隔符括起来的部分，并去掉分隔符：
 * Highlighter.of("点击{获取额度}").delimiter("{}").color(0xFFFF7F00).normalColor(0xFF333333).build();
 * </pre>
 * color is the colour of the delimited parts; normalColor is the colour of the rest of the text.
 * Unset colours leave the text unstyled.
 */
public class Highlighter {

    private final CharSequence text;
    private String open = "{";
    private String close = "}";
    private Integer color;
    private Integer normalColor;

    private Highlighter(CharSequence text) {
        // Null becomes empty, so build returns an empty builder.
        this.text = text == null ? "" : text;
    }

    public static Highlighter of(CharSequence text) {
        return new Highlighter(text);
    }

    /**
     * First half opens, second half closes ("{}", "[[]]"); a one-character delimiter does both.
     */
    public Highlighter delimiter(String delimiter) {
        // "[[]]" splits into "[[" and "]]"; an odd length puts the extra character in the closing
        // part. An empty delimiter throws, because substring(0, 1) fails.
        int half = Math.max(1, delimiter.length() / 2);
        open = delimiter.substring(0, half);
        close = delimiter.length() > 1 ? delimiter.substring(half) : delimiter;
        return this;
    }

    public Highlighter color(int color) {
        this.color = color;
        return this;
    }

    public Highlighter normalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    /**
     * An opening delimiter without a closing one is kept as plain text.
     */
    public CharSequence build() {
        String source = text.toString();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int pos = 0;
        while (pos < source.length()) {
            int start = source.indexOf(open, pos);
            // The close is searched for after the opening delimiter, so the same mark can open and
            // close, as in "*x*".
            int end = start < 0 ? -1 : source.indexOf(close, start + open.length());
            if (end < 0) {
                append(sb, source.substring(pos), normalColor);
                break;
            }
            append(sb, source.substring(pos, start), normalColor);
            append(sb, source.substring(start + open.length(), end), color);
            // Resumes after the closing delimiter; "{}" with nothing inside adds nothing.
            pos = end + close.length();
        }
        return sb;
    }

    private static void append(SpannableStringBuilder sb, String part, Integer color) {
        // Skipping empty parts avoids zero-length spans.
        if (part.isEmpty()) {
            return;
        }
        int start = sb.length();
        sb.append(part);
        if (color != null) {
            // Exclusive bounds keep text appended later from taking this colour.
            sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
