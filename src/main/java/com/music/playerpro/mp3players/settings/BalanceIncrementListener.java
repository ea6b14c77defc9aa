/*
 * Raises the balance value of an AudioBalancePreference by a step of 5, saves it, then applies it
 * to the preference's target.
 */
package com.music.playerpro.mp3players.settings;

import android.view.View;

final class BalanceIncrementListener implements View.OnClickListener {
    final AudioBalancePreference balancePreference;

    BalanceIncrementListener(AudioBalancePreference preference) {
        this.balancePreference = preference;
    }

    @Override
    public final void onClick(View view) {
        // At 100 a click does nothing; otherwise the step is capped, e.g. 97 becomes min(100, 102)
        // = 100.
        if (this.balancePreference.balance < 100) {
            this.balancePreference.balance = Math.min(100, this.balancePreference.balance + 5);
            this.balancePreference.storeBalance(this.balancePreference.balance);
            AudioBalancePreference.applyBalance(this.balancePreference.balance, this.balancePreference.balanceTarget);
        }
    }
}
