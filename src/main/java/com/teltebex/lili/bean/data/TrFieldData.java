/*
 * Serializable training field location, built either from a name with latitude and longitude or
 * from a Baidu map PoiInfo; toString returns the name so list views show it.
 */
package com.teltebex.lili.bean.data;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

/**
 * 培训场地实体
 * 
 */
public class TrFieldData implements Serializable {

    private static final long serialVersionUID = 5787313177717791091L;
    public String name;
    public int trainFieldId;
    public String schoolId;
    public double lge;// 经度
    public double lae;// 纬度
    public String reverseLim;
    public String phoneNum;
    public String regionName;// 城市名
    public String region;//城市编码
    public String posDesc; // 地区描述
    private boolean isChecked;
    
    /**
     * Mind the argument order: la goes into lae (latitude) and lo into lge (longitude).
     */
    public TrFieldData(String posName, double la, double lo) {
        super();
        name = posName;
        lge = lo;
        lae = la;
    }

    /**
     * poi.location must be non-null, or construction throws.
     */
    public TrFieldData(PoiInfo poi) {
        name = poi.name;
        lge = poi.location.longitude;
        lae = poi.location.latitude;
        posDesc = poi.address;
    }

    @Override
    public String toString() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
