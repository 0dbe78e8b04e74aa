/*
 * Binds each ModelClass of a caller-owned list to a card and sends the card's taps back through
 * ControlsAdapterlistener with the card's adapter position. Whether a card's controls are open
 * lives in the model's state flag: the holder flips it on a language-row tap and onBindViewHolder
 * reads it back, so recycled views show the right card's controls. Speaking, copying, sharing,
 * deleting and editing are left to the listener; the adapter itself only opens and closes the
 * controls.
 */
package com.cydatra.englishconversation.talkandtranslate.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatra.englishconversation.talkandtranslate.R;
import com.cydatra.englishconversation.talkandtranslate.models.ModelClass;

import java.util.ArrayList;

/**
 * Translation cards of the speak-and-translate screen. A tap on a card's language row opens or
 * closes its controls; a tap on its texts opens the edit dialog.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * This is the same list the caller holds, so items added or removed there appear only after
     * the caller notifies this adapter.
     */
    private final ArrayList<ModelClass> items;
    private final ControlsAdapterlistener listener;

    public RecyclerViewAdapter(FragmentActivity activity, ArrayList<ModelClass> items, ControlsAdapterlistener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_translation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ModelClass item = items.get(position);
        holder.languageFrom.setText(item.getLanguageFrom());
        holder.languageTo.setText(item.getLanguageTo());
        holder.flagFrom.setImageDrawable(item.getInputDrawable());
        holder.flagTo.setImageDrawable(item.getOutputDrawable());
        holder.translationFrom.setText(item.getTranslationFrom());
        holder.translationTo.setText(item.getTranslationTo());
        // Needed on every bind because holders are reused; without it a recycled view would keep
        // the controls of the card it showed before.
        holder.controls.setVisibility(item.isState() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each callback gets the position the holder had when tapped, and the listener reads the card
     * from its own list at that index.
     */
    public interface ControlsAdapterlistener {

        void speakText(View view, int position);

        void copyText(View view, int position);

        void shareText(View view, int position);

        void deleteitem(View view, int position);

        /**
         * Scrolls the list by the given number of pixels.
         */
        void scrollToBottom(int position);

        void onCardTapped(int position);
    }

    /**
     * One click listener serves six views and tells them apart by view id in onClick.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView languageFrom, languageTo, translationFrom, translationTo;
        final ImageView flagFrom, flagTo;
        final View controls;

        ViewHolder(View itemView) {
            super(itemView);
            languageFrom = itemView.findViewById(R.id.tv_language_from);
            languageTo = itemView.findViewById(R.id.tv_language_to);
            flagFrom = itemView.findViewById(R.id.iv_flag_from);
            flagTo = itemView.findViewById(R.id.iv_flag_to);
            translationFrom = itemView.findViewById(R.id.tv_translation_from);
            translationTo = itemView.findViewById(R.id.tv_translation_to);
            controls = itemView.findViewById(R.id.controls);
            itemView.findViewById(R.id.language_row).setOnClickListener(this);
            itemView.findViewById(R.id.texts).setOnClickListener(this);
            itemView.findViewById(R.id.iv_speak).setOnClickListener(this);
            itemView.findViewById(R.id.iv_copy).setOnClickListener(this);
            itemView.findViewById(R.id.iv_share).setOnClickListener(this);
            itemView.findViewById(R.id.iv_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes when the holder is being removed or the list changed before
            // layout. Such a tap is dropped rather than indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                case R.id.language_row:
                    ModelClass item = items.get(position);
                    // The flag is kept in the model, not the view, so it survives the card
                    // scrolling off screen and back.
                    item.setState(!item.isState());
                    controls.setVisibility(item.isState() ? View.VISIBLE : View.GONE);
                    if (item.isState()) {
                        // The controls have not been laid out yet, so they are measured here, with
                        // a width of at most the card's width and no limit on height.
                        controls.measure(View.MeasureSpec.makeMeasureSpec(itemView.getWidth(), View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        // This passes a height in pixels, not a position: controls measuring 120
                        // px ask the listener to scroll by 120 so the opened row is visible.
                        listener.scrollToBottom(controls.getMeasuredHeight());
                    }
                    break;
                case R.id.texts:
                    listener.onCardTapped(position);
                    break;
                case R.id.iv_speak:
                    listener.speakText(view, position);
                    break;
                case R.id.iv_copy:
                    listener.copyText(view, position);
                    break;
                case R.id.iv_share:
                    listener.shareText(view, position);
                    break;
                case R.id.iv_delete:
                    listener.deleteitem(view, position);
                    break;
            }
        }
    }
}
