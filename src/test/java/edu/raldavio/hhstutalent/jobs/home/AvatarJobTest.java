/*
 * Runs the avatar change end to end over a media store the test provides. A ContentProvider
 * registered under the media authority answers PictureSelector's queries with one photo, whose
 * bytes are read from a JPEG written to the cache directory. The test taps the header row, picks
 * that photo in the real gallery screen and completes the selection. It then checks the multipart
 * upload, the profile update that follows and the avatar URL kept in AppHandler.
 * putPhotoInMediaStore must run before the gallery opens, since the provider reads the static
 * photo file.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.MainTabActivity;
import edu.raldavio.hhstutalent.handler.AppHandler;

/**
 * The avatar: on the 我的 tab the header row opens PictureSelector's gallery (the real
 * library, over a media store that holds one photo), the photo picked is cut by the uCrop
 * stand-in, uploaded to /user/self/avatar, then the profile is saved (/user/self/update) and the
 * user's new avatar kept.
 */
public class AvatarJobTest extends HomeJobBase {
    /**
     * Serves both as the _id of the only row and as the last segment of the content URI whose
     * stream is read from the photo file, so the two stay equal.
     */
    private static final long PHOTO_ID = 31;
    /**
     * Static because the provider instance Robolectric creates reads it; putPhotoInMediaStore sets
     * it before any query.
     */
    private static File photo;

    /** The phone's media store with one 800×600 photo (PictureSelector pages its queries: only page 0 has it). */
    public static class MediaStoreWithOnePhoto extends ContentProvider {
        /**
         * Set by the Bundle query, read by the query it delegates to, then reset there.
         */
        private boolean laterPage;

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            // A missing Bundle or missing limit gives null, which counts as the first page.
            String limit = queryArgs == null ? null : queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            // A limit ending in "offset 0" leaves laterPage false, and the photo is listed. Any
            // other ending marks a later page and gets an empty cursor, so the photo appears only
            // once across pages.
            laterPage = limit != null && !limit.endsWith("offset 0");
            return query(uri, projection, null, null, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only paths ending in /file get the row; any other URI gets an empty cursor that
            // still has the requested columns.
            if (uri.getPath().endsWith("/file") && !laterPage) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The row follows the caller's column order, filled by column name; a column
                    // not named here gets null.
                    switch (projection[i]) {
                        case "_id": row[i] = PHOTO_ID; break;
                        case "_data": row[i] = photo.getAbsolutePath(); break;
                        case "mime_type": row[i] = "image/jpeg"; break;
                        case "width": row[i] = 800; break;
                        case "height": row[i] = 600; break;
                        case "_size": row[i] = photo.length(); break;
                        case "bucket_id": row[i] = 7L; break;
                        case "bucket_display_name": row[i] = "Camera"; break;
                        case "_display_name": row[i] = photo.getName(); break;
                        case "date_added": row[i] = 1765929600L; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            // Resetting after every query keeps one paged call's flag from carrying into a later
            // plain query.
            laterPage = false;
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void putPhotoInMediaStore() throws Exception {
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_20261217_0001.jpg");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            // The 800×600 bitmap, compressed at quality 90, matches the width and height the
            // provider reports.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        Robolectric.setupContentProvider(MediaStoreWithOnePhoto.class, "media");
        // the photo's bytes come straight from the file (a provider's file descriptor cannot be closed on this JVM)
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/" + PHOTO_ID), () -> {
                    try {
                        return new FileInputStream(photo);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
        // The three READ_MEDIA permissions are granted before the gallery opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndKeptAsAvatar() throws Exception {
        putPhotoInMediaStore();
        MainTabActivity main = openMain();
        View my = openMyTab(main);
        clearStarted();

        my.findViewById(R.id.user_rlyt_header_layout).performClick();
        Intent toGallery = waitForStarted();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), toGallery.getComponent().getClassName());
        Activity gallery = open(PictureSelectorSupporterActivity.class, toGallery);
        // The check button exists only once the gallery has loaded its list, so it is polled for
        // before the photo is checked and the selection completed.
        waitFor(() -> gallery.findViewById(com.luck.picture.lib.R.id.btnCheck) != null);
        gallery.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        gallery.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();

        BackendStub.Request upload = waitForRequest("/user/self/avatar");
        assertTrue(upload.header("Content-Type").startsWith("multipart/form-data"));
        // The upload names its part avatar.jpg and types it image/jpeg whatever the picked file
        // was called, and its Cookie header must equal the current session value.
        assertTrue(upload.body.contains("name=\"avatar\"; filename=\"avatar.jpg\""));
        assertTrue(upload.body.contains("Content-Type: image/jpeg"));
        assertEquals(AppHandler.getInstance().getSessionValue(), upload.header("Cookie"));
        assertTrue(gallery.isFinishing());

        // After the upload the profile is saved with the current nickname. Success shows a toast
        // and leaves the new avatar URL in the stored user info.
        BackendStub.Request update = waitForRequest("/user/self/update");
        assertEquals("小明", update.param("nick"));
        waitFor(() -> "资料修改成功".equals(toast()));
        assertEquals("https://files.campus.example/img/save/31/52031.jpg?r=1765929600", AppHandler.getInstance().getUserInfo().getUrl());
    }
}
