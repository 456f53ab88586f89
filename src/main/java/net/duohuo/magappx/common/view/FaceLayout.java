/*
 * bindContentView builds the cells and must be called once, since a second call adds them all
 * again; show and hide switch between VISIBLE and GONE.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.duohuo.magappx.common.util.TextFaceUtil;

/** The face panel: one cell a face; a tapped face goes into the bound text at the cursor as its image. */
public class FaceLayout extends LinearLayout {

    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindContentView(final EditText contentV) {
        for (int i = 0; i < TextFaceUtil.faces.length; i++) {
            final String face = TextFaceUtil.faces[i];
            ImageView faceV = new ImageView(getContext());
            faceV.setImageResource(TextFaceUtil.faceIcons[i]);
            // Padding is in pixels, not dp.
            faceV.setPadding(16, 16, 16, 16);
            faceV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getSelectionStart is -1 when the field has no selection, so max with 0
                    // inserts at the start then.
                    contentV.getText().insert(Math.max(contentV.getSelectionStart(), 0), TextFaceUtil.parseFaceLink(face));
                }
            });
            addView(faceV);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
