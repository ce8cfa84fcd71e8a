/*
 * Runs as a JUnit test but only to show one screen of the app: the activity's simple name is
 * looked up in this class's package, and each extra.NAME property becomes a string extra. start
 * builds, draws and saves the window, then printTexts walks the drawn view tree depth first.
 */
package tw.dorlenor.com.fe276;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, outside the normal test run: builds the activity named by -Dactivity under
 * Robolectric, with -Dextra.NAME=VALUE as its intent extras, writes its screen to
 * target/ACTIVITY.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "GirlCalendarActivity");
        Intent intent = new Intent();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                // Every extra is a String, so -Dextra.id=5 gives the extra "id" with the text "5",
                // not an int.
                intent.putExtra(key.substring("extra.".length()), System.getProperty(key));
            }
        }
        // A class that is not an Activity fails here with a ClassCastException from asSubclass.
        Class<? extends Activity> activityClass = Class.forName(getClass().getPackage().getName() + "." + name).asSubclass(Activity.class);
        // setup() carries the activity through to resumed and visible, so the decor view already
        // has the size the bitmap needs.
        View screen = Robolectric.buildActivity(activityClass, intent).setup().get().getWindow().getDecorView();
        // createBitmap throws if the window was laid out with a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their texts are printed too.
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
