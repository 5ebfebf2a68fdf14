/*
 * Shows a search dialog that offers place suggestions for the user's city while the user types,
 * and a list of past searches while the input is empty. Text changes arrive in onAfterTextChanged,
 * which either shows the history panel or sends a request to the suggestion search. Results come
 * back asynchronously to suggestionListener, which refills the suggestions list that
 * runtimeAdapter draws. History lives in historyList and is saved to preferences under
 * "search_history" as one string joined by the separator character. Picking a suggestion that has
 * a location hands it to resultCallback and closes the dialog.
 */
package com.teltebex.lili.fragment.plan;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABViewUtil;
import com.teltebex.lili.utils.CommonUtils;
import com.teltebex.lili.utils.SaveDataPreferences;
import com.teltebex.lili.widget.SearchClearEditText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchDFM extends BaseDialogFragment implements View.OnClickListener, SearchClearEditText.AfterTextChanged {
    private String cityName = "";
    private String keyword = "";

    /**
     * Joins and splits the saved history string, so a search text that contained this character
     * would be split into two entries by loadHistory.
     */
    private char separator = 0x05;//历史记录分隔符

    /**
     * Newest search first, at most 20 entries; filled from preferences by loadHistory and read by
     * historyAdapter.
     */
    private List<String> historyList = new LinkedList<>();
    /**
     * Null until the first suggestion result arrives; runtimeAdapter's getCount treats null as no
     * rows.
     */
    private List<SuggestionResult.SuggestionInfo> suggestions;
    /**
     * Created with the dialog and released in onDestroy, so each dialog owns its own search
     * instance.
     */
    private SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();

    private TextView searchButton;
    private View backView;
    private TextView cleanHistoryView;
    private ListView historyListView;
    private ListView runtimeListView;
    private View historyLayout;
    private SearchClearEditText searchInput;

    /**
     * Receives the chosen suggestion; only the constructor that takes it sets it, so it may be
     * null.
     */
    CommonUtils.TRunnable<SuggestionResult.SuggestionInfo> resultCallback;

    public SearchDFM() {
        super();
        // The city is read once here and scopes both suggestion requests this dialog makes.
        this.cityName = App.getAppData().getCity();
        this.keyword = "";
    }

    public SearchDFM(CommonUtils.TRunnable<SuggestionResult.SuggestionInfo> resultCallback) {
        this();
        this.resultCallback = resultCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.dialog_search);
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-window translucent style without a title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        suggestionSearch.destroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void initView() {
        searchButton = (TextView) mView.findViewById(R.id.tv_search);
        backView = mView.findViewById(R.id.tv_back);
        cleanHistoryView = (TextView) mView.findViewById(R.id.tv_clean_history);
        searchInput = (SearchClearEditText) mView.findViewById(R.id.et_search_clear);
        // History is loaded before historyAdapter is attached, so the first draw already shows
        // saved entries.
        loadHistory();
        searchButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        cleanHistoryView.setOnClickListener(this);

        historyListView = (ListView) mView.findViewById(R.id.lv_search_history);
        runtimeListView = (ListView) mView.findViewById(R.id.lv_search_runtime);
        historyLayout = mView.findViewById(R.id.ll_search_history);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fillSearchInput(historyList.get(position));
            }
        });
        runtimeListView.setAdapter(runtimeAdapter);
        runtimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match runtimeAdapter's rows because both read the same suggestions
                // list.
                SuggestionResult.SuggestionInfo suggestion = suggestions.get(position);
                if (suggestion != null) {
                    // The typed text, not the suggestion key, is what goes into history.
                    saveHistory(searchInput.getText().toString());
                    // A suggestion without a location is reused as a new query by putting its key
                    // into the input; one with a location is the final choice.
                    if (suggestion.pt == null) {
                        fillSearchInput(suggestion.key);
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onGetData(suggestion);
                        }
                        dismiss();
                    }
                }
            }
        });
        // The listener is attached before the first request so that request's result is delivered.
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
        searchInput.registerAfterTextChanged(this);
        searchInput.setText(keyword);
        // The first request uses keyword, which both constructors leave empty, scoped to cityName.
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(cityName));
    }

    protected void fillSearchInput(String text) {
        if (text != null) {
            searchInput.setText(text);
            // Moves the cursor to the end of the inserted text.
            searchInput.setSelection(text.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The search button only records the current input into history; it neither closes
                // the dialog nor calls resultCallback.
                saveHistory(searchInput.getText().toString());
                break;
            case R.id.tv_back:
                dismiss();
                break;
            case R.id.tv_clean_history:
                clearHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Empty text and duplicates are ignored, and new entries go to the front. The list is capped
     * at 20: once it is full, the oldest entry is dropped to make room for the new text.
     */
    public void saveHistory(String text) {
        if (!text.isEmpty() && !historyList.contains(text)) {
            if (historyList.size() < 20) {
                historyList.add(0, text);
            } else {
                historyList.remove(historyList.size() - 1);
                historyList.add(0, text);
            }
            // Rewrites the whole list each time. Example: for ["b", "a"] the builder holds "b",
            // separator, "a", separator, and the substring drops the last separator, so "b",
            // separator, "a" is saved.
            StringBuilder sb = new StringBuilder();
            for (String s : historyList) {
                sb.append(s);
                sb.append(separator);
            }
            if (sb.length() > 0) {
                String result = sb.substring(0, sb.length() - 1);
                // historyAdapter is not notified here; its rows refresh when the input is next
                // emptied and onAfterTextChanged notifies it.
                SaveDataPreferences.save(getContext(), "search_history", result);
            }
        }
    }

    //清空历史记录
    public void clearHistory() {
        // Storing an empty string makes loadHistory add nothing the next time the dialog opens.
        SaveDataPreferences.save(getContext(), "search_history", "");
        historyList.clear();
        // Both notifications are sent so the list view redraws now that the list is empty.
        historyAdapter.notifyDataSetChanged();
        historyAdapter.notifyDataSetInvalidated();
    }

    private void loadHistory() {
        String his = SaveDataPreferences.load(getContext(), "search_history", "");
        if (!his.isEmpty()) {
            for (String s : his.split(String.valueOf(separator))) {
                historyList.add(s);
            }
        }

    }

    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result, or one without a suggestion list, leaves the previous suggestions and
            // display as they were.
            if (res == null || res.getAllSuggestions() == null) return;
            if (suggestions == null) {
                suggestions = new ArrayList<>();
            } else {
                suggestions.clear();
            }
            for (SuggestionResult.SuggestionInfo suggestiona : res.getAllSuggestions()) {
                // Only suggestions that carry a location point are kept, so positions in
                // suggestions can differ from those in the raw result.
                if (suggestiona.pt != null) {
                    suggestions.add(suggestiona);
                }
            }
            runtimeAdapter.notifyDataSetChanged();
        }
    };

    private BaseAdapter historyAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is given.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.li_search_history, null);
            }
            String text = historyList.get(position);
            TextView tvHistory = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_search_history);
            tvHistory.setText(text);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing into it.
            return historyList == null || historyList.size() <= 0 ? null : historyList.get(position);
        }

        @Override
        public int getCount() {
            return historyList == null ? 0 : historyList.size();
        }
    };

    private BaseAdapter runtimeAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.li_search_runtime, null);
            }
            SuggestionResult.SuggestionInfo suggestion = suggestions.get(position);
            TextView tvHistory = (TextView) ABViewUtil.obtainView(convertView, R.id.tv_search_runtime);
            // Cleared first because the row text is built with append and the view may be
            // recycled.
            tvHistory.setText("");
            SpannableString key = new SpannableString(suggestion.key);
            // Black covers as many leading characters of the key as the user has typed, capped at
            // the key length. Example: 2 typed characters against a 5-character key color indices
            // 0 to 2 exclusive; 7 typed characters color all 5.
            int start = searchInput.getText().toString().length();
            int length = suggestion.key.length();
            key.setSpan(new ForegroundColorSpan(0xFF000000), 0, start >= length ? length : start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvHistory.append(key);
            Drawable d;
            // Keyword suggestions get the search icon; located ones get the location icon plus a
            // second line with city and district.
            if (suggestion.pt == null) {
                d = ABViewUtil.getDrawable(getContext(), R.drawable.icon_search);
            } else {
                d = ABViewUtil.getDrawable(getContext(), R.drawable.icon_location_gray);
                tvHistory.append("\n");
                tvHistory.append(suggestion.city + suggestion.district);
            }
            tvHistory.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns null while the list is missing or empty.
            return suggestions == null || suggestions.size() <= 0 ? null : suggestions.get(position);
        }

        @Override
        public int getCount() {
            return suggestions == null ? 0 : suggestions.size();
        }
    };

    @Override
    public void onAfterTextChanged(Editable s) {
        String key = s.toString();
        // Empty input shows the history panel and hides suggestions. Any other text hides history
        // and sends a fresh request, whose result later refills runtimeAdapter through
        // suggestionListener.
        if (key.isEmpty()) {
            historyLayout.setVisibility(View.VISIBLE);
            runtimeListView.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
            historyAdapter.notifyDataSetInvalidated();
        } else {
            historyLayout.setVisibility(View.GONE);
            runtimeListView.setVisibility(View.VISIBLE);
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(key).city(cityName));
        }
    }

}
