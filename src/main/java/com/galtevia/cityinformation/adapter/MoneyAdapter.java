/*
 * Shows wallet balance history in a RecyclerView, one row per WalletBean.BalanceDetail, with its
 * time, amount and description. The adapter keeps the list passed in by reference, so the owner
 * changes rows by editing that list and notifying the adapter. A null list shows no rows.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.WalletBean;

import java.util.List;

public class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.MoneyViewHolder> {
    private Context context;
    private List<WalletBean.BalanceDetail> mList;

    public MoneyAdapter(Context context, List<WalletBean.BalanceDetail> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public MoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_money_list, parent, false);
        MoneyViewHolder viewHolder = new MoneyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MoneyViewHolder viewHolder, int position) {
        // Each value goes into its TextView as the getter returns it; the amount is not formatted
        // here.
        WalletBean.BalanceDetail moneyList=mList.get(position);
        viewHolder.mMoneyTime.setText(moneyList.getTime());
        viewHolder.mMoney.setText(moneyList.getMoney());
        viewHolder.mMoneyContent.setText(moneyList.getContent());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Finds the three text views once per inflated row, so binding only sets text.
     */
    public class MoneyViewHolder extends RecyclerView.ViewHolder {
        TextView mMoney;
        TextView mMoneyContent;
        TextView mMoneyTime;


        public MoneyViewHolder(View itemView) {
            super(itemView);
            mMoney = (TextView) itemView.findViewById(R.id.text_item_money_dec);
            mMoneyContent= (TextView) itemView.findViewById(R.id.text_item_money_dec_content);
            mMoneyTime= (TextView) itemView.findViewById(R.id.text_item_money_dec_time);
        }
    }
}
