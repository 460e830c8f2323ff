/*
 * Turns emoticon texts inside strings and editable fields into ImageSpans sized to the view's line
 * height. Every entry point goes through span(), which scans a range with the TAG pattern. It asks
 * each ResolverFactory in insertion order via resolve() and attaches a picture for the first
 * nonzero id. deleteEvent is static and removes a whole picture span at once, so backspace does
 * not leave half a tag behind.
 */
package cn.bravanex.emoticons.emoticons;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows emoticon texts such as "[d_weixiao]" as pictures, line-high, in text views and input
 * fields. Each text is looked up in the resolvers in the order they were added; unknown texts
 * stay as text.
 */
public class XEmoticon {
    /**
     * Matches '[' followed by one or more non-bracket characters and ']', so "[[a]" yields only
     * "[a]".
     */
    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]+\\]");
    private final List<ResolverFactory> mResolvers;

    private XEmoticon(List<ResolverFactory> resolvers) {
        mResolvers = resolvers;
    }

    public CharSequence parserContent(Context context, String content, int size) {
        // A null content becomes an empty string, and the whole string is scanned.
        SpannableString text = new SpannableString(content == null ? "" : content);
        span(context, text, 0, text.length(), size);
        return text;
    }

    public void displayEmoticon(TextView textView, String content) {
        textView.setText(parserContent(textView.getContext(), content, lineHeight(textView)));
    }

    /** Puts the emoticon's text in place of the field's selection and shows it as its picture. */
    public void insert2View(EditText editText, Emoticon emoticon) {
        Editable editable = editText.getText();
        // Selection bounds are put in order and clamped at 0, since a field without a selection
        // reports -1; with no selection the replace acts as an insert.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editable.replace(start, end, emoticon.getText());
        // Only the inserted range is scanned, so spans elsewhere in the field stay as they are.
        span(editText.getContext(), editable, start, start + emoticon.getText().length(), lineHeight(editText));
    }

    /**
     * Backspace for a field holding emoticons: removes the selection, or the whole emoticon before
     * the cursor, or one character.
     */
    public static void deleteEvent(EditText editText) {
        Editable editable = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start != end) {
            editable.delete(Math.max(0, start), end);
            return;
        }
        // Cursor at the very start: nothing to delete.
        if (end <= 0) {
            return;
        }
        // getSpans returns spans touching the cursor, and only one ending exactly there is removed
        // whole, e.g. "hi[a]" with a span over 2..5 and the cursor at 5 deletes 2..5.
        for (ImageSpan span : editable.getSpans(end, end, ImageSpan.class)) {
            if (editable.getSpanEnd(span) == end) {
                editable.delete(editable.getSpanStart(span), end);
                return;
            }
        }
        editable.delete(end - 1, end);
    }

    private void span(Context context, Spannable text, int start, int end, int size) {
        Matcher matcher = TAG.matcher(text);
        matcher.region(start, end);
        while (matcher.find()) {
            int resId = resolve(matcher.group());
            // A tag no resolver knows stays plain text.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            // Square bounds of the given size make the picture one line high and just as wide.
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private int resolve(String text) {
        for (ResolverFactory resolver : mResolvers) {
            int resId = resolver.resolve(text);
            if (resId != 0) {
                return resId;
            }
        }
        return 0;
    }

    private static int lineHeight(TextView textView) {
        Paint.FontMetricsInt metrics = textView.getPaint().getFontMetricsInt();
        // ascent is negative, so e.g. ascent -30 and descent 8 give a 38 px picture.
        return metrics.descent - metrics.ascent;
    }

    public static class Builder {
        /**
         * Resolvers are queried in the order they were added, and the first to know a text wins.
         */
        private final List<ResolverFactory> mResolvers = new ArrayList<>();

        public Builder addResolverFactory(ResolverFactory factory) {
            mResolvers.add(factory);
            return this;
        }

        public XEmoticon build() {
            return new XEmoticon(mResolvers);
        }
    }
}
