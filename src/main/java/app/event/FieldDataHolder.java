/*
 * Holds one TrFieldData record in a public field set by the constructor.
 */
package app.event;

import com.teltebex.lili.bean.data.TrFieldData;

public class FieldDataHolder {
    public TrFieldData fieldData;

    public FieldDataHolder(TrFieldData fieldData) {
        this.fieldData = fieldData;
    }
}
