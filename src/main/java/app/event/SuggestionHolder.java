/*
 * Holds one Baidu map search suggestion entry, the nested SuggestionInfo type, in a public field.
 */
package app.event;

import com.baidu.mapapi.search.sug.SuggestionResult;

public class SuggestionHolder {
    public SuggestionResult.SuggestionInfo suggestion;

    public SuggestionHolder(SuggestionResult.SuggestionInfo suggestion) {
        this.suggestion = suggestion;
    }
}
