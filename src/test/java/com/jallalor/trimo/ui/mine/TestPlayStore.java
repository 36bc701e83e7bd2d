/*
 * A BillingClient stub that RechargeTest assigns to the recharge screen after an order exists. It
 * reports a ready, connected client and finishes startConnection at once with OK. It records each
 * consumed purchase token in consumed and answers OK, and queryPurchasesAsync returns an empty
 * list. launchBillingFlow, the feature check, the dialogs and acknowledgePurchase answer
 * BILLING_UNAVAILABLE. The remaining async queries never call their listener.
 */
package com.jallalor.trimo.ui.mine;

import android.app.Activity;

import com.android.billingclient.api.*;

/**
 * The Play store as a test plays it after buying: connected, and consuming the purchase the test
 * made. Anything else answers that billing is unavailable, as the device's missing store does.
 */
final class TestPlayStore extends BillingClient {
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    private static final BillingResult NONE = BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE).build();
    /**
     * Tokens in the order consume was called. RechargeTest compares this with a one-token list, so
     * a second consume would fail it.
     */
    final java.util.List<String> consumed = new java.util.ArrayList<>();

    @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // The listener runs synchronously on the calling thread, before consumeAsync returns.
        consumed.add(params.getPurchaseToken());
        listener.onConsumeResponse(OK, params.getPurchaseToken());
    }
    @Override public boolean isReady() { return true; }
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    /**
     * Setup completes inside the call, so code waiting for the connection goes on without a looper
     * step.
     */
    @Override public void startConnection(BillingClientStateListener listener) { listener.onBillingSetupFinished(OK); }
    @Override public void endConnection() { }
    @Override public BillingResult isFeatureSupported(String feature) { return NONE; }
    /**
     * No purchase screen can run under the test. Payment is delivered by calling the screen's
     * listener directly instead.
     */
    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return NONE; }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return NONE; }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return NONE; }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return NONE; }
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { l.onAcknowledgePurchaseResponse(NONE); }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
    @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
    /**
     * An empty list means there are no earlier purchases for the app to find.
     */
    @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { l.onQueryPurchasesResponse(OK, new java.util.ArrayList<>()); }
}
