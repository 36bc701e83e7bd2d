package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The manifest names WkApplication, which is not in the build yet; a plain Application will do here.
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
