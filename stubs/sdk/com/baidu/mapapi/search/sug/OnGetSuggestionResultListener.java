/*
 * Stand-in for the Baidu map search SDK, which no registry serves: receives suggestion results.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
