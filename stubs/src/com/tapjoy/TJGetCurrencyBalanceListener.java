// Stand-in for the Tapjoy SDK (not served): result of Tapjoy.getCurrencyBalance.
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
