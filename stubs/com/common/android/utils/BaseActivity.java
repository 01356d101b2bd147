// Stand-in for the maker's SDK base activity; not the real library.
package com.common.android.utils;

import android.app.Activity;

public class BaseActivity extends Activity {
}
