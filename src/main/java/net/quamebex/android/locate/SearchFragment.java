/*
 * Search panel shown over the map. Each edit of the search field sends a Baidu suggestion query
 * for the whole current text, limited to the city of the "location" argument, or to a fixed
 * default city when that is null. Results replace the list, and tapping a row hands that
 * suggestion to the host's onSuggestionSelected. The host must be BdLocationActivity and must set
 * arguments before the view is created. The suggestion search is built in onCreateView and
 * destroyed in onDestroyView, so each view gets its own.
 */
package net.quamebex.android.locate;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.androidscfz.databinding.SearchLayoutBinding;
import net.quamebex.scsypublic.R;

/**
 * 搜索界面
 */
public class SearchFragment extends Fragment implements
        OnGetSuggestionResultListener {

    private List<SuggestionResult.SuggestionInfo> suggestions;
    private SuggestionAdapter adapter;
    private SuggestionSearch suggestionSearch = null;
    private SearchLayoutBinding binding;
    private BDLocation location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setupSearch uses binding, so the inflate must come first.
        binding = SearchLayoutBinding.inflate(inflater, container, false);
        setupSearch();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Paired with setupSearch in onCreateView, so a recreated view builds a new search object.
        suggestionSearch.destroy();
        super.onDestroyView();
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    private void setupSearch() {
        // getArguments must not be null here; toSearchList always supplies a Bundle, though the
        // location in it may be null.
        location = getArguments().getParcelable("location");
        // 初始化suggestion列表
        suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
        // The adapter shares this list object, so onGetSuggestionResult refreshes rows by clearing
        // and refilling it.
        adapter = new SuggestionAdapter(getActivity(), suggestions);

        // 初始化控件
        binding.listView.setAdapter(adapter);
        // 实例化搜索功能
        suggestionSearch = SuggestionSearch.newInstance();
        //添加搜索结果回调
        suggestionSearch.setOnGetSuggestionResultListener(this);

        // 文本改变后开始查询
        binding.searchBar.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count,
                                      int before) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Used when no device fix existed when the panel was created.
                String city = "福州市";
                if (location != null) {
                    city = location.getCity();
                }
                // Runs on every edit, including one that empties the field; whichever result
                // arrives last decides the list.
                suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                        .keyword(binding.searchBar.searchInput.getText().toString()).city(
                                city));
            }
        });
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // Cleared first, so a null suggestion set leaves an empty list rather than stale entries.
        suggestions.clear();
        if (suggestionResult.getAllSuggestions() != null) {
            suggestions.addAll(suggestionResult.getAllSuggestions());
        }
        adapter.notifyDataSetChanged();
    }

    public class SuggestionAdapter extends BaseAdapter implements ListAdapter {
        private List<SuggestionResult.SuggestionInfo> suggestions;
        private LayoutInflater inflater;
        private Context context;

        public SuggestionAdapter(Context context,
                                 List<SuggestionResult.SuggestionInfo> suggestions) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.suggestions = suggestions;
        }

        @Override
        public int getCount() {
            return suggestions == null ? 0 : suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // Recycled rows get their text and click listener rebound, so each row acts on its
            // current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.near_list_item, null);
            }

            TextView tvPoiName = convertView.findViewById(R.id.poi_name);
            TextView tvPoiAddr = convertView.findViewById(R.id.poi_address);
            tvPoiName.setText(suggestions.get(i).key);
            // The address line is city and district joined with no separator.
            tvPoiAddr.setText(suggestions.get(i).city + suggestions.get(i).district);

            // The cast inside makes BdLocationActivity the only host this fragment can work with.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BdLocationActivity) getActivity()).onSuggestionSelected(suggestions.get(i));
                }
            });

            return convertView;
        }

    }

}
