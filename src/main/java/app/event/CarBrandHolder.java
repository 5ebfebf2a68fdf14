/*
 * Holds one CarBrand in a public field set by the constructor.
 */
package app.event;

import com.teltebex.lili.bean.data.CarBrand;

public class CarBrandHolder {
    public CarBrand brand;

    public CarBrandHolder(CarBrand brand) {
        this.brand = brand;
    }


}
