package com.brasaren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one gift row; the byte argument only selects a constructor and is never
 * read.
 */
final class GiftItemViewHolder
{
     ImageView headImage;
     TextView titleText;
     TextView surplusText;
     TextView contentText;
     TextView pickButton;

     private GiftItemViewHolder(GiftItemAdapter adapter)
     {
     }

     GiftItemViewHolder(GiftItemAdapter adapter, byte unused)
     {
         this(adapter);
     }
}
