/*
 * Builds a pinyin sort key from a name. initComparator turns each character above code 128 into
 * the first letter of its first toneless pinyin reading and keeps other characters as they are,
 * storing the result in pys and its first character in pyf. Each call appends to pys instead of
 * resetting it, so calling twice joins both keys.
 */
package com.teltebex.lili.bean.data;

import com.teltebex.lili.utils.ABTextUtil;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.io.Serializable;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 用拼音对内容进行排序的bean
 * 
 */
public class BaseComparatorBean implements Serializable {
    
    public String pys = "";
    /** 拼音首字母 */
    public String pyf = "";
    private HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();

    public void initComparator(String name) {
        if(!ABTextUtil.isEmpty(name)){
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            char[] value = name.trim().replaceAll("[\t\n\r]", "").toCharArray();
            try {
                int length = value.length;
                for (int i = 0; i < length; i++) {
                    // Characters with no pinyin reading (null array) are dropped; for example 张a3
                    // gives pys "za3" and pyf "z".
                    if (value[i] > 128) {
                        String[] s = PinyinHelper.toHanyuPinyinStringArray(value[i],
                                defaultFormat);
                        if (s != null) {
                            pys += s[0].charAt(0);
                        }
                    } else {
                        pys += value[i];
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (!pys.isEmpty()) {
                pyf = pys.substring(0, 1);
            }
            
        }
    }
}
