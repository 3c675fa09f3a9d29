/*
 * Robolectric tests drive the app through AppDriver, logged in as user 101, while Colleague
 * objects send messages as other user ids. Each test then checks the outcome on screen and in what
 * TestServer recorded: chat messages, chat events and API uploads. Every test assigns the app
 * field and creates colleagues through colleague(), so the @After method can close all of them and
 * then the app. Message texts end in System.nanoTime(), which makes each one unique, so onServer
 * can find it by exact content.
 */
package com.torraro.retail.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torraro.retail.R;
import com.torraro.retail.activities.ChatActivity;
import com.torraro.retail.activities.CreateChatGroupActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.fragment.chat.RecentFriendListFragment;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Chat with a colleague over the socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Set by each test at login; closeApp checks it for null because a test can fail before it is
     * assigned.
     */
    private AppDriver app;
    /**
     * Filled only by colleague(), and emptied of connections only by closeApp.
     */
    private final List<Colleague> colleagues = new ArrayList<>();

    @After
    public void closeApp() {
        // Colleague connections are closed before the app they send to.
        colleagues.forEach(Colleague::close);
        if (app != null) app.close();
    }

    /**
     * Creating colleagues here, not with new, makes sure closeApp closes every one.
     */
    private Colleague colleague(int userId) throws Exception {
        Colleague c = new Colleague(app, userId);
        colleagues.add(c);
        return c;
    }

    /**
     * Goes from the chat section's contacts tab to colleague 102's chat. Each wait keeps the next
     * tap from running before its target exists.
     */
    private void openChatWithBen() {
        app.tap("rlEmail");
        app.tapText(app.current().getString(R.string.key_contacts));
        app.waitUntil("colleagues listed", () -> app.visibleTexts().contains("Ben Stock"));
        app.tapText("Ben Stock");
        app.waitUntil("chat screen", () -> app.current() instanceof ChatActivity);
    }

    /**
     * Returns the first recorded message whose content equals text exactly, or null. Tests use the
     * null both to wait for arrival and to confirm deletion.
     */
    private static JsonObject onServer(String text) {
        return TestServer.get().chat().getMessages().stream()
                .filter(m -> text.equals(m.get("content").getAsString())).findFirst().orElse(null);
    }

    @Test
    public void aMessageSentReachesTheColleaguesHistory() {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        openChatWithBen();
        // The nanoTime suffix keeps this text from matching a message left by an earlier run or
        // test.
        String text = "Order of sausages arrived " + System.nanoTime();
        app.type("ed_input_chat", text);
        app.tap("btn_send");
        app.waitUntil("message on the server", () -> onServer(text) != null);
        JsonObject sent = onServer(text);
        // The logged-in user is the sender (101), and the chat opened is colleague 102's.
        assertEquals(101, sent.get("from_id").getAsInt());
        assertEquals(102, sent.get("to_id").getAsInt());
        // the sender's screen shows it once the socket confirms it
        app.waitUntil("message shown", () -> app.visibleTexts().contains(text));
    }

    /** The recent chats tab, not the contacts tab beside it in the pager. */
    private RecyclerView recentChats() {
        // The fragment tagged "fragment_friend_list" holds the pager tabs as child fragments, and
        // the recent-chats tab is picked out by its type.
        Fragment tabs = ((MainActivity) app.current()).getSupportFragmentManager().findFragmentByTag("fragment_friend_list");
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof RecentFriendListFragment) return f.getView().findViewById(R.id.rv_friend_list);
        }
        // Fails the test when the tab fragment is missing, so no null list reaches the callers.
        throw new AssertionError("no recent chats tab");
    }

    /** Each reopening fetches the recent chats anew; a reply once changed the list under the rows being drawn. */
    @Test
    public void theRecentChatsShowEachTimeTheChatTabIsReopened() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        // Gives the recent list a row to find in every round of the loop.
        colleague(102).send(101, "Stock count done " + System.nanoTime());
        // Thirty switches from the record tab back to the chat tab, each of which fetches the
        // recent chats again.
        for (int i = 0; i < 30; i++) {
            app.tap("rlRecord");
            app.tap("rlEmail");
            // Each round has to draw the row again; a fetch that broke the list during drawing
            // would stop this wait from succeeding.
            app.waitUntilDrawn("Ben's chat listed", () -> app.row(recentChats(), "Ben Stock") != null);
        }
    }

    private static String badge(View row) {
        TextView b = row.findViewById(R.id.tv_num_of_new_message);
        // A hidden badge counts as "0" so Integer.parseInt always gets a number.
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "0";
    }

    @Test
    public void aRecentChatCountsTheColleaguesUnreadMessagesUntilItIsOpened() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        Colleague ben = colleague(102);
        ben.send(101, "Are you at Green Market? " + System.nanoTime());
        // The pop-up shows the message text with more after it, so the wait matches by prefix.
        app.waitUntil("delivered", () -> app.visibleTexts().stream().anyMatch(t -> t.startsWith("Are you at Green Market?")));
        app.tap("rlEmail");
        app.waitUntilDrawn("Ben's chat listed", () -> app.row(recentChats(), "Ben Stock") != null);
        int before = Integer.parseInt(badge(app.row(recentChats(), "Ben Stock")));
        assertFalse("the unread message counts", before == 0);

        String second = "The van is late " + System.nanoTime();
        ben.send(101, second);
        // The row is looked up by the new text because it now shows the latest message, so the
        // wait ends once the list has redrawn with it.
        app.waitUntilDrawn("count raised", () -> app.row(recentChats(), second) != null);
        // For example, a count of 1 before this send must read "2" afterwards.
        assertEquals(String.valueOf(before + 1), badge(app.row(recentChats(), second)));

        // opening the chat marks his messages read on the server
        app.tapText(second);
        app.waitUntil("chat open", () -> app.current() instanceof ChatActivity);
        // Every message from 102 to 101 has to carry status 1 once the chat is open; the two sends
        // above make sure such messages exist.
        app.waitUntil("read marks", () -> TestServer.get().chat().getMessages().stream()
                .filter(m -> m.get("from_id").getAsInt() == 102 && m.get("to_id").getAsInt() == 101)
                .allMatch(m -> m.get("status").getAsInt() == 1));
    }

    @Test
    public void swipingARecentChatAwayDeletesItOnTheServer() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        colleague(103).send(101, "Team meeting at nine " + System.nanoTime());
        app.tap("rlEmail");
        app.waitUntilDrawn("Carla's chat listed", () -> app.row(recentChats(), "Carla Lead") != null);
        // The swipe brings up a confirmation question, which is answered "Yes" on the next line.
        app.swipeAway(recentChats(), app.row(recentChats(), "Carla Lead"));
        app.tapText("Yes");
        app.waitUntilDrawn("chat gone", () -> app.row(recentChats(), "Carla Lead") == null);
        // findFirst returns the event name itself when a "deleteHistory" event was recorded, and
        // null otherwise, so the equality shows the delete reached the server.
        assertEquals("deleteHistory", TestServer.get().chat().getEvents().stream()
                .filter("deleteHistory"::equals).findFirst().orElse(null));
    }

    private static View withText(View v, String text) {
        // Matches ignoring case and surrounding spaces, searching depth-first, so the first match
        // in child order is returned.
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A colleague's message moves the rows while the question is open: the chat swiped is the one deleted. */
    @Test
    public void theSwipedChatIsDeletedWhenAMessageMovesTheRowsMeanwhile() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        Colleague ben = colleague(102);
        ben.send(101, "Pallets counted " + System.nanoTime());
        colleague(103).send(101, "Audit on Friday " + System.nanoTime());
        app.tap("rlEmail");
        app.waitUntilDrawn("both chats listed", () -> app.row(recentChats(), "Carla Lead") != null
                && app.row(recentChats(), "Ben Stock") != null);
        app.swipeAway(recentChats(), app.row(recentChats(), "Carla Lead"));
        // The question's root is kept now, so "Yes" is clicked in this same dialog after the list
        // below it has changed.
        View question = app.topRoot();
        String later = "Truck unloaded " + System.nanoTime();
        ben.send(101, later);
        // The row holding the later message means colleague 102's chat has moved, shifting the row
        // positions under the open question.
        app.waitUntilDrawn("Ben's chat moved up", () -> app.row(recentChats(), later) != null);
        // The click goes to the saved dialog root directly instead of searching the screen by
        // text.
        withText(question, "Yes").performClick();
        // Lets the delete that the click started run before the wait begins.
        app.idle();
        app.waitUntilDrawn("Carla's chat gone", () -> app.row(recentChats(), "Carla Lead") == null);
        // The chat whose row moved must survive; only the swiped chat is deleted.
        assertNotNull(app.row(recentChats(), later));
    }

    @Test
    public void onlyOnesOwnMessageCanBeEditedAndDeleted() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        String his = "Ben's stock count " + System.nanoTime();
        colleague(102).send(101, his);
        app.waitUntil("delivered", () -> app.visibleTexts().contains(his));
        openChatWithBen();
        String mine = "Anna's note " + System.nanoTime();
        app.type("ed_input_chat", mine);
        app.tap("btn_send");
        RecyclerView list = app.view("rv_chat");
        app.waitUntilDrawn("both shown", () -> app.row(list, mine) != null && app.row(list, his) != null);

        // another's message offers nothing
        app.row(list, his).performLongClick();
        // Lets any menu from the long press appear before it is checked for.
        app.idle();
        // A long press on another person's message must not offer "Edit".
        assertFalse(app.visibleTexts().contains("Edit"));

        // one's own: edit
        app.row(list, mine).performLongClick();
        app.tapText("Edit");
        String edited = mine + " (edited)";
        app.type("ed_input_chat", edited);
        app.tap("btn_send");
        app.waitUntil("edited on the server", () -> onServer(edited) != null);
        app.waitUntilDrawn("edited shown", () -> app.row(list, edited) != null);

        // one's own: delete
        app.row(list, edited).performLongClick();
        app.tapText("Delete item");
        app.tapText("Yes");
        // Deletion removes the message from the server's list, so onServer returns null.
        app.waitUntil("deleted on the server", () -> onServer(edited) == null);
        app.waitUntilDrawn("deleted from the screen", () -> app.row(list, edited) == null);
        // Deleting one's own message leaves the colleague's message on the server.
        assertNotNull(onServer(his));
    }

    @Test
    public void aPhotoFromTheAlbumOrTheCameraIsUploadedAndSent() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        openChatWithBen();
        // The upload count taken here is the index of the next upload: with 3 uploads before, the
        // new one is at index 3.
        int uploads = TestServer.get().api().getUploads().size();
        app.tap("ll_album");
        Activity chat = app.current();
        // Robolectric records the activity the album tap started for a result; its intent is
        // needed to send the picked photo back.
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(chat.getFilesDir(), "shelf.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries a 64×48 JPEG written to the app's files directory, as a picked image
        // would arrive from the gallery.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        app.waitUntil("photo uploaded", () -> TestServer.get().api().getUploads().size() > uploads);
        // The URL the server gave the upload is what the chat sends as the message content, so
        // onServer finds it.
        String url = TestServer.get().api().getUploads().get(uploads).get("url").getAsString();
        app.waitUntil("photo sent", () -> onServer(url) != null);
        JsonObject sent = onServer(url);
        assertEquals(1, sent.get("content_type").getAsInt());
        assertEquals(102, sent.get("to_id").getAsInt());

        // from the camera: the photo it wrote where the chat asked goes the same way
        int more = TestServer.get().api().getUploads().size();
        app.takePhotoWith("ll_camera", () -> com.torraro.retail.helpers.AppHelper.mCurrentPhotoPath);
        app.waitUntil("camera photo uploaded", () -> TestServer.get().api().getUploads().size() > more);
        String taken = TestServer.get().api().getUploads().get(more).get("url").getAsString();
        app.waitUntil("camera photo sent", () -> onServer(taken) != null);
    }

    private static java.io.File photo(Activity a, String name) throws Exception {
        java.io.File photo = new java.io.File(a.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Editing a photo one sent and picking another from the album puts the new photo in that message; none is added. */
    @Test
    public void aSentPhotoEditedWithAnotherIsReplacedByIt() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        colleague(102).send(101, "A photo of the shelf please " + System.nanoTime());
        // Counted before opening, so a larger count later shows that opening the chat marked the
        // history read.
        long reads = events("setMessageRead");
        openChatWithBen();
        app.waitUntil("history read", () -> events("setMessageRead") > reads);
        RecyclerView list = app.view("rv_chat");
        // Rows are counted only after the history is read, so the new photo is expected at adapter
        // position rows.
        int rows = list.getAdapter().getItemCount();
        int uploads = TestServer.get().api().getUploads().size();
        app.tap("ll_album");
        Activity chat = app.current();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo(chat, "shelf.jpg"))));
        app.waitUntil("photo sent", () -> TestServer.get().api().getUploads().size() > uploads
                && onServer(TestServer.get().api().getUploads().get(uploads).get("url").getAsString()) != null);
        JsonObject sent = onServer(TestServer.get().api().getUploads().get(uploads).get("url").getAsString());
        int messages = TestServer.get().chat().getMessages().size();
        // A one-element array lets the lambda pass the found view out, since a lambda can only
        // capture effectively final locals.
        View[] shown = new View[1];
        app.waitUntilDrawn("photo shown last", () -> {
            // Scrolling first lays out the last position, because findViewHolderForAdapterPosition
            // returns null for a position that has no holder.
            list.scrollToPosition(rows);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(rows);
            shown[0] = h == null ? null : h.itemView;
            // Exactly one row must have been added, and that row must show its image view.
            return list.getAdapter().getItemCount() == rows + 1 && shown[0] != null
                    && shown[0].findViewById(R.id.img_chat).getVisibility() == View.VISIBLE;
        });

        shown[0].performLongClick();
        app.tapText("Edit");
        app.tapText(chat.getString(R.string.key_chooseFromLibrary));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo(chat, "shelf-again.jpg"))));
        app.waitUntil("new photo uploaded", () -> TestServer.get().api().getUploads().size() > uploads + 1);
        String again = TestServer.get().api().getUploads().get(uploads + 1).get("url").getAsString();
        app.waitUntil("new photo on the server", () -> onServer(again) != null);
        // The replacement photo's message has the same id as the first photo's, so the edit
        // changed that message.
        assertEquals(sent.get("id"), onServer(again).get("id"));
        // The server holds as many messages as before the edit, so no message was added.
        assertEquals(messages, TestServer.get().chat().getMessages().size());
    }

    /**
     * Counts how often the named event appears among the chat server's recorded events.
     */
    private static long events(String name) {
        return TestServer.get().chat().getEvents().stream().filter(name::equals).count();
    }

    /** Runs the app for half a second, for answers on their way. */
    private void settle() {
        // The deadline is 500 ms from now; waitUntil keeps the app running until the clock passes
        // it.
        long end = System.currentTimeMillis() + 500;
        app.waitUntil("half a second", () -> System.currentTimeMillis() > end);
    }

    /** The recent chats were empty when the tab opened; a chat begun later is listed once, however often reading fetches them again. */
    @Test
    public void aChatBegunAfterTheRecentChatsShowedNoneIsListedOnce() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        // The logged-in user's own id removes the chats with 102 and 103, so the recent list
        // starts empty.
        colleague(101).deleteChatsWith(102, 103);
        Colleague ben = colleague(102);
        long asked = events("getRecent");
        app.tap("rlEmail");
        // Waits for a new recent-chats fetch and for the activity window itself to be on top,
        // meaning no dialog covers it.
        app.waitUntil("no recent chats", () -> events("getRecent") > asked && app.topRoot() == app.current().getWindow().getDecorView());
        // Gives any late answer to the fetch time to change the list before it is checked.
        settle();
        // The list is kept so that the count at the end is read from this same adapter after
        // leaving for the chat screen.
        RecyclerView recent = recentChats();
        assertEquals(0, recent.getAdapter().getItemCount());

        app.tapText(app.current().getString(R.string.key_contacts));
        app.waitUntil("colleagues listed", () -> app.visibleTexts().contains("Ben Stock"));
        app.tapText("Ben Stock");
        app.waitUntil("chat screen", () -> app.current() instanceof ChatActivity);
        // each message read in the open chat fetches the recent chats again
        for (int i = 0; i < 2; i++) {
            String text = "Shelf " + i + " restocked " + System.nanoTime();
            ben.send(101, text);
            // Each message has to be marked read (status 1) before the next one is sent, so each
            // one triggers its own fetch.
            app.waitUntil("read", () -> onServer(text) != null && onServer(text).get("status").getAsInt() == 1);
        }
        settle();
        // Two fetches during reading must leave exactly one row for the new chat, not one per
        // fetch.
        assertEquals(1, recent.getAdapter().getItemCount());
    }

    /** Adding colleagues to a group lists only those not in it yet, from the first page on. */
    @Test
    public void addingToAGroupListsOnlyColleaguesNotInIt() {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        // The extras open the group screen in add-to-group mode for group 651.
        Activity screen = app.start(new Intent(app.current(), CreateChatGroupActivity.class).putExtra("group_id", "651")
                .putExtra("groupname", "North team").putExtra("owner", "0").putExtra("isFromChatActivity", true).putExtra("isAddToGroup", true));
        RecyclerView list = screen.findViewById(R.id.rv_chat);
        app.waitUntilDrawn("Nina listed", () -> app.row(list, "Nina New") != null);
        settle();
        // Colleague 102 is already in the group, so he must not be offered.
        assertNull(app.row(list, "Ben Stock"));
        // Only the one colleague not yet in the group is listed.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aMessageFromAnotherChatPopsUpAndOpensThatChat() throws Exception {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        // on the main screen: the top pop-up
        String fromBen = "Shelf photo please " + System.nanoTime();
        colleague(102).send(101, fromBen);
        // The pop-up shows both the message and the sender's name.
        app.waitUntil("pop-up", () -> app.visibleTexts().contains(fromBen) && app.visibleTexts().contains("Ben Stock"));
        app.tapText(fromBen);
        app.waitUntil("Ben's chat", () -> app.current() instanceof ChatActivity && app.visibleTexts().contains(fromBen));

        // in Ben's chat, Carla writes: her message pops up instead of joining Ben's chat
        String fromCarla = "Call me back " + System.nanoTime();
        colleague(103).send(101, fromCarla);
        app.waitUntil("Carla's pop-up", () -> app.visibleTexts().contains("Carla Lead"));
        RecyclerView bensChat = app.current().findViewById(R.id.rv_chat);
        // The other colleague's message must not join the open chat's list.
        assertNull(app.row(bensChat, fromCarla));
        Activity bens = app.current();
        app.tapText(fromCarla);
        // Tapping the pop-up opens a different chat activity showing that message.
        app.waitUntil("Carla's chat", () -> app.current() != bens && app.visibleTexts().contains(fromCarla));
    }
}
