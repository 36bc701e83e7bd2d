/*
 * Builds by hand the view tree a generated binding expects for the profile info layout. It then
 * binds a profile view model and checks that the display name reaches the edit field and that the
 * label is found by its id. The root's layout tag and the field's binding tag are how the binding
 * constructor finds those views; the guideline and label are found by id.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.linecorp.linesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import profile.ProfileViewModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileBindingTest {

    @Test
    public void theViewModelsDisplayNameIsWrittenIntoTheNameField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the views of profile_info_fragment as the data-binding compiler tags them
        ConstraintLayout root = new ConstraintLayout(activity);
        root.setTag("layout/profile_info_fragment_0");
        EditText nameEdit = new EditText(activity);
        nameEdit.setTag("binding_1");
        Guideline guide = new Guideline(activity);
        guide.setId(R.id.displayNameGuide);
        TextView nameLabel = new TextView(activity);
        nameLabel.setId(R.id.nameLabel);
        root.addView(nameEdit);
        root.addView(guide);
        root.addView(nameLabel);

        // A null binding component is passed, and the tagged root is the only view given.
        ProfileInfoDisplayNameBinding binding = new ProfileInfoDisplayNameBinding(null, root);
        ProfileViewModel viewModel = new ProfileViewModel();
        viewModel.getDisplayName().setValue("Mika");
        binding.setViewModel(viewModel);
        // Bindings are applied lazily; executePendingBindings runs them now so the text is set
        // before the assertion.
        binding.executePendingBindings();

        assertEquals("Mika", binding.nameEdit.getText().toString());
        assertEquals(nameLabel, binding.nameLabel);
    }
}
