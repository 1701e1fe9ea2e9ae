package com.taltaria.commonlib;

import android.app.Activity;

/**
 * Base Activity of the screens. It stood for analytics tracking, a service that is not rebuilt,
 * so it adds nothing to Activity.
 */
public class TrackedActivity extends Activity {
}
