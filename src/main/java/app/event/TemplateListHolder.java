/*
 * Holds one template-list response in a public field the constructor sets.
 */
package app.event;

import com.teltebex.lili.bean.response.TemplateListResponse;

public class TemplateListHolder {
    public TemplateListResponse response;

    public TemplateListHolder(TemplateListResponse response) {
        this.response = response;
    }
}
