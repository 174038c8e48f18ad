/*
 * Gson fills the serialized fields, while the transient ones are derived on the client and skipped
 * by Gson. Callers must run saveRewardAll first, then calculateMoneyKW and calculateMoneyKWOld,
 * then calculateTextForMoney, because each step reads what the one before it stored. The results
 * are the two spanned money texts the list shows, with the unit letter sized apart from the
 * number.
 */
package com.dorvivia.app.appcamp;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import androidx.annotation.Keep;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * One offer of the offers answer (gx/ol/v1), read by Gson. Its coins are the sum of its tasks'
 * rewards; a multiple above 1 multiplies them. The amounts are shown in K (thousand) or W (ten
 * thousand) units.
 */
@Keep
public class CpOfferData {

    /** One step of the offer and the coins it gives. */
    @Keep
    public static class Task {
        public long reward;
    }

    private String name;
    private String icon;
    private ArrayList<String> tags;
    /** 1: shown as a hot offer. */
    private int top;
    /** 1: a luck offer. */
    private int luck;
    /** Reward multiple; above 1 the offer is boosted. */
    private int multiple;
    /** "1": closed for now; sorted after the open offers. */
    private String isClosed;
    private ArrayList<Task> tasks;

    /**
     * transient keeps these out of Gson, so each parsed offer starts with 0 or null here until the
     * calculate methods run.
     */
    private transient int itemType;
    private transient long rewardAll;
    private transient String moneyKW;
    private transient String moneyKWOld;
    private transient CharSequence allMoney_K_W_Text_NewUi;
    private transient CharSequence allMoney_K_W_Text_OldUi;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public int getMultiple() {
        return multiple;
    }

    public boolean loadTop() {
        return top == 1;
    }

    public boolean loadLuck() {
        return luck == 1;
    }

    public boolean loadIsMultiple() {
        return multiple > 1;
    }

    public String isClosed() {
        return isClosed;
    }

    public void setClosed(String closed) {
        this.isClosed = closed;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /** Sums the coins of all tasks. */
    public void saveRewardAll() {
        long all = 0;
        // A missing task list or null entries add nothing, so an offer without tasks sums to 0.
        if (tasks != null) {
            for (Task task : tasks) {
                if (task != null) {
                    all += task.reward;
                }
            }
        }
        rewardAll = all;
    }

    /** The coins with the multiple applied, in K/W units. */
    public void calculateMoneyKW() {
        // Multiple 2 with rewardAll 1500 gives 3000, shown as "3K"; a multiple of 0 or 1 leaves
        // the sum as it is.
        moneyKW = toKW(loadIsMultiple() ? rewardAll * multiple : rewardAll);
    }

    /** The coins without the multiple, in K/W units. */
    public void calculateMoneyKWOld() {
        moneyKWOld = toKW(rewardAll);
    }

    /**
     * Builds the two money texts, number and unit each at its own size in px: the new one (with the
     * multiple) at numberSize/unitSize, the old one at oldNumberSize/oldUnitSize. In the new look
     * the old amount beside a boosted one is struck through.
     */
    public void calculateTextForMoney(int numberSize, int unitSize, int oldNumberSize, int oldUnitSize, boolean newUi) {
        // If the calculate methods have not run yet, the texts are null and sized shows "0" in
        // their place.
        allMoney_K_W_Text_NewUi = sized(moneyKW, numberSize, unitSize);
        SpannableString old = sized(moneyKWOld, oldNumberSize, oldUnitSize);
        if (newUi && loadIsMultiple()) {
            old.setSpan(new StrikethroughSpan(), 0, old.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        allMoney_K_W_Text_OldUi = old;
    }

    public CharSequence getAllMoney_K_W_Text_NewUi() {
        return allMoney_K_W_Text_NewUi;
    }

    public CharSequence getAllMoney_K_W_Text_OldUi() {
        return allMoney_K_W_Text_OldUi;
    }

    /** 950 gives "950", 1500 gives "1.5K", 25000 gives "2.5W" (two decimals at most, cut). */
    private static String toKW(long coins) {
        // Sums of 10000 and up use W, 1000 to 9999 use K, and smaller sums stay plain; negative
        // sums also fall through as plain numbers.
        if (coins >= 10000) {
            return scaled(coins, 10000) + "W";
        }
        if (coins >= 1000) {
            return scaled(coins, 1000) + "K";
        }
        return String.valueOf(coins);
    }

    private static String scaled(long coins, long unit) {
        // 1999 / 1000 is 1.999, cut to 1.99 and shown as "1.99K". 10000 gives 1.00, stripped to
        // "1". toPlainString prints 100000 as "10" instead of the "1E+1" that stripTrailingZeros
        // alone would give.
        return BigDecimal.valueOf(coins).divide(BigDecimal.valueOf(unit), 2, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }

    private static SpannableString sized(String text, int numberSize, int unitSize) {
        SpannableString span = new SpannableString(text == null ? "0" : text);
        // unitStart marks where the unit letter begins: for "1.5K" it moves from 4 to 3. For "950"
        // the last character is a digit, so it stays at 3 and the whole text gets numberSize.
        int unitStart = span.length();
        if (unitStart > 0 && !Character.isDigit(span.charAt(unitStart - 1))) {
            unitStart--;
        }
        span.setSpan(new AbsoluteSizeSpan(numberSize), 0, unitStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A unit size span is added only when a unit letter exists.
        if (unitStart < span.length()) {
            span.setSpan(new AbsoluteSizeSpan(unitSize), unitStart, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
