/*
 * Shows a preview strip of photos: the first two as plain images, the third blurred with a "+N"
 * count, and every later card hidden. Images are decoded from stored photo data on each bind. The
 * item count is the full list size, so hidden rows still exist but take no space.
 */
package com.melmemex.bmi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.bmi.Model.Photo;
import com.melmemex.bmi.R;

import java.util.List;

public class PhotoAdapter2 extends RecyclerView.Adapter<PhotoAdapter2.MyViewHolder>  {
    private Context mContext;
    private List<Photo> photosList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CardView cardView;
        public TextView morePhoto;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.photo);
            cardView = view.findViewById(R.id.card_view_photo);
            morePhoto = view.findViewById(R.id.more_photo);
        }
    }

    public PhotoAdapter2(Context mContext, List<Photo> photosList) {
        this.mContext = mContext;
        this.photosList = photosList;
    }

    @Override
    public PhotoAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_list_item2, parent, false);

        return new PhotoAdapter2.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoAdapter2.MyViewHolder holder, int position) {
        // A new DbBitmapUtility is created on each bind to turn the photo's stored image into a
        // Bitmap.
        DbBitmapUtility dbBitmapUtility = new DbBitmapUtility();
        Photo photo = photosList.get(position);
        // A photo with no image gets no changes at all, so a recycled holder keeps whatever it
        // last showed.
        if (photo.getPhotoImage() != null) {
            if (position < 2) {
                // A recycled card may have been hidden for a later photo.
                holder.cardView.setVisibility(View.VISIBLE);
                holder.imageView.setImageBitmap(dbBitmapUtility.getImage(photo.getPhotoImage()));
                // Hides the count overlay that a recycled holder may still carry from position 2.
                holder.morePhoto.setVisibility(View.GONE);
            } else if (position == 2) {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.morePhoto.setVisibility(View.VISIBLE);
                Bitmap bitmap = dbBitmapUtility.getImage(photo.getPhotoImage());
                holder.imageView.setImageBitmap(BlurBuilder.blur(mContext, bitmap));
                // N counts the photos beyond the first two, so 5 photos show +3.
                holder.morePhoto.setText("+"+ (photosList.size() - 2));
            } else {
                // Rows after the third collapse with GONE, so they take no space.
                holder.cardView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return photosList.size();
    }

}
