/*
 * Makes the tapped amount the only selected entry in the withdraw amount list and refreshes the
 * affected rows.
 */
package calmevex.ui;

import android.view.View;

import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;
import com.jalbero.tasks.model.LYAmountInfo;

public class WithdrawItemClickListener implements View.OnClickListener {

    public final LYCplWithdrawMoneyDialog.AmountAdapter owner;

    public final int position;

    public WithdrawItemClickListener(LYCplWithdrawMoneyDialog.AmountAdapter owner, int position) {
        this.owner = owner;

        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Every entry is cleared first, so only the tapped one stays selected. The old row is
        // refreshed before selectedPosition changes. Tapping the row that is already selected just
        // refreshes it twice.
        for (LYAmountInfo amountInfo : owner.dialog.amounts) {
            amountInfo.selected = false;
        }
        owner.dialog.amounts.get(position).selected = true;
        owner.notifyItemChanged(owner.selectedPosition);
        owner.notifyItemChanged(position);
        owner.selectedPosition = position;
    }
}
