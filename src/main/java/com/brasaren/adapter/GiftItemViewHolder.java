/*
 * Holds the five views of one gift row so GiftItemAdapter looks them up once per inflated row.
 */
package com.brasaren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one gift row.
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

     /**
      * The byte argument only selects this package-visible overload.
      */
     GiftItemViewHolder(GiftItemAdapter adapter, byte unused)
     {
         this(adapter);
     }
}
