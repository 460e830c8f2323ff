/* Stand-in for the ExpandableTextView library (not served): text folded to four lines (a tap unfolds or folds it) with tappable @mentions. */
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.app.LinkType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpandableTextView extends TextView {
    private static final int FOLDED_LINES = 4;
    private static final Pattern MENTION = Pattern.compile("@[\\w\\u4e00-\\u9fa5-]+");

    private OnLinkClickListener mLinkClickListener;
    private boolean mExpanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(v -> {
            mExpanded = !mExpanded;
            setMaxLines(mExpanded ? Integer.MAX_VALUE : FOLDED_LINES);
        });
    }

    public void setContent(String content) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        // Only @mentions become tappable here. URLs in the content stay plain text, unlike the
        // library, which links them too.
        Matcher matcher = MENTION.matcher(text);
        while (matcher.find()) {
            final String mention = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mLinkClickListener != null) {
                        mLinkClickListener.onLinkClickListener(LinkType.MENTION_TYPE, mention, null);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        mLinkClickListener = listener;
    }

    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }
}
