/*
 * Binds the search bar layout: bind takes a root that is already inflated and finds search_input
 * inside it, without inflating anything.
 */
package net.quamebex.androidscfz.databinding;

import android.view.View;
import android.widget.EditText;

import net.quamebex.androidscfz.R;

/**
 * What view binding generates for search_bar.xml, written by hand since no Maven tool generates it.
 */
public final class SearchBarBinding {
    private final View rootView;
    public final EditText searchInput;

    private SearchBarBinding(View rootView, EditText searchInput) {
        this.rootView = rootView;
        this.searchInput = searchInput;
    }

    public View getRoot() {
        return rootView;
    }

    public static SearchBarBinding bind(View rootView) {
        // searchInput is null when the root lacks that id.
        return new SearchBarBinding(rootView, rootView.findViewById(R.id.search_input));
    }
}
