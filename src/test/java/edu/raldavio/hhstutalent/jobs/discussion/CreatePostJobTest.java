/*
 * Checks how a student creates a post in the course discussion, against the backend stub. Photos
 * are put into Robolectric's media store with real JPEG files behind them, so the album screen can
 * list them. openCreatePostFromLesson walks from the lesson to the discussion list and then to the
 * create screen, checking the requests on the way. The tests cover a post with one photo, where
 * the upload comes first and the post after it, a post the server refuses, and a post without a
 * title that is never sent.
 */
package edu.raldavio.hhstutalent.jobs.discussion;

import static edu.raldavio.hhstutalent.jobs.discussion.DiscussTestSupport.ancestor;
import static edu.raldavio.hhstutalent.jobs.discussion.DiscussTestSupport.layout;
import static edu.raldavio.hhstutalent.jobs.discussion.DiscussTestSupport.tapAfterPause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import edu.raldavio.hhstutalent.JobTestBase;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.AlbumActivity;
import edu.raldavio.hhstutalent.activity.CourseDiscussActivity;
import edu.raldavio.hhstutalent.activity.CreatePostActivity;
import edu.raldavio.hhstutalent.activity.StudentCourseDetailActivity;
import edu.raldavio.hhstutalent.jobs.student.StudentLeaveJobTest;
import edu.raldavio.hhstutalent.model.CourseModel;

/** A student posts text and a photo in the course discussion. */
public class CreatePostJobTest extends JobTestBase {

    /** Two photos taken on the device, in the media store that Robolectric gives; returns their files. */
    private String[] devicePhotos() throws Exception {
        // External storage is marked as mounted so that media queries see a storage volume.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String[] paths = new String[2];
        // Two images are added, and their display names differ only by the loop index.
        for (int i = 0; i < 2; i++) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_2026031" + (7 + i) + "_101500.jpg");
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            // The DATA column of the new row gives the file path the media store chose, which is
            // where the bytes are then written.
            try (Cursor c = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                paths[i] = c.getString(0);
            }
            // Parent folders are created first, then a small 64 by 48 JPEG is written, so each
            // listed path points to a real file.
            new File(paths[i]).getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(paths[i])) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
        // The media read permissions are granted so that the album can query images without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        return paths;
    }

    /**
     * Opens the lesson, goes into its discussion as a student and checks the first list request.
     * That request uses course 501, cmd "teacher" and is_special 1. The helper then taps the
     * header icon and opens the create screen with the course it was given.
     */
    private CreatePostActivity openCreatePostFromLesson() throws Exception {
        StudentCourseDetailActivity detail = StudentLeaveJobTest.openLesson();
        tapAfterPause(detail.findViewById(R.id.student_course_detail_rlyt_discuss_layout));
        Intent discussIntent = waitForStarted();
        assertEquals(CourseDiscussActivity.class.getName(), discussIntent.getComponent().getClassName());
        // The default here is true, so a false result shows the extra was present and set to
        // false.
        assertFalse(discussIntent.getBooleanExtra("isTeacher", true));

        CourseDiscussActivity discuss = open(CourseDiscussActivity.class, discussIntent);
        BackendStub.Request list = waitForRequest("/media/course-discuss/list");
        assertEquals("501", list.param("course_id"));
        assertEquals("teacher", list.param("cmd"));
        assertEquals("1", list.param("is_special"));
        waitFor(() -> {
            layout(discuss.getWindow().getDecorView());
            return find(discuss.getWindow().getDecorView(), "第三周作业：定积分的应用") != null;
        });

        tapAfterPause(discuss.findViewById(R.id.common_first_header_iv_do));
        Intent create = waitForStarted();
        assertEquals(CreatePostActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(501, ((CourseModel) create.getSerializableExtra("course")).getId());
        return open(CreatePostActivity.class, create);
    }

    @Test
    public void aPostWithAPhotoUploadsThePhotoThenThePost() throws Exception {
        String[] photos = devicePhotos();
        CreatePostActivity post = openCreatePostFromLesson();
        ((EditText) post.findViewById(R.id.create_post_edt_title)).setText("定积分换元法的疑问");
        ((EditText) post.findViewById(R.id.create_post_edt_content)).setText("第5题换元后上下限怎么变？见附图。");

        // the add tile opens the album
        View photosView = post.findViewById(R.id.create_post_hlv_photos);
        layout(photosView);
        // No photo is picked yet, so the first tile found is the add tile, and tapping it starts
        // the album.
        photosView.findViewById(R.id.post_photo_item_iv_view).performClick();
        Intent albumIntent = waitForStarted();
        assertEquals(AlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        // The album is asked to allow at most 9 photos.
        assertEquals(9, albumIntent.getIntExtra("limit", 0));

        AlbumActivity album = open(AlbumActivity.class, albumIntent);
        GridView grid = album.findViewById(R.id.album_gv_photos);
        // 3 items means the camera tile plus the two device photos, so the test waits until both
        // are listed.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        layout(grid);
        // after the camera tile come the device's photos, newest first
        String first = (String) grid.getAdapter().getItem(1);
        // The check only requires both photo paths to be in the grid, not a particular order
        // between them.
        assertTrue(Arrays.asList(photos).contains(first) && Arrays.asList(photos).contains((String) grid.getAdapter().getItem(2)));
        ((CheckBox) grid.getChildAt(1).findViewById(R.id.album_photo_item_cb_select)).performClick();
        TextView ensure = album.findViewById(R.id.common_first_header_tv_do);
        // The confirm label counts the selection, which is 1 here.
        assertEquals("确定(1)", ensure.getText().toString());
        ensure.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent picked = shadowOf(album).getResultIntent();
        // The result lists exactly the one selected path.
        assertEquals(new ArrayList<>(Arrays.asList(first)), picked.getStringArrayListExtra("imagesPath"));

        // Robolectric does not deliver the album's result by itself, so it is passed to the create
        // screen by hand.
        shadowOf(post).receiveResult(albumIntent, Activity.RESULT_OK, picked);
        // After one photo is added, the photo strip's adapter holds 2 entries.
        assertEquals(2, ((android.widget.Adapter) ((android.widget.AdapterView<?>) photosView).getAdapter()).getCount());

        tapAfterPause(post.findViewById(R.id.common_first_header_tv_do));
        assertTrue(post.isFinishing());
        // The photo goes up as a multipart part named "image", with the file's own name as its
        // filename.
        BackendStub.Request upload = waitForRequest("/media/image/upload");
        assertTrue(upload.body.contains("name=\"image\"; filename=\"" + new File(first).getName() + "\""));
        waitFor(() -> backend.last("/media/course-discuss/create") != null && "POST".equals(backend.last("/media/course-discuss/create").method));
        // The first request to the create path is a GET, made before the POST that carries the
        // post.
        assertEquals("GET", backend.requests().stream().filter(r -> r.path.equals("/media/course-discuss/create")).findFirst().get().method);
        BackendStub.Request create = backend.last("/media/course-discuss/create");
        assertEquals("定积分换元法的疑问", create.param("title"));
        assertEquals("501", create.param("course_id"));
        assertEquals("4", create.param("seq"));
        // 7101 is the id the stub gives the uploaded image, and it appears both as cover_id and
        // inside the content JSON.
        assertEquals("7101", create.param("cover_id"));
        assertEquals("act", create.param("status"));
        assertEquals("cd", create.param("type"));
        // A student's post sends 0 for is_special and to_class.
        assertEquals("0", create.param("is_special"));
        assertEquals("0", create.param("to_class"));
        // content is a JSON string that holds the text entry and the image entry with id 7101.
        assertTrue(create.param("content").contains("\"content\":\"第5题换元后上下限怎么变？见附图。\""));
        assertTrue(create.param("content").contains("\"id\":7101"));
        waitFor(() -> "发布成功".equals(toast()));
        // the discussion screen behind switches to the students' tab and loads it again
        waitFor(() -> "student".equals(backend.last("/media/course-discuss/list").param("cmd")));
    }

    @Test
    public void aRefusedPostIsTriedAgainThenSaidToHaveFailed() throws Exception {
        // A temporary answer folder overrides only the create POST, making it return code 1 with
        // an error message. The stub is restarted with this folder first and the usual data folder
        // second.
        File answers = java.nio.file.Files.createTempDirectory("refused").toFile();
        File create = new File(answers, "media/course-discuss/create.POST.json");
        create.getParentFile().mkdirs();
        java.nio.file.Files.write(create.toPath(), "{\"code\":1,\"desc\":\"发帖过于频繁\"}".getBytes("UTF-8"));
        // The running stub is stopped before the field is replaced by the new one.
        backend.stop();
        backend = new BackendStub(answers, new File("stubs/server/data")).start();
        CreatePostActivity post = openCreatePostFromLesson();
        ((EditText) post.findViewById(R.id.create_post_edt_title)).setText("定积分换元法的疑问");
        ((EditText) post.findViewById(R.id.create_post_edt_content)).setText("第5题换元后上下限怎么变？");
        tapAfterPause(post.findViewById(R.id.common_first_header_tv_do));
        // Both the generic failure toast and the server's own message are shown.
        waitFor(() -> ShadowToast.showedToast("发布失败，请稍后重试"));
        assertTrue(ShadowToast.showedToast("发帖过于频繁"));
        // Exactly 2 POSTs are expected, the first try and one retry.
        assertEquals(2, backend.requests().stream().filter(r -> r.path.equals("/media/course-discuss/create") && "POST".equals(r.method)).count());
        // The base class then checks that the request threads have ended.
        assertRequestThreadsEnd();
    }

    @Test
    public void aPostWithoutTitleIsNotSent() throws Exception {
        CreatePostActivity post = openCreatePostFromLesson();
        ((EditText) post.findViewById(R.id.create_post_edt_content)).setText("没有标题的内容");
        tapAfterPause(post.findViewById(R.id.common_first_header_tv_do));
        // With no title, only a toast is shown, the screen stays open, and no create request
        // reaches the stub.
        assertEquals("请输入标题", toast());
        assertFalse(post.isFinishing());
        Thread.sleep(300);
        assertNull(backend.last("/media/course-discuss/create"));
    }
}
