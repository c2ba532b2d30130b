/*
 * Base adapter that interleaves ad rows with data rows. showAdsAfter sets how many items come
 * before an ad, and showAdsRecurring chooses between one ad and an ad after every such group.
 * getItemCount and getItemViewType give RecyclerView the combined layout. The static helpers let
 * subclasses turn an adapter position back into a data index, or test for an ad slot, from the
 * same two settings.
 */
package com.melmemex.bmi.utils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AbstractAdsAdapter extends RecyclerView.Adapter<MeasureAdapter.MyViewHolder> {

    public static final int AD_TYPE = 0;
    public static final int CONTENT_TYPE = 1;

    // Items shown in the RecyclerView
    private List<?> dataList;
    // Value show ad after n item in Recyclerview
    int showAdsAfter;
    // Check to show Ad recurring after every n item(Ex: after every 15 item will display 1 ad)
    boolean showAdsRecurring;

    /**
     * The list reference is stored as is, so later changes to it alter the counts. showAdsAfter
     * starts at 0 and showAdsRecurring at false, so until a subclass sets them only content rows
     * appear.
     */
    protected AbstractAdsAdapter(List<?> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        if(showAdsAfter == 0) {
            return dataList.size();
        }else {
            if (!showAdsRecurring) { // show ads just one time after numItemAdsAfter
                if (dataList.size() < showAdsAfter) {
                    return dataList.size();
                } else {
                    return dataList.size() + 1;
                }
            } else { // show ads recurring in every numItemAdsAfter
                // Example: 7 items with an ad after every 3 gives 7 / 3 = 2 ads, so 9 rows in all.
                int numOfAds = (dataList.size() > 0 && showAdsAfter > 0 && dataList.size() > showAdsAfter) ?
                        (dataList.size() / showAdsAfter) : 0;
                return dataList.size() + numOfAds;
            }
        }
    }

    @Override
    public int getItemViewType(int currentPosition) {
        if(showAdsAfter == 0) {
            return CONTENT_TYPE;
        }
        int nextPosition = currentPosition + 1;
        if(showAdsRecurring) {
            // With showAdsAfter 3, the positions whose next index is a multiple of 4 are ads: 3,
            // 7, 11 and so on.
            if(currentPosition > 0 && (nextPosition % (showAdsAfter + 1)) == 0) { // (+1) because index from 0
                return AD_TYPE;
            }else {
                return CONTENT_TYPE;
            }
        }else {
            if(nextPosition == (showAdsAfter + 1)) { // + 1 because index from 0
                return AD_TYPE;
            }else {
                return CONTENT_TYPE;
            }
        }
    }

    /**
     * Subtracts the ads that come before the position. Example with 3 and recurring: position 5
     * has (5 + 1) / 4 = 1 ad before it, so it shows item 4.
     */
    public static int getRealIndexInRecordList(int currentPosition, int numItemAdsAfter, boolean isShowAdsRecurring) {
        if(numItemAdsAfter == 0) {
            return currentPosition;
        }
        // When Ads Recurring
        if(isShowAdsRecurring && numItemAdsAfter > 0) {
            int numberOfAdsShown = (currentPosition + 1) / (numItemAdsAfter + 1);
            return currentPosition - numberOfAdsShown;
        }else if(!isShowAdsRecurring && numItemAdsAfter > 0){
            if(currentPosition < numItemAdsAfter) {
                return currentPosition;
            }else {
                return currentPosition - 1;
            }
        }

        // Reached only for a negative numItemAdsAfter.
        return 0;
    }

    /**
     * Static counterpart of getItemViewType: for a positive numItemAdsAfter it marks the same
     * positions as ads.
     */
    public static boolean isAds(int currentPosition, int numItemAdsAfter, boolean isShowAdsRecurring) {
        if(numItemAdsAfter == 0) {
            return false;
        }

        int nextPosition = currentPosition + 1;

        if(currentPosition > 0 && isShowAdsRecurring && numItemAdsAfter > 0) { // Recurring
            if((nextPosition % (numItemAdsAfter + 1)) == 0) {
                return true;
            }else {
                return false;
            }
        }else if(!isShowAdsRecurring && numItemAdsAfter > 0 && currentPosition == (numItemAdsAfter)) {
            return true;
        }

        return false;
    }
}
