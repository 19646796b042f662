/*
 * Stands in for the MediaStore provider with two static lists, so tests can list image files they
 * wrote and the app can find, open and add images. add gives ids 1, 2, 3 in order, and openFile
 * finds a row at index id minus one, which holds because nothing here removes a row. onCreate
 * empties both lists, so each test, which registers the provider anew, starts with no images.
 */
package mel.medipic.com;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The device's MediaStore: image rows that point at files a test writes, and the images inserted. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each row is {_id, _data path, datetaken}, as Long, String and Long.
     */
    static final List<Object[]> rows = new ArrayList<>();
    static final List<ContentValues> inserted = new ArrayList<>();

    /** Adds an image row (_id, _data, datetaken) and returns its content URI. */
    static Uri add(String path, long dateTaken) {
        long id = rows.size() + 1;
        rows.add(new Object[] {id, path, dateTaken});
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public boolean onCreate() {
        rows.clear();
        inserted.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : rows) {
            // The whole images collection URI matches every row; any other URI matches only the
            // row whose id ends it.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == (long) row[0]) {
                found.add(row);
            }
        }
        // Only this exact sort order is honoured: rows dated 1000, 3000, 2000 come back as 3000,
        // 2000, 1000. Any other order keeps the adding order.
        if (sortOrder != null && sortOrder.equals(MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC")) {
            found.sort(Comparator.comparingLong((Object[] row) -> (long) row[2]).reversed());
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Images.ImageColumns._ID: values[i] = row[0]; break;
                    case MediaStore.Images.ImageColumns.DATA: values[i] = row[1]; break;
                    case MediaStore.Images.ImageColumns.DATE_TAKEN: values[i] = row[2]; break;
                    default: values[i] = null;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        try {
            // Each insert lists a new empty temporary file dated now and returns that row's URI,
            // which openFile can then open.
            File file = File.createTempFile("media", ".jpg");
            file.deleteOnExit();
            return add(file.getPath(), System.currentTimeMillis());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = (String) rows.get((int) ContentUris.parseId(uri) - 1)[1];
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Nothing is changed here; update always reports one row and delete none.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
