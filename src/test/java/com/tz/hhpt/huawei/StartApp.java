/*
 * Robolectric run that starts GameActivity and, if that start launched another activity, builds it
 * as AgreementActivity, prints and saves it, then taps its view p7c. It then shows the game
 * screen, builds GameActivity a second time and prints whether that start launched an activity
 * again. show draws the window's decor view into a bitmap under native graphics, and print walks
 * the view tree depth first.
 */
package com.tz.hhpt.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.ralmevio.AgreementActivity;

/** The start command (README): starts the app under Robolectric, prints each screen and writes it to target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // getNextStartedActivity gives the next intent started from the application, or null when
        // none was started.
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (agreement != null) {
            // The page is built with the captured intent, so it receives whatever GameActivity put
            // in it.
            Activity page = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
            show("1-agreement", page);
            // The tap comes before the game is shown, so screen 2 reflects the state after it.
            page.findViewById(R.id.p7c).performClick();
        }
        show("2-game", game);
        Activity next = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Prints true when this second start launched an activity again.
        System.out.println("next start opens the agreement again: " + (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null));
        show("3-next-start", next);
    }

    static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(root);
        // Each side is clamped to at least 1 because createBitmap throws on a zero width or
        // height, which a view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the result is ignored, so an existing
        // folder does no harm.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the encoder ignores the quality 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void print(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views print their text, other leaf views print only their class name, and groups
        // print nothing of their own but recurse into their children in order.
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
