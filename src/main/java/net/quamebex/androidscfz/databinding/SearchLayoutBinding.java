/*
 * Inflates the search layout and exposes its list and its nested search bar binding.
 */
package net.quamebex.androidscfz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.quamebex.androidscfz.R;

/**
 * What view binding generates for search_layout.xml, written by hand since no Maven tool generates it.
 */
public final class SearchLayoutBinding {
    private final View rootView;
    public final ListView listView;
    public final SearchBarBinding searchBar;

    private SearchLayoutBinding(View rootView, ListView listView, SearchBarBinding searchBar) {
        this.rootView = rootView;
        this.listView = listView;
        this.searchBar = searchBar;
    }

    public View getRoot() {
        return rootView;
    }

    public static SearchLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand when attachToParent is true, so parent
        // must be non-null in that case.
        View root = inflater.inflate(R.layout.search_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The nested bar is bound from the view with id search_bar, whose subtree must contain
        // search_input.
        return new SearchLayoutBinding(root, root.findViewById(R.id.list_view),
                SearchBarBinding.bind(root.findViewById(R.id.search_bar)));
    }
}
