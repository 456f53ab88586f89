/*
 * parseFaceLink lays an image span over every occurrence of each face code, and parseTopicLink
 * does that and then colours each #...# run, both returning a SpannableString of the same text.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.duai.taixing.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.core.ioc.Ioc;

public class TextFaceUtil {

    /** The face set: each code is shown as the image at the same index. */
    public static final String[] faces = {"[smile]", "[cry]", "[angry]"};
    public static final int[] faceIcons = {R.drawable.face_smile, R.drawable.face_cry, R.drawable.face_angry};

    public static SpannableString parseFaceLink(String text) {
        Context context = Ioc.get(Context.class);
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < faces.length; i++) {
            // The search resumes one past the last match, so in [cry][cry] it finds 0 and then 5.
            for (int at = text.indexOf(faces[i]); at != -1; at = text.indexOf(faces[i], at + 1)) {
                span.setSpan(new ImageSpan(context, faceIcons[i]), at, at + faces[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    public static SpannableString parseTopicLink(String text) {
        SpannableString span = parseFaceLink(text);
        // In "#a# b #c#" this finds #a# and #c#, leaving " b " between them plain.
        Matcher topic = Pattern.compile("#[^#]+#").matcher(text);
        while (topic.find()) {
            span.setSpan(new ForegroundColorSpan(0xFF1E78FF), topic.start(), topic.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
