package app.collection;

import java.util.ArrayList;
import java.util.List;

/**
 * Currencies offered for the LINE Pay e-wallet on the MifaPay recharge page. The channel pays in the
 * currency the page sets for it, so the list holds that one code.
 */
public final class LinePayCurrencyList {

    private LinePayCurrencyList() {
    }

    public static List<String> of(String currency) {
        List<String> currencies = new ArrayList<>();
        currencies.add(currency);
        return currencies;
    }
}
