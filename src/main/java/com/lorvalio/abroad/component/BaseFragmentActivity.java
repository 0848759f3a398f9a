package com.lorvalio.abroad.component;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK screens that host fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
