// Stand-in for Play services' Owner view over one row of an owners DataHolder (as OwnerBuffer
// hands them out); each getter reads its column of the row.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.people.model.Owner;

public final class iv implements Owner {
    /** The columns of an owners DataHolder, one per Owner getter. */
    public static final String ACCOUNT_NAME = "account_name";
    public static final String DISPLAY_NAME = "display_name";
    public static final String AVATAR_URL = "avatar_url";
    public static final String COVER_PHOTO_URL = "cover_photo_url";
    public static final String IS_DASHER_ACCOUNT = "is_dasher_account";
    public static final String DASHER_DOMAIN = "dasher_domain";
    public static final String PLUS_PAGE_ID = "plus_page_id";
    public static final String[] COLUMNS = {ACCOUNT_NAME, DISPLAY_NAME, AVATAR_URL, COVER_PHOTO_URL,
            IS_DASHER_ACCOUNT, DASHER_DOMAIN, PLUS_PAGE_ID};

    private final DataHolder mDataHolder;
    private final int mRow;

    public iv(DataHolder dataHolder, int row) {
        this.mDataHolder = dataHolder;
        this.mRow = row;
    }

    @Override
    public final String getAccountName() {
        return this.mDataHolder.getString(ACCOUNT_NAME, this.mRow);
    }

    @Override
    public final String getDisplayName() {
        return this.mDataHolder.getString(DISPLAY_NAME, this.mRow);
    }

    @Override
    public final String getAvatarUrl() {
        return this.mDataHolder.getString(AVATAR_URL, this.mRow);
    }

    @Override
    public final String getCoverPhotoUrl() {
        return this.mDataHolder.getString(COVER_PHOTO_URL, this.mRow);
    }

    @Override
    public final int isDasherAccount() {
        return this.mDataHolder.getInteger(IS_DASHER_ACCOUNT, this.mRow);
    }

    @Override
    public final String getDasherDomain() {
        return this.mDataHolder.getString(DASHER_DOMAIN, this.mRow);
    }

    @Override
    public final String getPlusPageId() {
        return this.mDataHolder.getString(PLUS_PAGE_ID, this.mRow);
    }

    /**
     * Fixed at true here, even after the DataHolder closes; Play services' buffer rows turn false
     * once their holder is closed.
     */
    @Override
    public final boolean isDataValid() {
        return true;
    }

    /**
     * Returns this row, still bound to the DataHolder, where Play services' freeze gives a
     * detached copy.
     */
    @Override
    public final Owner freeze() {
        return this;
    }
}
