/*
 * Serializable bank card model whose getters build display text from the card number and bank name
 * and choose an icon resource. getBankAccountInfo and getBankPrompt both cut the last four
 * characters of bankNo, so bankNo must be non-null and at least four characters long, or substring
 * throws. getBankPrompt caches its text in bankPrompt, and getIconDrawableId stores its result in
 * bankIconResId, so those fields show the last call's result.
 */
package com.teltebex.lili.bean.data;

import com.teltebex.lili.coach.R;

import java.io.Serializable;

public class BankAccount implements Serializable {
    public String bankNo;//银行卡账号
    public String bankName;//银行卡账号所属银行名称
    private boolean isChecked;
    /**
     * Defaults used by the limit getters until replaced; with them, getBankLimitInfo returns
     * 当前余额1680.00元.
     */
    public String bankLimit = "1680.00";//银行卡当前余额
    public String bankDayLimit = "5000.00";//单日交易限额
    public String bankPrompt = "";
    public int bankIconResId = 0;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    /**
     * 银行名称及卡号后四位
     */
    public String getBankAccountInfo(){
        // Example: bankName 建设银行 with a bankNo ending in 6789 gives "建设银行 (6789)".
        return bankName+" (" + bankNo.substring(bankNo.length()-4, bankNo.length())+")";
    }

    /**
     * 储存卡提示及卡号后四位
     */
    public String getBankPrompt() {
        // The text is built only while bankPrompt is empty; a value set earlier, or built on a
        // previous call, is returned as is, so a later change to bankNo is not picked up.
        if(bankPrompt.equals("")) {
            bankPrompt = "储存卡" + "    " +bankNo.substring(bankNo.length() - 4, bankNo.length());
        }
        return bankPrompt;
    }

    /**
     * 当前余额提示
     */
    public String getBankLimitInfo(){
        return "当前余额" + bankLimit + "元";
    }
    /**
     * 单日交易额度提示
     */
    public String getBankDayLimitInfo(){
        return "单日交易额限" + bankDayLimit + "元";
    }

    /**
     * 根据银行名称返回图标资源id
     */
    public int getIconDrawableId(){
        // Checks run in order using contains, so the first matching substring wins; a name
        // matching none falls through to the generic bank icon, and a null bankName throws.
        if (bankName.contains("中国工商")){
            bankIconResId = R.drawable.ic_bank_china_gongshang;
            return R.drawable.ic_bank_china_gongshang;
        }else if(bankName.contains("建设银行")){
            bankIconResId = R.drawable.ic_bank_jianshe;
            return R.drawable.ic_bank_jianshe;
        }else if(bankName.contains("交通银行")){
            bankIconResId = R.drawable.ic_bank_jiaotong;
            return R.drawable.ic_bank_jiaotong;
        }else if(bankName.contains("农业银行")){
            bankIconResId = R.drawable.ic_bank_longye;
            return R.drawable.ic_bank_longye;
        }else if(bankName.contains("浦东发展银行")){
            bankIconResId = R.drawable.ic_bank_shanghaipufa;
            return R.drawable.ic_bank_shanghaipufa;
        }else if(bankName.contains("兴业银行")){
            bankIconResId = R.drawable.ic_bank_xinye;
            return R.drawable.ic_bank_xinye;
        }else if(bankName.contains("中国民生银行")){
            bankIconResId = R.drawable.ic_bank_china_mingsheng;
            return R.drawable.ic_bank_china_mingsheng;
        }else if(bankName.contains("中信银行")){
            bankIconResId = R.drawable.ic_bank_zhongxin;
            return R.drawable.ic_bank_zhongxin;
        }else if(bankName.contains("中国邮政")){
            bankIconResId = R.drawable.ic_bank_china_youzheng;
            return R.drawable.ic_bank_china_youzheng;
        }else if(bankName.contains("添加银行卡")){
            bankIconResId = R.drawable.icon_add;
            return R.drawable.icon_add;
        }
        bankIconResId = R.drawable.ic_bank_china;
        return R.drawable.ic_bank_china;
    }
}
