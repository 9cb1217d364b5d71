/*
 * Builds styled text by appending plain strings. For each string given spans, it records the
 * string's start offset, then applies those spans to a new SpannableStringBuilder on each build
 * call. append returns the builder so calls can be chained.
 */
package com.team.teamDoMobileApp.misc;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

public class SimpleSpanBuilder {

    /**
     * One styled run, made of its text, its start offset in the full string, and the span objects
     * covering it.
     */
    private class SpanSection {
        private final int startIndex;
        private final Object[] spans;
        private final String text;

        public SpanSection(String text, int startIndex, Object... spans) {
            this.spans = spans;
            this.text = text;
            this.startIndex = startIndex;
        }

        public void apply(SpannableStringBuilder builder) {
            if (builder == null) {
                return;
            }
            for (Object span : spans) {
                // Each span covers start to start plus the text length. EXCLUSIVE_EXCLUSIVE keeps
                // text inserted later at either edge unstyled.
                builder.setSpan(span, startIndex, startIndex + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private StringBuilder stringBuilder = new StringBuilder();
    private List<SpanSection> spanSections = new ArrayList<>();

    public SimpleSpanBuilder append(String text, Object... spans) {
        // Text without spans is only appended and records no section.
        if (spans != null && spans.length > 0) {
            // The offset is taken before appending. For example, append("Hi ") then append("Bob",
            // bold) puts bold over offsets 3 to 6.
            spanSections.add(new SpanSection(text, stringBuilder.length(), spans));
        }
        stringBuilder.append(text);
        return this;
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(stringBuilder.toString());
        for (SpanSection section : spanSections) {
            section.apply(ssb);
        }
        return ssb;
    }

    public boolean isEmpty() {
        return stringBuilder.length() == 0;
    }

    @Override
    public String toString() {
        return stringBuilder.toString();
    }
}
