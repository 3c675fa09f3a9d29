/*
 * Tests of offline sync. The first test logs in by hand and stores a check-in without a store in
 * the app's database. It restarts the main screen, then walks the store-naming dialog before
 * running SyncRecordService itself and reading what TestServer received. The other tests build
 * visits through OfflineSyncTest helpers, attach audio or photo files written to the cache
 * directory, call showSyncDialog and run the started services. They then match the server's
 * uploads and task runs by file name. audio, urlOf, linkedAudio and uploaded all read the shared
 * upload and task-run lists of TestServer.
 */
package com.torraro.retail.offline;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.services.SyncRecordService;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An offline check-in kept by an older version gets its store, then is synced. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void anOldOfflineCheckInIsGivenItsStoreAndSynced() {
        AppDriver app = new AppDriver();
        app.launch();
        app.type("et_email", "anna@field.test");
        app.type("et_password", "anna-pass-1");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        // kept without a store, as an older version kept its offline check-ins
        AppHelper.dbHelper.createRecord(new OfflineModel(AppHelper.sp.getString("userid", ""), "52.3702", "4.8952",
                String.valueOf(System.currentTimeMillis()), "0", "", "", "0", "Kept offline"));

        // Starting MainActivity again and tapping tvAgree leads to the list of kept check-ins.
        // "1/1" means the first of one, shown with the Create choice for stores near it.
        app.start(new Intent(app.app(), MainActivity.class));
        app.tap("tvAgree");
        app.waitUntil("the old check-in and the stores near it", () -> app.visibleTexts().contains("1/1")
                && app.visibleTexts().contains("Create"));
        app.tap("rlUpdate");
        // An empty store name is refused with a toast, so the first tap starts no sync.
        assertEquals("Enter the store name", app.toast());

        app.type("etLocationName", "Corner Shop Rivera");
        app.tap("rlUpdate");
        // Robolectric records the service start instead of running it. The test therefore builds
        // SyncRecordService itself from the recorded Intent and calls startCommand.
        Intent sync = shadowOf(app.app()).getNextStartedService();
        assertEquals(SyncRecordService.class.getName(), sync.getComponent().getClassName());
        // Counted before the sync, so the new record sits at index received. For example, 3
        // earlier records put it at index 3.
        int received = TestServer.get().api().getOfflineRecords().size();
        Robolectric.buildService(SyncRecordService.class, sync).create().startCommand(0, 1);
        app.waitUntil("the sync", () -> TestServer.get().api().getOfflineRecords().size() > received);
        JsonObject sent = TestServer.get().api().getOfflineRecords().get(received);
        assertEquals("Corner Shop Rivera", sent.get("store_name").getAsString());
        assertTrue(sent.get("is_new").getAsString().equals("1"));
    }

    /** An audio answer the server refuses during sync is kept for retry; the next sync uploads it. */
    @Test
    public void failedAudioUploadIsRetriedOnTheNextSync() throws Exception {
        AppDriver app = OfflineSyncTest.loggedIn();
        // A random memo lets sentWith find this visit among records left on the shared server by
        // other tests.
        String memo = "audio " + java.util.UUID.randomUUID();
        long id = AppHelper.dbHelper.createRecord(OfflineSyncTest.checkIn(memo));
        // The time prefix keeps file names apart, and uploaded matches files by the end of their
        // name.
        java.io.File audio = new java.io.File(app.app().getCacheDir(), System.currentTimeMillis() + "_q1.m4a");
        java.nio.file.Files.write(audio.toPath(), "voice".getBytes());
        // The audio path is JSON that maps question q1 to the file. "3001" is the same survey id
        // as in the answer below.
        AppHelper.dbHelper.updateRecordAudioPath(id, "{\"q1\":\"" + audio.getPath() + "\"}", "3001");
        AppHelper.dbHelper.createTaskAnswer(new com.torraro.retail.database.bean.AnswerOfflineModel(String.valueOf(id), "",
                "{\"surveyid\":\"3001\",\"questions\":{\"questionid\":\"q1\",\"imageonly\":\"false\"}}"));
        // The server refuses audio uploads for this run, so the first sync fails on the audio but
        // not on the visit.
        TestServer.get().api().refuseAudioUploads(1);

        ((MainActivity) app.current()).showSyncDialog();
        // Runs the services that showSyncDialog started, which Robolectric would otherwise only
        // record.
        app.runStartedServices();
        // The visit is sent once even though its audio failed, and the audio waits in the retry
        // table.
        app.waitUntil("visit sent, audio kept for retry", () -> OfflineSyncTest.sentWith(memo).size() == 1 && !AppHelper.dbHelper.getAudioRetry().isEmpty());
        org.junit.Assert.assertFalse(uploaded(audio));

        ((MainActivity) app.current()).showSyncDialog();
        app.runStartedServices();
        // The second sync must upload the audio and empty the retry table.
        app.waitUntil("audio uploaded on the next sync", () -> uploaded(audio) && AppHelper.dbHelper.getAudioRetry().isEmpty());
    }

    /** A visit with two audio answers: both are linked to their questions on the server and the sync ends. */
    @Test
    public void aVisitsAudioAnswersAreLinkedAndTheSyncEnds() throws Exception {
        AppDriver app = OfflineSyncTest.loggedIn();
        String memo = "two audios " + java.util.UUID.randomUUID();
        long id = AppHelper.dbHelper.createRecord(OfflineSyncTest.checkIn(memo));
        java.io.File first = audio(app, "q1");
        java.io.File second = audio(app, "q2");
        // Both questions get a file, although the answer below names only q1. Both must still be
        // linked.
        AppHelper.dbHelper.updateRecordAudioPath(id, "{\"q1\":\"" + first.getPath() + "\",\"q2\":\"" + second.getPath() + "\"}", "3002");
        AppHelper.dbHelper.createTaskAnswer(new com.torraro.retail.database.bean.AnswerOfflineModel(String.valueOf(id), "",
                "{\"surveyid\":\"3002\",\"questions\":{\"questionid\":\"q1\",\"imageonly\":\"false\"}}"));

        ((MainActivity) app.current()).showSyncDialog();
        app.runStartedServices();
        // "Upload complete." appears once the sync has ended.
        app.waitUntil("upload done", () -> app.visibleTexts().contains("Upload complete."));
        // Both files must be linked in the same task run, so the map found through the first file
        // must also hold q2.
        JsonObject linked = linkedAudio(first);
        assertEquals(urlOf(first), linked.get("q1").getAsString());
        assertEquals(urlOf(second), linked.get("q2").getAsString());
    }

    /** An audio answer uploaded on a retry is linked to its question on the server. */
    @Test
    public void aRetriedAudioIsLinkedToItsQuestion() throws Exception {
        AppDriver app = OfflineSyncTest.loggedIn();
        String memo = "retried audio " + java.util.UUID.randomUUID();
        long id = AppHelper.dbHelper.createRecord(OfflineSyncTest.checkIn(memo));
        java.io.File audio = audio(app, "q1");
        AppHelper.dbHelper.updateRecordAudioPath(id, "{\"q1\":\"" + audio.getPath() + "\"}", "3003");
        AppHelper.dbHelper.createTaskAnswer(new com.torraro.retail.database.bean.AnswerOfflineModel(String.valueOf(id), "",
                "{\"surveyid\":\"3003\",\"questions\":{\"questionid\":\"q1\",\"imageonly\":\"false\"}}"));
        // Same start as the retry test: the audio fails on the first sync and is kept for the
        // second.
        TestServer.get().api().refuseAudioUploads(1);
        ((MainActivity) app.current()).showSyncDialog();
        app.runStartedServices();
        app.waitUntil("visit sent, audio kept for retry", () -> OfflineSyncTest.sentWith(memo).size() == 1 && !AppHelper.dbHelper.getAudioRetry().isEmpty());

        ((MainActivity) app.current()).showSyncDialog();
        app.runStartedServices();
        // linkedAudio stays null until the retried upload exists and a task run refers to its URL,
        // so it is waited for.
        app.waitUntil("audio uploaded and linked", () -> uploaded(audio) && linkedAudio(audio) != null);
        assertEquals(urlOf(audio), linkedAudio(audio).get("q1").getAsString());
    }

    /** An answer with a new photo followed by an image already on the server sends both. */
    @Test
    public void aNewPhotoBeforeAKeptImageUrlSendsBoth() throws Exception {
        AppDriver app = OfflineSyncTest.loggedIn();
        String memo = "photo and url " + java.util.UUID.randomUUID();
        long id = AppHelper.dbHelper.createRecord(OfflineSyncTest.checkIn(memo));
        // The name ends with the question id 39011, and the nanoTime prefix keeps it unique.
        java.io.File photo = new java.io.File(app.app().getCacheDir(), System.nanoTime() + "_39011.jpg");
        java.nio.file.Files.write(photo.toPath(), "jpeg".getBytes());
        String kept = "http://files.test/kept_39011.jpg";
        // The local path comes before the kept URL, in the same order in the stored list and in
        // urlimage.
        AppHelper.dbHelper.createTaskAnswer(new com.torraro.retail.database.bean.AnswerOfflineModel(String.valueOf(id), "[" + photo.getPath() + ", " + kept + "]",
                "{\"surveyid\":\"3901\",\"questions\":{\"questionid\":\"39011\",\"imageonly\":\"true\",\"urlimage\":[\"" + photo.getPath() + "\",\"" + kept + "\"]}}"));

        ((MainActivity) app.current()).showSyncDialog();
        app.runStartedServices();
        app.waitUntil("upload done", () -> app.visibleTexts().contains("Upload complete."));
        String task = OfflineSyncTest.sentWith(memo).get(0).get("task").getAsString();
        // The task payload must hold the uploaded photo's new URL and the kept URL unchanged. The
        // message argument prints the payload when this fails.
        assertTrue(task, task.contains(urlOf(photo)) && task.contains(kept));
    }

    private static java.io.File audio(AppDriver app, String question) throws java.io.IOException {
        // The nanoTime prefix keeps files for different questions apart even within one
        // millisecond, and their contents differ by question.
        java.io.File file = new java.io.File(app.app().getCacheDir(), System.nanoTime() + "_" + question + ".m4a");
        java.nio.file.Files.write(file.toPath(), ("voice " + question).getBytes());
        return file;
    }

    private static String urlOf(java.io.File file) {
        // Returns the URL of the first upload whose filename ends with this file's name, or null
        // when it was not uploaded.
        for (JsonObject up : TestServer.get().api().getUploads()) {
            if (up.get("filename").getAsString().endsWith(file.getName())) return up.get("url").getAsString();
        }
        return null;
    }

    /** The question-to-URL map the server keeps for the task run whose audio holds this file. */
    private static JsonObject linkedAudio(java.io.File file) {
        String url = urlOf(file);
        // A file that was never uploaded has no URL, so no run can link it.
        if (url == null) return null;
        for (JsonObject run : TestServer.get().api().getTaskRuns()) {
            // Runs without an audio_file field are skipped.
            if (!run.has("audio_file")) continue;
            // audio_file is stored as a JSON string and parsed here into a question-to-URL map. A
            // run holding {"q1":u1,"q2":u2} is returned for either file.
            JsonObject linked = new com.google.gson.JsonParser().parse(run.get("audio_file").getAsString()).getAsJsonObject();
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : linked.entrySet()) {
                if (url.equals(e.getValue().getAsString())) return linked;
            }
        }
        return null;
    }

    private static boolean uploaded(java.io.File file) {
        // True as soon as any upload's filename ends with this file's name.
        for (JsonObject up : TestServer.get().api().getUploads()) {
            if (up.get("filename").getAsString().endsWith(file.getName())) return true;
        }
        return false;
    }
}
