/*
 * Stand-in for the Baidu map search SDK, which no registry serves: the result of a place
 * suggestion search; only its entry type is named here.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionResult {

    public static class SuggestionInfo {
    }
}
