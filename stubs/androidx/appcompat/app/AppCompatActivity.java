/*
 * Stand-in for AndroidX AppCompat's AppCompatActivity (AppCompat's resources can't be linked by Debian's aapt):
 * a plain Activity, which gives the members its subclasses use (onCreate, setContentView, findViewById, onPause).
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
