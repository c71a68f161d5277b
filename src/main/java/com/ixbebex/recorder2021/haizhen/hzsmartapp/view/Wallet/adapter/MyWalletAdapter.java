/*
 * Binds each IncomeList record to an item_mywallet_history row: its status, its event code after a
 * fixed label, its update time and a signed amount. The sign goes in the separate unit view, while
 * the amount is formatted to two decimals behind a currency symbol and styled into the money view
 * by TextSpanUtils.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.IncomeList;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigDecimalUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;

import java.util.List;

public class MyWalletAdapter extends BaseQuickAdapter<IncomeList, BaseViewHolder> {

    public MyWalletAdapter(List<IncomeList> data) {
        super(R.layout.item_mywallet_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeList item) {
        helper.setText(R.id.tvStatus, item.getState());
        helper.setText(R.id.tvIdCard, "事故编号：" + item.getEventCode());
        helper.setText(R.id.tvTime, item.getUpdateTime());
        //行车收益/历史收益的加减
        int addOrSub = item.getAddOrSub();
        TextView tvMoney = helper.getView(R.id.tvMoney);
        TextView tvUnit = helper.getView(R.id.tvUnit);
        // An addOrSub of 0 shows "+" and every other value shows "-"; both branches format and
        // style the amount the same way, so only the unit view differs.
        if (addOrSub == 0) {
            tvUnit.setText("+");
            String numberStr = "¥" + BigDecimalUtils.twoDecimalStr(item.getMoney());
            TextSpanUtils.getBuilder().append(numberStr).newBigdicemal(tvMoney);
        } else {
            tvUnit.setText("-");
            String numberStr = "¥" + BigDecimalUtils.twoDecimalStr(item.getMoney());
            TextSpanUtils.getBuilder().append(numberStr).newBigdicemal(tvMoney);
        }
    }
}
