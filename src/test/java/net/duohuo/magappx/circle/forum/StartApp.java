/*
 * A manual run rather than a check: it opens the window by its scheme with the hint system
 * property, draws the decor view into a bitmap with native graphics, saves it as target/screen.png
 * and prints the hint and text.
 */
package net.duohuo.magappx.circle.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app and opens the box by its Intent: mvn -q test -Dtest=StartApp -Dhint=... */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.duai.taixing://quickcomment"))
                .putExtra("hint", System.getProperty("hint"));
        CommentPostWindow box = Robolectric.buildActivity(CommentPostWindow.class, intent).setup().get();
        View screen = box.getWindow().getDecorView();
        // Sized to the decor view as laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
        System.out.println("hint \"" + box.contentV.getHint() + "\", text \"" + box.contentV.getText() + "\"; screen: target/screen.png");
    }
}
