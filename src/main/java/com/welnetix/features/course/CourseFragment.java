/*
 * Empty support-library Fragment; it adds no view, state or behaviour.
 */
package com.welnetix.features.course;

import android.support.v4.app.Fragment;

public class CourseFragment extends Fragment {
}
