/*
 * Renders one recruiting class card from a RecruitClass in setData: the class name, one or two
 * licence price rows, a tag line and an address. setData picks from drtype which row shows which
 * price pair, then hands each pair to setC1Lay or setC2Lay. Those show either a single price or a
 * current price beside a struck-through original. Prices are formatted by
 * DecimalUtil.formatMoneyFen and tested by ABTextUtil.isEmptyInt before any row is chosen.
 */
package com.teltebex.lili.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltebex.lili.bean.data.RecruitClass;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.DecimalUtil;
import com.teltebex.lili.widget.auto.AutoPercentRelativeLayout;

import ui.ViewHelper;

public class AppendClassInfoView extends LinearLayout {
    @BindView(cn.udesk.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_c1)
    TextView tvC1;
    @BindView(R.id.tv_price_c1)
    TextView tvPriceC1;
    @BindView(R.id.tv_price_c1_old)
    TextView tvPriceC1Old;
    @BindView(R.id.lay_c1)
    AutoPercentRelativeLayout layC1;
    @BindView(R.id.tv_price_c2)
    TextView tvPriceC2;
    @BindView(R.id.tv_price_c2_old)
    TextView tvPriceC2Old;
    @BindView(R.id.lay_c2)
    AutoPercentRelativeLayout layC2;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_place)
    TextView tvPlace;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_append_class_info, this);
        ButterKnife.bind(this);
        ViewHelper.adaptView(this);
        // Paint.setFlags replaces every flag, so anti-aliasing must be switched back on after
        // strike-through is set; the same pair recurs in setC1Lay and setC2Lay.
        tvPriceC2Old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPriceC2Old.getPaint().setAntiAlias(true);
    }


    public AppendClassInfoView(Context context) {
        super(context);
        initView(context);
    }

    public AppendClassInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppendClassInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppendClassInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setData(RecruitClass recruitClass) {
        tvTitle.setText(recruitClass.getClassName());
        int drtype = recruitClass.getDrtype();
        String price = DecimalUtil.formatMoneyFen(recruitClass.getPrice());
        String prePrice = DecimalUtil.formatMoneyFen(recruitClass.getPrePrice());
        // drtype 3 puts the single price pair in the C1 row, relabelled C1/C2, and hides the C2
        // row.
        if (drtype == 3) { //C1、C2
            tvC1.setText("C1/C2");
            layC2.setVisibility(View.GONE);
            setC1Lay(price, prePrice);
        } else {
            String price2 = DecimalUtil.formatMoneyFen(recruitClass.getPrice2());
            String prePrice2 = DecimalUtil.formatMoneyFen(recruitClass.getPrePrice2());
            // With drtype 2 the main price pair fills the C2 row and the second pair fills the C1
            // row; any other drtype does the reverse. When price2 and prePrice2 are both empty,
            // the spare row is hidden.
            if (drtype == 2) {
                setC2Lay(price, prePrice);
                if (ABTextUtil.isEmptyInt(price2)) {
                    if (ABTextUtil.isEmptyInt(prePrice2)) {
                        layC1.setVisibility(View.GONE);
                    } else {
                        setC1Lay(prePrice2, price2);
                    }
                } else {
                    setC1Lay(price2, prePrice2);
                }
            } else {
                setC1Lay(price, prePrice);
                if (ABTextUtil.isEmptyInt(price2)) {
                    if (ABTextUtil.isEmptyInt(prePrice2)) {
                        layC2.setVisibility(View.GONE);
                    } else {
                        setC2Lay(prePrice2, price2);
                    }
                } else
                    setC2Lay(price2, prePrice2);

            }
        }
        // Tags are joined with the 、 separator, so classTag "a|b" and orderTag "c" give "a、b、c".
        // The pipe is escaped because replaceAll takes a regex, where a bare | would match the
        // empty string.
        StringBuilder sb = new StringBuilder();
        String classTag = recruitClass.getClassTag();
        if (!TextUtils.isEmpty(classTag)) {
            sb.append(classTag.replaceAll("\\|", "、"));
        }
        String orderTag = recruitClass.getOrderTag();
        if (!TextUtils.isEmpty(orderTag)) {
            // The separator is added only when class tags came first, so an order tag on its own
            // gets no leading 、.
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(orderTag);
        }
        tvInfo.setText(sb);
        tvPlace.setText(recruitClass.getAddress());
    }

    /**
     * With an empty prePrice, only price is shown and the old-price label is hidden. Otherwise
     * prePrice becomes the shown price and price the struck-through original: price 200 with
     * prePrice 150 shows ￥150 beside 原价200. The label's visibility is set in both branches, so a
     * reused view never keeps a stale state.
     */
    private void setC2Lay(String price, String prePrice) {
        if (ABTextUtil.isEmptyInt(prePrice)) {
            tvPriceC2Old.setVisibility(GONE);
            tvPriceC2.setText(String.format("￥%s", price));
        } else {
            tvPriceC2.setText(String.format("￥%s", prePrice));
            tvPriceC2Old.setText(String.format("原价%s", price));
            tvPriceC2Old.setVisibility(VISIBLE);
            tvPriceC2Old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceC2Old.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Same rule as setC2Lay, applied to the C1 row's two labels.
     */
    private void setC1Lay(String price, String prePrice) {
        if (ABTextUtil.isEmptyInt(prePrice)) {
            tvPriceC1Old.setVisibility(GONE);
            tvPriceC1.setText(String.format("￥%s", price));
        } else {
            tvPriceC1.setText(String.format("￥%s", prePrice));
            tvPriceC1Old.setText(String.format("原价%s", price));
            tvPriceC1Old.setVisibility(VISIBLE);
            tvPriceC1Old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceC1Old.getPaint().setAntiAlias(true);
        }
    }
}
