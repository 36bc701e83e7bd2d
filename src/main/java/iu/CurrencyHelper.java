package iu;

import java.util.ArrayList;
import java.util.List;

/**
 * Currencies of the web checkout recharge page (RechargeCommerceFrag): the checkout pays in the
 * currency the page asks for, so the list holds that one code.
 */
public final class CurrencyHelper {

    private CurrencyHelper() {
    }

    public static List<String> getCurrencyList(String currency) {
        List<String> currencies = new ArrayList<>();
        currencies.add(currency);
        return currencies;
    }
}
