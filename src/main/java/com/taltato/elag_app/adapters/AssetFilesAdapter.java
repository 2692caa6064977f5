/*
 * Shows a list of AssetFile items in a RecyclerView, one row per item with its title and two
 * buttons, share and set ringtone. Rows, views and clicks follow the adapter's list by index.
 * Every click goes through the view holder's single onClick. That method picks one of three
 * optional listeners by the clicked view's id and passes it the row's adapter position. The caller
 * uses that position to look up the item in getAssetFiles.
 */
package com.taltato.elag_app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltato.elag_app.R;
import com.taltato.elag_app.models.AssetFile;

import java.util.ArrayList;

public class AssetFilesAdapter extends RecyclerView.Adapter<AssetFilesAdapter.AssetFileViewHolder> {
    private ArrayList<AssetFile> assetFiles;
    private OnShareClickListener onShareClickListener;
    private OnSetRingtoneClickListener onSetRingtoneClickListener;
    private OnItemClickListener onItemClickListener;


    /**
     * Keeps the caller's list itself rather than a copy and redraws every row. Later changes the
     * caller makes to that list need another notify call before they show.
     */
    public void setAssetFiles(ArrayList<AssetFile> assetFiles) {
        this.assetFiles = assetFiles;
        notifyDataSetChanged();
    }

    public ArrayList<AssetFile> getAssetFiles() {
        return assetFiles;
    }

    public void setOnSetRingtoneClickListener(OnSetRingtoneClickListener onSetRingtoneClickListener) {
        this.onSetRingtoneClickListener = onSetRingtoneClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Unlike setAssetFiles, this does not notify. The list must not be null, because getItemCount
     * calls size on it.
     */
    public AssetFilesAdapter(ArrayList<AssetFile> assetFiles) {
        this.assetFiles = assetFiles;
    }

    @Override
    public AssetFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        return new AssetFileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.a_asset_file_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(AssetFileViewHolder holder, int position) {
        // Only the title is bound here. The buttons keep the listeners set once when the holder
        // was created, so a recycled holder needs no rebinding for clicks.
        holder.assetFileNameTextView.setText(assetFiles.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return assetFiles.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnShareClickListener {
        void onShareClick(int position);
    }

    public interface OnSetRingtoneClickListener {
        void onSetRingtoneClick(int position);
    }



    /**
     * This is an inner class, not static, so onClick reads the adapter's listener fields at click
     * time. A listener set after rows are bound still takes effect.
     */
    class AssetFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatTextView assetFileNameTextView;

        AssetFileViewHolder(View view) {
            super(view);
            assetFileNameTextView = view.findViewById(R.id.asset_file_name_textView);
            AppCompatImageButton shareBtn = view.findViewById(R.id.share_btn);
            AppCompatImageButton setRingtoneBtn = view.findViewById(R.id.set_ringtone_btn);

            // One OnClickListener serves the row root and both buttons, and onClick tells them
            // apart by view id.
            view.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            setRingtoneBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The share and ringtone ids are tested first, and any other id, in practice the row
            // root, goes to the item listener. A null listener means the click is ignored.
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being removed
            // or rebound, and listeners receive that value as is.
            if (v.getId() == R.id.share_btn) {
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(getAdapterPosition());
                }
            } else if (v.getId() == R.id.set_ringtone_btn) {
                if (onSetRingtoneClickListener != null) {
                    onSetRingtoneClickListener.onSetRingtoneClick(getAdapterPosition());
                }
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            }
        }
    }
}
