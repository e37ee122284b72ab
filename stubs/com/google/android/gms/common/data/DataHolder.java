// Stand-in for Play services' DataHolder: a table with named columns, one Bundle per row keyed by
// column name, plus a status code and metadata; it travels in a parcel as field ids 1 to 4.
package com.google.android.gms.common.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.safeparcel.zza;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;

public final class DataHolder extends zza implements Closeable {
    public static final Parcelable.Creator<DataHolder> CREATOR = new Parcelable.Creator<DataHolder>() {
        @Override
        public DataHolder createFromParcel(Parcel parcel) {
            int end = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
            String[] columns = null;
            Bundle[] rows = null;
            int statusCode = 0;
            Bundle metadata = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch (0xffff & header) {
                    case 1:
                        columns = TargetAppLoader.TargetAppPredicate.readStringArray(parcel, header);
                        break;
                    case 2:
                        rows = TargetAppLoader.TargetAppPredicate.readTypedArray(parcel, header, Bundle.CREATOR);
                        break;
                    case 3:
                        statusCode = TargetAppLoader.TargetAppPredicate.readInt(parcel, header);
                        break;
                    case 4:
                        metadata = TargetAppLoader.TargetAppPredicate.readBundle(parcel, header);
                        break;
                    default:
                        TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, header);
                        break;
                }
            }
            TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, end);
            return new DataHolder(columns == null ? new String[0] : columns,
                    rows == null ? new ArrayList<Bundle>() : new ArrayList<Bundle>(Arrays.asList(rows)),
                    statusCode, metadata);
        }

        @Override
        public DataHolder[] newArray(int size) {
            return new DataHolder[size];
        }
    };

    private final String[] columns;
    private final ArrayList<Bundle> rows;
    private final int statusCode;
    private final Bundle metadata;
    private boolean closed;

    /** Holds the rows the builder collected. */
    public DataHolder(Builder builder, int statusCode, Bundle metadata) {
        this(builder.columns, new ArrayList<Bundle>(builder.rows), statusCode, metadata);
    }

    private DataHolder(String[] columns, ArrayList<Bundle> rows, int statusCode, Bundle metadata) {
        this.columns = columns;
        this.rows = rows;
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    /** A builder for a holder with these columns. */
    public static Builder builder(String[] columns) {
        return new Builder(columns);
    }

    /** Number of rows; 0 once closed. */
    public final synchronized int getCount() {
        return this.rows.size();
    }

    /** The byte array in the column of the row, or null when the row has none there. */
    public final synchronized byte[] getByteArray(String column, int row) {
        checkColumnAndRow(column, row);
        return this.rows.get(row).getByteArray(column);
    }

    /** The string in the column of the row, or null when the row has none there. */
    public final synchronized String getString(String column, int row) {
        checkColumnAndRow(column, row);
        return this.rows.get(row).getString(column);
    }

    /** The int in the column of the row, or 0 when the row has none there. */
    public final synchronized int getInteger(String column, int row) {
        checkColumnAndRow(column, row);
        return this.rows.get(row).getInt(column);
    }

    private void checkColumnAndRow(String column, int row) {
        TargetAppLoader.TargetAppPredicate.checkState(!this.closed, "Buffer is closed.");
        if (!Arrays.asList(this.columns).contains(column)) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        if (row < 0 || row >= this.rows.size()) {
            throw new IndexOutOfBoundsException("Row " + row + " of " + this.rows.size());
        }
    }

    /** Drops the rows; the holder cannot be read afterwards. */
    @Override
    public final synchronized void close() {
        this.closed = true;
        this.rows.clear();
    }

    @Override
    public final synchronized void writeToParcel(Parcel parcel, int flags) {
        int header = TargetAppLoader.TargetAppPredicate.beginObjectHeader(parcel);
        TargetAppLoader.TargetAppPredicate.writeStringArray(parcel, 1, this.columns, false);
        // The rows go into field 2 as an array of Bundles, whereas the library's DataHolder writes
        // CursorWindows there and adds a version code field, so a parcel from this stub is not
        // laid out like one from the library.
        TargetAppLoader.TargetAppPredicate.writeParcelableArray(parcel, 2,
                this.rows.toArray(new Bundle[this.rows.size()]), flags);
        TargetAppLoader.TargetAppPredicate.writeInt(parcel, 3, this.statusCode);
        TargetAppLoader.TargetAppPredicate.writeBundle(parcel, 4, this.metadata, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(parcel, header);
    }

    /** Collects the rows of a DataHolder, each a Bundle keyed by column name. */
    public static final class Builder {
        private final String[] columns;
        private final ArrayList<Bundle> rows = new ArrayList<Bundle>();

        private Builder(String[] columns) {
            this.columns = TargetAppLoader.TargetAppPredicate.requireNonNull(columns);
        }

        public final Builder addRow(Bundle row) {
            this.rows.add(row);
            return this;
        }
    }
}
