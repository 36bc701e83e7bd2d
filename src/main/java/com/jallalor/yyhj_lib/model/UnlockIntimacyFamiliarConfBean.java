/*
 * Holds one unlock entry as a pair of double thresholds, familiar and intimacy, both reading 0.0
 * until set.
 */
package com.jallalor.yyhj_lib.model;

public class UnlockIntimacyFamiliarConfBean {
    private double familiar;
    private double intimacy;

    public double getFamiliar() {
        return familiar;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public void setFamiliar(double familiar) {
        this.familiar = familiar;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }
}
