/*
 * Shows a dialog with the details of one recruit class. newInstance packs the class, a city and a
 * range into the arguments bundle, and initView reads them back to fill the title, city, range,
 * address, tag line and price rows. bindPrices uses the class's drtype to pick which of the C1 and
 * C2 price rows to show, and fills each row through bindPriceC1 or bindPriceC2. Each row shows
 * either a single price or a current price beside a struck-through original. The recruitClass
 * field is set in initView and read by bindTagInfo and bindPrices, so initView must set it before
 * either of them runs.
 */
package com.teltebex.lili.fragment.recruit;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltebex.lili.bean.data.RecruitClass;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.DecimalUtil;
import com.teltebex.lili.widget.auto.AutoPercentRelativeLayout;

public class RecruitClassDetailFragment extends BaseDialogFragment {
    
    @BindView(R.id.title) TextView title;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_city) TextView tvCity;
    @BindView(R.id.tv_info) TextView tvInfo;
    
    @BindView(R.id.tv_c1) TextView tvC1;
    @BindView(R.id.tv_price_c1) TextView tvPriceC1;
    @BindView(R.id.tv_price_c1_old) TextView tvPriceC1Old;
    @BindView(R.id.tv_c2) TextView tvC2;
    @BindView(R.id.tv_price_c2) TextView tvPriceC2;
    @BindView(R.id.tv_price_c2_old) TextView tvPriceC2Old;
    @BindView(R.id.lay_c1) AutoPercentRelativeLayout layC1;
    @BindView(R.id.lay_c2) AutoPercentRelativeLayout layC2;
    
    @BindView(R.id.tv_range_title) TextView tvRangeTitle;
    @BindView(R.id.tv_range) TextView tvRange;
    @BindView(R.id.tv_address_title) TextView tvAddressTitle;
    @BindView(R.id.tv_address) TextView tvAddress;
    
    /**
     * Holds the parcel read from the "data" argument; getDrtype or getClassTag on it throws
     * NullPointerException if it has not been set yet.
     */
    private RecruitClass recruitClass;
    
    /**
     * The values go in the arguments Bundle rather than into fields, so they survive the framework
     * recreating the fragment; the keys "data", "city" and "range" must match the ones initView
     * reads.
     */
    public static RecruitClassDetailFragment newInstance(RecruitClass rc, String city, String range) {
        Bundle args = new Bundle();
        args.putParcelable("data", rc);
        args.putString("city", city);
        args.putString("range", range);
        RecruitClassDetailFragment fragment = new RecruitClassDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fr_recruit_class_detail);
        return mView;
    }
    
    /**
     * Precondition: the fragment was built through newInstance, so getArguments() and its "data"
     * entry are present when this hook runs.
     */
    @Override
    protected void initView() {
        title.setText("招生班型详情");
        Bundle bundle = getArguments();
        recruitClass = bundle.getParcelable("data");
        tvTitle.setText(recruitClass.getClassName());
        tvCity.setText(bundle.getString("city"));
        tvRange.setText(bundle.getString("range"));
        tvAddress.setText(recruitClass.getAddress());
        bindTagInfo();
        bindPrices();
    }
    
    /**
     * With drtype 3 one price is shown in the C1 row, relabelled "C1/C2", and the C2 row is
     * hidden. With drtype 2, price and prePrice go to the C2 row and price2 and prePrice2 go to
     * the C1 row. Any other drtype does the reverse. For example, drtype 1 with price2 and
     * prePrice2 both reported empty by isEmptyInt shows only the C1 row, filled from price and
     * prePrice.
     */
    private void bindPrices() {
        int drtype = recruitClass.getDrtype();
        String price1 = DecimalUtil.formatMoneyFen(recruitClass.getPrice());
        String prePrice1 = DecimalUtil.formatMoneyFen(recruitClass.getPrePrice());
        if (drtype == 3) {
            tvC1.setText("C1/C2");
            layC2.setVisibility(View.GONE);
            bindPriceC1(price1, prePrice1);
        } else {
            // Formatted only in this branch, because drtype 3 never reads the second pair of
            // prices.
            String price2 = DecimalUtil.formatMoneyFen(recruitClass.getPrice2());
            String prePrice2 = DecimalUtil.formatMoneyFen(recruitClass.getPrePrice2());
            if (drtype == 2) {//c2/c1
                bindPriceC2(price1, prePrice1);
                if (ABTextUtil.isEmptyInt(price2)) {
                    if (ABTextUtil.isEmptyInt(prePrice2)) {
                        layC1.setVisibility(View.GONE);
                    } else {
                        bindPriceC1(prePrice2, price2);
                    }
                } else {
                    bindPriceC1(price2, prePrice2);
                }
            } else {//c1/c2
                bindPriceC1(price1, prePrice1);
                // The second row is hidden only when both second-pair values count as empty; if
                // either one has a value, the row stays visible.
                if (ABTextUtil.isEmptyInt(price2)) {
                    if (ABTextUtil.isEmptyInt(prePrice2)) {
                        layC2.setVisibility(View.GONE);
                    } else {
                        bindPriceC2(prePrice2, price2);
                    }
                } else {
                    bindPriceC2(price2, prePrice2);
                }
            }
        }
    }
    
    /**
     * Joins classTag, with each '|' replaced by the U+3001 ideographic comma, and orderTag, with
     * one more such comma between them. The label prefix is added only when at least one tag was
     * appended, so with both tags null or empty the info text is set empty. For example, classTag
     * "A|B" and orderTag "C" give the label followed by A、B、C.
     */
    private void bindTagInfo() {
        StringBuilder sb = new StringBuilder();
        String classTag = recruitClass.getClassTag();
        if (!TextUtils.isEmpty(classTag)) {
            // replaceAll takes a regex, so the pipe must be escaped; an unescaped "|" is an empty
            // alternation that matches at every position.
            sb.append(classTag.replaceAll("\\|", "\u3001"));
        }
        String orderTag = recruitClass.getOrderTag();
        if (!TextUtils.isEmpty(orderTag)) {
            if (sb.length() > 0) {
                sb.append("\u3001");
            }
            sb.append(orderTag);
        }
        if (sb.length() > 0) {
            sb.insert(0, "特色：");
        }
        tvInfo.setText(sb);
    }
    
    /**
     * When isEmptyInt reports prePrice empty, only price is shown and the old-price view is
     * hidden. Otherwise prePrice becomes the main figure and price is shown as the original price.
     */
    private void bindPriceC2(String price, String prePrice) {
        if (ABTextUtil.isEmptyInt(prePrice)) {
            tvPriceC2Old.setVisibility(View.GONE);
            tvPriceC2.setText(String.format("\uffe5%s", price));
        } else {
            tvPriceC2.setText(String.format("\uffe5%s", prePrice));
            tvPriceC2Old.setText(String.format("原价%s", price));
            // Made visible explicitly, because an earlier call on the same view may have set it to
            // GONE.
            tvPriceC2Old.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with the strike-through flag alone, which is why
            // anti-aliasing is switched back on right after.
            tvPriceC2Old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceC2Old.getPaint().setAntiAlias(true);
        }
    }
    
    /**
     * Applies the same rules as bindPriceC2 to the C1 row's views.
     */
    private void bindPriceC1(String price, String prePrice) {
        if (ABTextUtil.isEmptyInt(prePrice)) {
            tvPriceC1Old.setVisibility(View.GONE);
            tvPriceC1.setText(String.format("\uffe5%s", price));
        } else {
            tvPriceC1.setText(String.format("\uffe5%s", prePrice));
            tvPriceC1Old.setText(String.format("原价%s", price));
            tvPriceC1Old.setVisibility(View.VISIBLE);
            tvPriceC1Old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceC1Old.getPaint().setAntiAlias(true);
        }
    }
    
    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The allowing-state-loss variant does not throw when the host's state has already
                // been saved, but the dismissal may then be lost on a restore.
                dismissAllowingStateLoss();
                break;
        }
    }
}
