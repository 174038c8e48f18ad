/*
 * Response body for an award-time request: the inherited result fields plus one nested data object
 * whose amounts arrive as strings.
 */
package com.callevex.play.sdk.entity;

public class PlayBaseReceiveAwardTimeData extends PlayReturnData {
    public ReceiveAwardTimeData data;


    public static final class ReceiveAwardTimeData {
        public String cashCoupon;
        public String multiple;
        public String mgold;
        public String gold;
        public int fistReward;//首次解锁奖励
        public int offerNum;

        /**
         * cashCoupon is not included in this text.
         */
        @Override
        public String toString() {
            return "ReceiveAwardTimeData{" +
                    "multiple='" + multiple + '\'' +
                    ", mgold='" + mgold + '\'' +
                    ", gold='" + gold + '\'' +
                    ", fistReward=" + fistReward +
                    ", offerNum=" + offerNum +
                    '}';
        }

        /**
         * Only the value 1 counts as a first-unlock reward; 0 and every other value give false.
         */
        public boolean loadIsOfferFistReward() {
            return fistReward == 1;
        }
    }


}
