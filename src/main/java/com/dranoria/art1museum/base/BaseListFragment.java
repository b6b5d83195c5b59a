package com.dranoria.art1museum.base;

import android.support.v4.app.ListFragment;

/**
 * Base for the app's list fragments.
 */
public class BaseListFragment extends ListFragment {
}
