/*
 * A plain Activity subclass that adds nothing to Activity.
 */
package tw.dorlenor.com.fe276;

import android.app.Activity;

public class BaseActivity extends Activity {
}
