/*
 * Holds one Template in a public field set by the constructor.
 */
package app.event;

import com.teltebex.lili.bean.data.Template;

public class TemplateHolder {
    public Template template;

    public TemplateHolder(Template template) {
        this.template = template;
    }
}
