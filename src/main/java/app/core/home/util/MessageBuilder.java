/*
 * Builds styled text by appending pieces and colouring the most recent one; append records where
 * each piece starts, so a colour must be set after the append it belongs to.
 */
package app.core.home.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text built from appended pieces; a colour set applies to the last piece appended.
 */
public class MessageBuilder {
    public final SpannableStringBuilder text = new SpannableStringBuilder();
    public int lastStart;

    public MessageBuilder append(CharSequence piece) {
        lastStart = text.length();
        text.append(piece);
        return this;
    }

    public MessageBuilder setForegroundColor(int color) {
        // Example: append("Saved ") then append("12MB") sets lastStart to 6, so the colour covers
        // offsets 6 to 10, only "12MB"; EXCLUSIVE_EXCLUSIVE keeps later appends from joining the
        // span.
        text.setSpan(new ForegroundColorSpan(color), lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        // Returns the live builder itself, so appending after build changes text already handed
        // out.
        return text;
    }
}
