/*
 * Runs the photo flow of a form built on SubmitActivity. The add tile opens a dialog, whose bottom
 * button starts the album list; the first album's grid returns the picked files, and the form
 * uploads them to the server before it lets a submit through. Media answers the media store's
 * queries with the rows the Before method writes, each pointing at a small JPEG in the app's files
 * directory. The helpers follow the user's path in order, each returning the next screen. sent
 * copies an intent through a Parcel, so a screen gets it the way Android would hand it over.
 */
package com.dalvavio.support.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.support.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Photos: albums, picking, viewing and deleting, and a form that uploads them before it submits. */
public class PhotoScreensTest extends AppTestBase {

    /** A form on SubmitActivity, as the program's photo forms are built on it. */
    public static class PhotoForm extends SubmitActivity {
        /**
         * Returned by getInputText: a non-empty value is shown as a toast and blocks the submit,
         * while an empty one lets doSubmit run.
         */
        String problem = "";
        /**
         * Counts doSubmit calls, so a blocked submit leaves it unchanged.
         */
        int submits;
        GridView photos;

        @Override
        protected void initViews() {
            // Four columns over the inherited adapter4, which holds the picked photos followed by
            // the add tile; the grid goes into the base layout's content area.
            photos = new GridView(this);
            photos.setNumColumns(4);
            photos.setAdapter(adapter4);
            ((ViewGroup) findViewById(R.id.mViewBaseContent)).addView(photos);
        }

        @Override
        protected String getInputText() {
            return problem;
        }

        @Override
        protected void doSubmit() {
            submits++;
        }

        /**
         * Clicks on the form's own views do nothing here.
         */
        @Override
        public void onClick(android.view.View v) {
        }
    }

    /** The device's pictures, as the media store lists them. */
    public static class Media extends ContentProvider {
        /**
         * Static so the Before method can fill it before Robolectric creates the provider; it
         * outlives each test, hence the clear at the start of each one.
         */
        static final ArrayList<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every row is returned whatever the uri, selection or sort order; MatrixCursor.addRow
            // throws if a row's length differs from the projection, so each row's four values must
            // line up with the caller's columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Nothing is typed, inserted, deleted or updated through this provider; these answers only
         * complete the ContentProvider contract.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(String name) throws Exception {
        // Writes a 40×30 JPEG at quality 90 and returns its absolute path; the assertions call it
        // again to rebuild the expected paths, which rewrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Before
    public void pictures() throws Exception {
        // Three pictures in two buckets, b1 "Camera" with two and b2 "Screenshots" with one, so
        // the album list shows 2 albums and the first counts 2.
        Media.rows.clear();
        Media.rows.add(new Object[]{"1", picture("a.jpg"), "b1", "Camera"});
        Media.rows.add(new Object[]{"2", picture("b.jpg"), "b1", "Camera"});
        Media.rows.add(new Object[]{"3", picture("c.jpg"), "b2", "Screenshots"});
        // Registered under "media", the platform media store's authority, so the album screens'
        // queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        // Granting storage access up front keeps the screens from stopping to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From the form's add tile to the album list, as the user goes. */
    private static ShadowActivity.IntentForResult openAlbums(PhotoForm form) {
        // The add tile is the grid's last child, after any photos.
        form.photos.getChildAt(form.photos.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mTVBottom).performClick();
        // The dialog's bottom button starts the album list for a result, which is recorded on the
        // form's shadow.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** Opens the first album, and the grid of its photos that the album list starts. */
    private static ImageGridActivity openFirstAlbum(Intent albumIntent) {
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class, albumIntent).setup().get();
        GridView buckets = albums.findViewById(R.id.gridview);
        // Idling lets the album list finish loading its buckets before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, buckets.getAdapter().getCount());
        assertEquals("Camera", ((TextView) buckets.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) buckets.getChildAt(0).findViewById(R.id.count)).getText().toString());
        buckets.performItemClick(buckets.getChildAt(0), 0, 0);
        Intent grid = shadowOf(albums).getNextStartedActivity();
        // The album list passes its result request on to the grid and finishes, so the grid's
        // result goes straight back to the form's request.
        assertTrue((grid.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(albums.isFinishing());
        ImageGridActivity photos = Robolectric.buildActivity(ImageGridActivity.class, grid).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return photos;
    }

    private static void choose(ImageGridActivity photos, int... positions) {
        GridView grid = photos.findViewById(R.id.gridview);
        for (int position : positions) {
            // Each tap goes to the cell's image view, and idling after each one lets the
            // selection, or a refusal toast, land before the next tap.
            grid.getChildAt(position).findViewById(R.id.image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The intent as the other screen gets it: a copy, as Android passes it between screens. */
    private static Intent sent(Intent intent) {
        // Writing to a Parcel and reading it back gives a separate Intent, so changes made by the
        // receiving screen never touch the form's own object.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private PhotoForm formWithPhotos() throws Exception {
        final PhotoForm form = Robolectric.setupActivity(PhotoForm.class);
        ShadowActivity.IntentForResult albums = openAlbums(form);
        // From the empty form, the album request carries code 17834 and a size of 9, the number of
        // photos the grid may return.
        assertEquals(17834, albums.requestCode);
        assertEquals(9, albums.intent.getIntExtra("size", 0));
        ImageGridActivity photos = openFirstAlbum(albums.intent);
        choose(photos, 0, 1);
        // The top bar's right button confirms; the result lists the two chosen files as file:
        // URIs, in the order they were tapped.
        photos.topBarRight.performClick();
        Intent chosen = shadowOf(photos).getResultIntent();
        assertEquals(Arrays.asList("file:" + picture("a.jpg"), "file:" + picture("b.jpg")), chosen.getStringArrayListExtra("data"));
        // Delivering the result to the form starts the uploads, which complete later, so the
        // helper waits until both results are in.
        shadowOf(form).receiveResult(albums.intent, Activity.RESULT_OK, chosen);
        waitUntil(() -> form.uploadResults.size() == 2);
        return form;
    }

    @Test
    public void chosenPhotosUploadAndTheFormSubmitsOnceTheyAreUp() throws Exception {
        PhotoForm form = formWithPhotos();
        // Two uploaded rows on the server and three tiles: the two photos plus the add tile.
        assertEquals(2, server.table("images").size());
        assertEquals(3, form.photos.getAdapter().getCount());

        form.problem = "请填写内容";
        // The form's own text becomes the toast and doSubmit is skipped; once getInputText is
        // empty, the same button submits once.
        form.onClickTopBarRight();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, form.submits);
        form.problem = "";
        form.onClickTopBarRight();
        assertEquals(1, form.submits);
    }

    @Test
    public void theGridTakesNoMoreThanTheFreeSlots() {
        Intent albums = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class).putExtra("size", 1);
        // A size of 1 makes the grid refuse the second tap with the limit toast, so the result
        // carries one file.
        ImageGridActivity photos = openFirstAlbum(albums);
        choose(photos, 0, 1);
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        photos.topBarRight.performClick();
        assertEquals(1, shadowOf(photos).getResultIntent().getStringArrayListExtra("data").size());
    }

    @Test
    public void aPhotoIsViewedFullScreenAndDeleted() throws Exception {
        PhotoForm form = formWithPhotos();
        // Child 1 is the second photo, so the viewer opens on it and titles itself "2/2".
        form.photos.getChildAt(1).performClick();
        ShadowActivity.IntentForResult view = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ViewImagesActivity.REQUEST_VIEW_IMAGES, view.requestCode);

        // The viewer gets a parcelled copy, so its deletion reaches the form only through the
        // result.
        ViewImagesActivity viewer = Robolectric.buildActivity(ViewImagesActivity.class, sent(view.intent)).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        // Delete asks for confirmation; after yes, cancel closes the viewer and returns the photos
        // that remain.
        viewer.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        viewer.findViewById(R.id.cancel).performClick();
        Intent remaining = shadowOf(viewer).getResultIntent();
        assertEquals(Arrays.asList("file:" + picture("a.jpg")), remaining.getStringArrayListExtra("data"));

        shadowOf(form).receiveResult(view.intent, Activity.RESULT_OK, remaining);
        // One photo left plus the add tile makes two.
        assertEquals(2, form.photos.getAdapter().getCount());
    }
}
