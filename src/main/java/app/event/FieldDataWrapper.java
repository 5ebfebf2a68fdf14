/*
 * Holds one TrFieldData record in a public field, the same shape as FieldDataHolder.
 */
package app.event;

import com.teltebex.lili.bean.data.TrFieldData;

public class FieldDataWrapper {
    public TrFieldData fieldData;

    public FieldDataWrapper(TrFieldData fieldData) {
        this.fieldData = fieldData;
    }
}
