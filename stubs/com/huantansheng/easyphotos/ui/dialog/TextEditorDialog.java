// Stand-in for EasyPhotos' text sticker editor: a dialog with the sticker's text in an input field; OK writes the
// new text back to the sticker.
package com.huantansheng.easyphotos.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.huantansheng.easyphotos.models.sticker.view.TextSticker;

public class TextEditorDialog extends DialogFragment {
    private TextSticker sticker;

    public static void show(FragmentManager manager, TextSticker sticker) {
        TextEditorDialog dialog = new TextEditorDialog();
        dialog.sticker = sticker;
        dialog.show(manager, "TextEditorDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        input.setText(sticker.getText());
        return new AlertDialog.Builder(requireContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> sticker.setText(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
