/*
 * Binds a list of prebuilt filter thumbnails to a RecyclerView and sends taps back to the owning
 * edit activity. The adapter keeps a reference to the caller's list, so the list's order must
 * match the filter indices that setEffect expects. A change to the list's contents needs the usual
 * RecyclerView notify calls before the next layout.
 */
package com.zennodor.selfiewithdaya.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennodor.selfiewithdaya.R;
import com.zennodor.selfiewithdaya.Selfie_Tech_Edit;

import java.util.ArrayList;

/**
 * One thumbnail per filter; a tap applies the filter at that position through setEffect.
 */
public class Selfie_Tech_Effect_Adapter extends RecyclerView.Adapter<Selfie_Tech_Effect_Adapter.Holder> {
    Selfie_Tech_Edit activity;
    ArrayList<Bitmap> thumbs;

    public Selfie_Tech_Effect_Adapter(Selfie_Tech_Edit activity, ArrayList<Bitmap> thumbs) {
        this.activity = activity;
        this.thumbs = thumbs;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.selfie_tech_effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.thumb.setImageBitmap(thumbs.get(position));
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView thumb;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.thumb);
            // The listener is set once per holder and calls getAdapterPosition at tap time, so a
            // recycled holder reports the item it currently shows, not the one it was created for.
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.setEffect(getAdapterPosition());
                }
            });
        }
    }
}
