// Stand-in for the licenses library's LicenseMenuActivity, the screen that lists the open-source
// licences: a plain, empty activity.
package com.google.android.libraries.social.licenses;

import android.app.Activity;

public class LicenseMenuActivity extends Activity {
}
