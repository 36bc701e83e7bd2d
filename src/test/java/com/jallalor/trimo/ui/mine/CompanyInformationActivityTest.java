/*
 * Checks that the company page shows each label directly followed by its value, with nothing in
 * between, for the name and the email.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyInformationActivityTest {

    @Test
    public void theCompanyPageShowsEachLabelWithItsValue() {
        CompanyInformationActivity activity = Robolectric.buildActivity(CompanyInformationActivity.class).setup().get();
        assertEquals(activity.getString(com.jallalor.trimo.R.string.company_name_maohao) + "Sample Works Ltd",
                activity.companyNameView.getText().toString());
        assertEquals(activity.getString(com.jallalor.trimo.R.string.company_email_maohao) + "contact@sample.example",
                activity.companyEmailView.getText().toString());
    }
}
