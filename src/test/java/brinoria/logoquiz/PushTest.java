/*
 * Drives the app's push path under Robolectric. deliver builds an FCM RemoteMessage, hands it to a
 * fresh MyFirebaseMessagingService, and reads the newest noti_cal row id from myDB. posted and tap
 * then use that id to find the posted notification and the intent a tap on it would send. The
 * tests show that intent's screen through TestApp and check the page, the isclose flag and the
 * list screen reached through openList, whose rows row reads after layout has run. Every test
 * first calls TestApp.start, directly or through deliverThree, so deliveries and queries always
 * find the app installed.
 */
package brinoria.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import servers.GameServers;

/** Push messages, the notification list, and registering the device. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers a message to the app's push service as FCM does; returns the stored row's id. */
    static int deliver(String ntype, String type, String bm, String message) {
        // Every delivery uses the same title and an empty url, so a link has to travel in message.
        // ntype picks the kind of notification that eachKindOfMessageGetsItsNotification checks.
        RemoteMessage push = new RemoteMessage.Builder("sender@fcm").addData("title", "Logo Quiz news").addData("message", message)
                .addData("type", type).addData("url", "").addData("ntype", ntype).addData("bm", bm).build();
        // The query that follows assumes the row is already written when onMessageReceived
        // returns.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push);
        // max(id) is taken as the new row's id, and the tests use the same number as the posted
        // notification's id, so each delivery must add exactly one row with a rising id.
        return TestApp.queryInt("myDB", "select max(id) from noti_cal");
    }

    static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) TestApp.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification held under this id by the Robolectric shadow of
        // NotificationManager.
        return shadowOf(manager).getNotification(id);
    }

    static Intent tap(Notification notification) {
        // getSavedIntent yields the Intent wrapped in the content PendingIntent, so a tap is
        // checked and replayed without sending anything.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageIsStoredShownAndOpensItsPage() {
        TestApp.start();
        int id = deliver("bm", "bt", "New logos today", "Fifty new logos are waiting");
        // A fresh row starts unread with isclose 0; showing the page further down turns it to 1.
        assertEquals(0, TestApp.queryInt("myDB", "select isclose from noti_cal where id=?", "" + id));
        // The LIKE patterns pin the stored formats: date as two digits, two digits and four digits
        // joined by slashes, and time ending in two minute digits, a space and am or pm, such as
        // 9:07 pm.
        assertEquals(1, TestApp.queryInt("myDB", "select count(*) from noti_cal where bm='New logos today' and date like '__/__/____' and time like '%:__ _m'"));
        Intent open = tap(posted(id));
        assertEquals(ST_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("Noti_add", 0));

        ST_Activity page = TestApp.show(ST_Activity.class, open);
        assertEquals("New logos today", TestApp.text(page, R.id.sticky));
        WebView web = page.findViewById(R.id.web);
        // Plain text reaches the WebView through loadDataWithBaseURL, while a link message is
        // loaded with loadUrl in the next test.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Fifty new logos are waiting"));
        assertEquals(1, TestApp.queryInt("myDB", "select isclose from noti_cal where id=?", "" + id));

        page.findViewById(R.id.share_img).performClick();
        // The share button starts an intent whose EXTRA_INTENT holds the SEND intent, as a chooser
        // does.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Fifty new logos are waiting"));

        // The back arrow asks before leaving: button1 keeps the page open, and on the second try
        // button2 leaves for listOflevels.
        page.findViewById(R.id.back_arrow).performClick();
        Dialog exit = TestApp.lastShown(Dialog.class);
        exit.findViewById(R.id.button1).performClick();
        assertTrue(!page.isFinishing());
        page.findViewById(R.id.back_arrow).performClick();
        TestApp.lastShown(Dialog.class).findViewById(R.id.button2).performClick();
        TestApp.open(page, listOflevels.class);
    }

    @Test
    public void aLinkMessageLoadsThePage() {
        TestApp.start();
        int id = deliver("bm", "bt", "Read more", "http://news.example/logos");
        ST_Activity page = TestApp.show(ST_Activity.class, tap(posted(id)));
        assertEquals("http://news.example/logos", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void eachKindOfMessageGetsItsNotification() {
        TestApp.start();
        // ntype chooses the tap target: normal opens Shown_msg, link sends a VIEW intent for the
        // message text, custom uses the notification_shown_st RemoteViews layout, and any other
        // value, bm here, gets a standard notification titled with bm.
        Intent normal = tap(posted(deliver("normal", "bt", "Hello", "A plain message")));
        assertEquals(Shown_msg.class.getName(), normal.getComponent().getClassName());
        Intent link = tap(posted(deliver("link", "pic", "Visit", "http://news.example/page")));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://news.example/page", link.getDataString());
        Notification custom = posted(deliver("custom", "bt", "Custom", "A custom message"));
        assertEquals(R.layout.notification_shown_st, custom.contentView.getLayoutId());
        assertEquals(ST_Activity.class.getName(), tap(custom).getComponent().getClassName());
        Notification other = posted(deliver("bm", "pic", "Picture", "A picture message"));
        assertEquals("Picture", other.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ST_Activity.class.getName(), tap(other).getComponent().getClassName());
    }

    @Test
    public void aNormalMessageOpensItsTextAndOkGoesToTheGame() {
        TestApp.start();
        // textView1 shows the fixed title from deliver and textView2 shows the message body.
        Shown_msg shown = TestApp.show(Shown_msg.class, tap(posted(deliver("normal", "bt", "Hello", "A plain message"))));
        assertEquals("Logo Quiz news", TestApp.text(shown, R.id.textView1));
        assertEquals("A plain message", TestApp.text(shown, R.id.textView2));
        shown.findViewById(R.id.button1).performClick();
        TestApp.open(shown, MainActivity.class);
        // A second message checks the back key on its own screen; like OK, it leads to
        // MainActivity.
        Shown_msg again = TestApp.show(Shown_msg.class, tap(posted(deliver("normal", "bt", "Hello", "Another message"))));
        again.onBackPressed();
        TestApp.open(again, MainActivity.class);
    }

    static Noti_Fragment openList(listOflevels levels) {
        // Opens the list from the level list's bmb menu by tapping the first child inside the
        // dialog's content root, so this breaks if that entry stops being first.
        levels.findViewById(R.id.bmb).performClick();
        android.view.ViewGroup menu = TestApp.lastShown(Dialog.class).findViewById(android.R.id.content);
        ((android.view.ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        Noti_Fragment list = TestApp.open(levels, Noti_Fragment.class);
        // Lets the list's queued work finish before any row is read.
        TestApp.idle();
        return list;
    }

    /** The list's row as it is laid out on the screen. */
    static View row(Noti_Fragment list, int position) {
        // 100 ms of looper time lets the ListView lay out its children; before that, getChildAt
        // can find no row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView view = list.findViewById(R.id.listView1);
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible one; with first visible 0, position 2 is child 2.
        return view.getChildAt(position - view.getFirstVisiblePosition());
    }

    @Test
    public void theListShowsMessagesNewestFirstAndATapOpensAndMarksOne() {
        // The messages arrive just after midnight: the device's zone is one where it is now 00:05.
        TimeZone zone = TimeZone.getDefault();
        // Finds the offset that makes local time 00:05. At 14:30 UTC it is 5 − 870 = −865, which
        // is below −720, so 1440 is added to give 575, that is GMT+09:35, where it is then 00:05.
        // The result always lies between −720 and 719 minutes.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int offset = 5 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        offset = offset < -12 * 60 ? offset + 24 * 60 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        Noti_Fragment list;
        try {
            list = openList(deliverThree());
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(View.GONE, list.findViewById(R.id.txtNoNotification).getVisibility());
        // Three rows are shown, and the newest, Third, comes first.
        assertEquals(3, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals("Third", ((android.widget.TextView) row(list, 0).findViewById(R.id.textView1)).getText().toString());
        String time = ((android.widget.TextView) row(list, 0).findViewById(R.id.time_txt)).getText().toString();
        // The stored time is shown on a 12-hour clock, where just past midnight reads 12, not 0.
        assertTrue(time, time.matches("12:0\\d AM"));
        // An unread row uses progress_background; once opened it switches to
        // progress_background_white, as checked after the tap.
        assertEquals(R.drawable.progress_background, shadowOf(row(list, 0).findViewById(R.id.root_lay).getBackground()).getCreatedFromResId());
        // Row 1 is Second, with id 2. The tap sends that id as idd and marks the row read.
        row(list, 1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ST_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("idd", 0));
        assertEquals(1, TestApp.queryInt("myDB", "select isclose from noti_cal where id=2"));
        assertEquals(R.drawable.progress_background_white, shadowOf(row(list, 1).findViewById(R.id.root_lay).getBackground()).getCreatedFromResId());
    }

    /**
     * The tests that follow take these rows to have ids 1, 2 and 3 in delivery order, with First
     * holding id 1.
     */
    static listOflevels deliverThree() {
        listOflevels levels = TestApp.start();
        deliver("bm", "bt", "First", "one");
        deliver("bm", "bt", "Second", "two");
        deliver("bm", "bt", "Third", "three");
        return levels;
    }

    static void confirmDelete(Noti_Fragment list) {
        // action_delete opens the confirm dialog; btnSet confirms it, and idle lets the list
        // refresh before the counts are read.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        Dialog confirm = TestApp.lastShown(Dialog.class);
        confirm.findViewById(R.id.btnSet).performClick();
        TestApp.idle();
    }

    @Test
    public void chosenRowsOrAllOfThemAreDeletedAfterTheConfirmDialog() {
        Noti_Fragment list = openList(deliverThree());
        // The long press selects row 0, and action_no clears that selection. The checks on id 1
        // that follow show that only row 2, First, is still chosen.
        row(list, 0).performLongClick();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_no));
        row(list, 2).findViewById(R.id.checkk).performClick();
        confirmDelete(list);
        assertEquals(0, TestApp.queryInt("myDB", "select count(*) from noti_cal where id=1"));
        assertEquals(2, TestApp.queryInt("myDB", "select count(*) from noti_cal"));

        // action_refresh and then action_all choose every row, so the confirmed delete empties the
        // table and the empty text becomes visible.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_all));
        confirmDelete(list);
        assertEquals(0, TestApp.queryInt("myDB", "select count(*) from noti_cal"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoNotification).getVisibility());
    }

    /** Holds a finger on the row for as long as a long press takes, then lifts it. */
    static void longPress(View row) {
        // The down and up events share one spot, and the up event is stamped at twice the
        // long-press timeout. Idling the looper for that long between them runs the pending
        // long-press callback, so the view sees a held press and not a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 2L * ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_UP, 1, 1, 0));
        TestApp.idle();
    }

    @Test
    public void aLongPressStartsANewSelectionOfItsRowAlone() {
        Noti_Fragment list = openList(deliverThree());
        longPress(row(list, 0));
        row(list, 1).findViewById(R.id.checkk).performClick();
        // A long press starts a new selection: the earlier choices on rows 0 and 1 are dropped,
        // and only row 2, First with id 1, is deleted.
        longPress(row(list, 2));
        assertTrue(((android.widget.CheckBox) row(list, 2).findViewById(R.id.checkk)).isChecked());
        confirmDelete(list);
        assertEquals(0, TestApp.queryInt("myDB", "select count(*) from noti_cal where id=1"));
        assertEquals(2, TestApp.queryInt("myDB", "select count(*) from noti_cal"));
    }

    @Test
    public void aNewTokenRegistersTheDeviceAndTheReplySetsItsState() {
        TestApp.start();
        // The first token is registered through register.php with regId and vcode 22; the reply
        // sets isvalid to 1 and fcm_update to a non-zero value.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        TestApp.idleUntil(() -> TestApp.prefs().getInt(TestApp.context(), "fcm_update") != 0);
        assertEquals(1, TestApp.prefs().getInt(TestApp.context(), "isvalid"));
        assertEquals(22, TestApp.prefs().getInt(TestApp.context(), "vcode"));
        String post = notifyRequests().get(0);
        assertTrue(post, post.contains("register.php") && post.contains("\"regId\":\"token-1\"") && post.contains("\"vcode\":\"22\"")
                && !TestApp.prefs().getString(TestApp.context(), "widthPixels").isEmpty());

        // Once fcm_update is cleared, the next token goes to update.php instead; with the server
        // answering 500, fcm_update stays 0.
        TestApp.prefs().putInt(TestApp.context(), "fcm_update", 0);
        GameServers.status("notify.example", 500);
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-2");
        TestApp.idleUntil(() -> notifyRequests().size() == 2);
        assertTrue(notifyRequests().get(1).contains("update.php"));
        assertEquals(0, TestApp.prefs().getInt(TestApp.context(), "fcm_update"));

        // With 200 restored, the update succeeds and fcm_update becomes 22. The update request
        // sends the token under the key regid, not regId.
        GameServers.status("notify.example", 200);
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-3");
        TestApp.idleUntil(() -> TestApp.prefs().getInt(TestApp.context(), "fcm_update") == 22);
        assertTrue(notifyRequests().get(2).contains("\"regid\":\"token-3\""));
    }

    static List<String> notifyRequests() {
        // Keeps only the requests to the notify host, in the order they were sent.
        return GameServers.requests().stream().filter(request -> request.contains("notify.example")).collect(Collectors.toList());
    }
}
