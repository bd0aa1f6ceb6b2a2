/*
 * An empty support-library Fragment that adds nothing to Fragment.
 */
package com.welnetix.features.setting;

import android.support.v4.app.Fragment;

public class SettingFragment extends Fragment {
}
