// Stand-in for PictureSelector 2's PhotoItemSelectedDialog (renamed fork com.ssp.picture, not
// served here): asks whether to take a photo (item 0) or record a video (item 1).
package com.ssp.picture.lib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ssp.picture.lib.listener.OnItemClickListener;

public class PhotoItemSelectedDialog extends DialogFragment {
    private OnItemClickListener onItemClickListener;

    public static PhotoItemSelectedDialog newInstance() {
        return new PhotoItemSelectedDialog();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private String text(String name, String fallback) {
        int id = getResources().getIdentifier(name, "string", requireContext().getPackageName());
        return id == 0 ? fallback : getString(id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {text("picture_photograph", "Photo"), text("picture_record_video", "Video")};
        return new AlertDialog.Builder(requireContext())
                .setItems(items, (dialog, which) -> {
                    if (onItemClickListener != null) {
                        // The view argument is always null in this stub, whereas the library
                        // passes the clicked item's view along with the position.
                        onItemClickListener.onItemClick(null, which);
                    }
                })
                .setNegativeButton(text("picture_cancel", "Cancel"), null)
                .create();
    }
}
