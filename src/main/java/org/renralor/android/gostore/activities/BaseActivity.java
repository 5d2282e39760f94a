package org.renralor.android.gostore.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the screens; a FragmentActivity so screens can hold support fragments.
 */
public class BaseActivity extends FragmentActivity {

}
