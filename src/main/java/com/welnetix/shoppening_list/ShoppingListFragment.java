package com.welnetix.shoppening_list;

import android.support.v4.app.Fragment;

public class ShoppingListFragment extends Fragment {
}
