/*
 * Binds IndexModel items to rows of a list or grid. getView inflates the grid or the list row
 * layout depending on the GRID_VIEW flag in the Paper store. It caches the row's child views in a
 * ViewHolder kept in the view tag, then fills in a rounded copy of the item's drawable plus the
 * name, caption and duration text. Clicks handed to onClick are passed on to itemClickListener.
 */
package com.bralavio.audiogeetabangla.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bralavio.audiogeetabangla.Common.Common;
import com.bralavio.audiogeetabangla.Interface.ItemClickListener;
import com.bralavio.audiogeetabangla.Model.IndexModel;
import com.bralavio.audiogeetabangla.R;

import io.paperdb.Paper;

import java.util.ArrayList;

public class IndexAdapter extends ArrayAdapter<IndexModel> implements View.OnClickListener{
    private ItemClickListener itemClickListener;
    private Context context;

    /**
     * Keeps the list given to the constructor; getView reads items through getItem instead.
     */
    ArrayList<IndexModel> itemArrayList;
    /**
     * Shared by every getView call and overwritten on each one, so it only holds the row currently
     * being bound.
     */
    ViewHolder holder;

    @Override
    public void onClick(View v) {
        itemClickListener.onClick(v, false);
    }

    /**
     * Holds the row's child views so a recycled row takes them from its tag instead of calling
     * findViewById again.
     */
    public class ViewHolder {
        TextView chapterName;
        TextView ChapterCaption;
        TextView ChapterDuration;
        ImageView itemImage;
        LinearLayout customItemId;
    }

    public IndexAdapter (Context ctx, ArrayList<IndexModel> chapterList){
        // The layout passed here is not what rows use, because getView is overridden and does its
        // own inflation.
        super(ctx, R.layout.custom_index_list, chapterList);
        this.itemArrayList = chapterList;
        this.context = ctx;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        IndexModel currentItem = getItem(position);
        View view = convertView;

        if (view == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Read only when a new row is inflated, with grid as the default. Recycled rows keep
            // the layout they were first built with, so a changed setting shows fully only once
            // rows are inflated afresh.
            boolean enableGrid = Paper.book().read(Common.GRID_VIEW, true);
            if (enableGrid)
                view = inflater.inflate(R.layout.custom_index_grid, parent, false);
            else
                view = inflater.inflate(R.layout.custom_index_list, parent, false);

            holder = new ViewHolder();
            holder.chapterName = view.findViewById(R.id.chapter_name);
            holder.ChapterCaption = view.findViewById(R.id.chapter_caption);
            holder.ChapterDuration = view.findViewById(R.id.item_total_duration);
            holder.itemImage = view.findViewById(R.id.itemImage);
            holder.customItemId = view.findViewById(R.id.custom_item_id);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        if (currentItem != null) {
            Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), currentItem.getImages());
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), imageBitmap);
            // The radius is one fifteenth of the longer side, so rounding scales with the image;
            // e.g. a 300x200 bitmap gets a 20 px radius.
            roundedDrawable.setCornerRadius(Math.max(imageBitmap.getWidth(), imageBitmap.getHeight()) / 15.0f);
            holder.itemImage.setImageDrawable(roundedDrawable);
            holder.chapterName.setText(currentItem.getChapterName());
            holder.ChapterCaption.setText(currentItem.getChapterCaption());
            holder.ChapterDuration.setText(currentItem.getChapterDuration());
            holder.chapterName.setSelected(true);
            holder.ChapterCaption.setSelected(true);
        } else {
            // A null item leaves a recycled row showing whatever it last displayed.
            Log.d("Adapter","Data not set in image and tex");
        }


        return view;
    }
}
