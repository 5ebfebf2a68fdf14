/*
 * Pairs a raw Class reference with a CarType; the constructor takes the class first.
 */
package app.event;

import com.teltebex.lili.bean.enums.CarType;

public class CarTypeHolder {
    public CarType type;
    public Class clazz;

    public CarTypeHolder(Class clazz, CarType type) {
        this.clazz = clazz;
        this.type = type;
    }
}
