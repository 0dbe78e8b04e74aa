package com.cydatra.englishconversation.talkandtranslate.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.models.ModelClass;

/**
 * Dialog for editing an item of the list
 */
public class EditItemDialogFragment extends DialogFragment {
    /**
     * Key of the argument that sets the item to be edited
     */
    static final String ITEM_KEY = "item";

    /**
     * Key of the argument that sets the position of the item to be edited
     */
    static final String ITEM_POSITION = "position";
    private AppCompatButton btnClose;
    /**
     * Listener for the actions in this dialog
     */
    private ItemActionsListener listener;

    /**
     * Container for the item {@link EditText}
     */
    private EditText itemTextContainer;
    private ImageButton btnCopy;
    private ImageButton btnSave;
    private ImageButton btnDelete;
    private ImageButton btnShare;

    /**
     * Position of the item to be edited
     */
    private int position;

    /**
     * Sets the listener for this dialog's actions
     *
     * @param listener the new {@link ItemActionsListener}
     */
    void setListener(ItemActionsListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built on the hosting activity, so it is only valid while the fragment is
        // attached.
        Dialog dialog = new Dialog(getActivity());
        if (dialog.getWindow() != null) {
            // requestFeature must run before setContentView, or the platform throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setContentView(R.layout.dialog_edit);

        itemTextContainer = dialog.findViewById(R.id.edit_text);

        btnCopy = dialog.findViewById(R.id.btn_dialog_copy);
        btnSave = dialog.findViewById(R.id.btn_dialog_save);
        btnDelete = dialog.findViewById(R.id.btn_dialog_delete);
        btnShare = dialog.findViewById(R.id.btn_dialog_share);
        btnClose = dialog.findViewById(R.id.btn_dialog_close);


        // Listeners are wired before position is read from the arguments; this works because
        // handlers read position when clicked.
        setupClickListeners();


        ModelClass item;

        // Without arguments the dialog edits a blank ModelClass at position 0.
        Bundle extras = getArguments();
        if (extras != null) {
            // The argument must hold a ModelClass under ITEM_KEY, otherwise the cast throws
            // ClassCastException.
            item = (ModelClass) extras.get(ITEM_KEY);
            position = extras.getInt(ITEM_POSITION);

        } else {
            item = new ModelClass();
            position = 0;
        }

        // append leaves the cursor after the existing text.
        itemTextContainer.append(item.getTranslationTo());


        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The width and height are applied after show() so they take effect on the displayed
        // window.
        dialog.show();
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Setup click listeners for the buttons of the dialog
     */
    private void setupClickListeners() {

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copy and save refuse empty text with a toast; delete and share do not check the
                // text.
                if (itemTextContainer.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "No Text Found", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (listener != null) {
                    String copyText = itemTextContainer.getText().toString();
                    listener.copyContent(copyText);

                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemTextContainer.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "No Text Found", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (listener != null) {
                    // The listener gets the edited text plus the original position, so it must
                    // still refer to the same item.
                    listener.saveItem(position, itemTextContainer.getText().toString());
                }
                Dialog dialog = getDialog();
                dialog.dismiss();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete and share pass only the position; any unsaved edits in the text box are
                // ignored. A dialog restored after a rotation has no listener and only closes.
                if (listener != null) {
                    listener.deleteItem(position);
                }
                if (getDialog() != null) getDialog().dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.shareContent(position);
                }
                if (getDialog() != null) getDialog().dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses without calling the listener, so edits are discarded.
                dismiss();
            }
        });
    }

    /**
     * The Interface for communicating the actions performed in this dialog to the interested
     * components
     */
    public interface ItemActionsListener {

        /**
         * Called when the item is to be deleted
         *
         * @param position the position of the item
         */
        void deleteItem(int position);

        /**
         * Called when the item has been edited
         *
         * @param position          the position of the edited item
         * @param editedMessageText the new value of the item's text
         */
        void saveItem(int position, String editedMessageText);

        /**
         * Called when the item is to be shared
         *
         * @param position the position of the item to share
         */
        void shareContent(int position);


        /**
         * Receives the current text from the edit box, not a position.
         */
        void copyContent(String copyText);
    }
}
