/*
 * Reports the item count and the index of the checked item for views whose items ViewStateUtil can
 * list.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class SelectionProbe extends ProbeBase
{
   private final String ITEM_COUNT_KEY = "wItemCount";
   private final String SELECTED_ITEM_KEY = "wSelectedItem";

   public SelectionProbe()
   {
      super(UUID.fromString("55FE907D-772F-4a45-9527-38964A9048B7"));
      supportedProperties.add(ITEM_COUNT_KEY);
      supportedProperties.add(SELECTED_ITEM_KEY);
   }

   private int itemCount(View v)
   {
      return ViewStateUtil.itemCount(v);
   }

   private int selectedIndex(View v)
   {
      int index = -1;
      int count = ViewStateUtil.itemCount(v);
      // The loop does not stop at the first hit, so the last checked item wins. With items 1 and 3
      // checked the result is 3, and with none it stays -1.
      for (int i = 0; i < count; i++)
      {
         View item = ViewStateUtil.itemAt(v, i);
         if (item != null && ViewStateUtil.isChecked(item))
         {
            index = i;
         }
      }
      return index;
   }

   /**
    * Unknown keys return null.
    */
   public Object read(View v, String propertyName, Object[] args)
   {
      Object result = null;
      if (ITEM_COUNT_KEY.equalsIgnoreCase(propertyName))
      {
         result = itemCount(v);
      }
      else if (SELECTED_ITEM_KEY.equalsIgnoreCase(propertyName))
      {
         result = selectedIndex(v);
      }
      return result;
   }
}
