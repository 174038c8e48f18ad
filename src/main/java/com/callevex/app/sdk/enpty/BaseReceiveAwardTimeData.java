/*
 * Holds a reply whose data payload carries award amounts, a multiple, an offer count and a
 * first-reward flag, on top of the shared status fields it inherits.
 */
package com.callevex.app.sdk.enpty;

public class BaseReceiveAwardTimeData extends PlayReturnData {


    public static final class ReceiveAwardTimeData {
        public String multiple;
        public String mgold;

        // 1 means the first offer reward applies
        public int fistReward;
        public int offerNum;
        public String gold;

        /**
         * Any value other than 1, including the default 0, gives false.
         */
        public boolean loadIsOfferFistReward() {
            return fistReward == 1;
        }

        @Override
        public String toString() {
            return "ReceiveAwardTimeData{multiple='" + this.multiple + '\'' + ", mgold='" + this.mgold + '\'' + ", gold='" + this.gold + '\'' + ", fistReward=" + this.fistReward + ", offerNum=" + this.offerNum + '}';
        }
    }

    public ReceiveAwardTimeData data;
}
