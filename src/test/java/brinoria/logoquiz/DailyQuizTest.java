/*
 * Robolectric tests of the daily quiz list opened from the level list. They build rows straight
 * from the list's adapter to read dates, finish status, tick and image. They then play a date
 * through Myswipe and feed its result back to the list. openList, row and status are shared by all
 * three tests.
 */
package brinoria.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The daily quiz list, opened from the level list. */
@RunWith(RobolectricTestRunner.class)
public class DailyQuizTest {

    static download_listview openList(listOflevels levels) {
        levels.findViewById(R.id.daily_quiz_btn).performClick();
        return TestApp.open(levels, download_listview.class);
    }

    static View row(download_listview list, int position) {
        ListView view = list.findViewById(R.id.download_list);
        // A null convertView makes the adapter build a fresh row from the current data, so reads
        // after a result see the updated state.
        return view.getAdapter().getView(position, null, view);
    }

    static String status(download_listview list, int position) {
        TextView status = row(list, position).findViewById(R.id.finish_status);
        // A hidden status reads as an empty string, so hidden and blank statuses compare the same.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    @Test
    public void theListShowsEachDateNewestFirstWithItsState() throws Exception {
        listOflevels levels = TestApp.start();
        // A 9 by 4 bitmap is written as daily_3.webp in the app's external image folder. The
        // newest row should load it, which the width of 9 confirms.
        File images = new File(Environment.getExternalStorageDirectory(), ".Brinoria/logoquiz");
        images.mkdirs();
        FileOutputStream image = new FileOutputStream(new File(images, "daily_3.webp"));
        Bitmap.createBitmap(9, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        image.close();
        // Marking logo 19 finished makes the older date show 1 of its 2 logos done.
        TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id=19");
        download_listview list = openList(levels);
        ListView view = list.findViewById(R.id.download_list);
        assertEquals(2, view.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.no_download_txt).getVisibility());
        assertEquals("2026-12-08", ((TextView) row(list, 0).findViewById(R.id.date_txt)).getText().toString());
        assertEquals("2026-12-01", ((TextView) row(list, 1).findViewById(R.id.date_txt)).getText().toString());
        assertEquals("", status(list, 0));
        assertEquals("1/2", status(list, 1));
        assertEquals(9, ((BitmapDrawable) ((ImageView) row(list, 0).findViewById(R.id.logo_img)).getDrawable()).getBitmap().getWidth());

        view.performItemClick(row(list, 0), 0, 0);
        // The row click starts Myswipe for a result, with the row's date in the datee extra.
        assertEquals("2026-12-08", shadowOf(list).peekNextStartedActivityForResult().intent.getStringExtra("datee"));
        Myswipe play = TestApp.open(list, Myswipe.class);
        assertEquals("1 / 1", TestApp.text(play, R.id.position_txt));
        PlayTest.type(play, PlayTest.answer(21));
        // Feeding the play screen's result code back to the list makes it refresh the newest row
        // to Finished with its tick.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(play).getResultCode(), null);
        assertEquals("Finished", status(list, 0));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.find_tick).getVisibility());
    }

    @Test
    public void aDateOpensItsLogosInOrder() {
        download_listview list = openList(TestApp.start());
        ListView view = list.findViewById(R.id.download_list);
        view.performItemClick(row(list, 1), 1, 1);
        Myswipe play = TestApp.open(list, Myswipe.class);
        assertEquals("1 / 2", TestApp.text(play, R.id.position_txt));
        // The answer layout holds one child per letter of logo 19's answer.
        assertEquals(PlayTest.answer(19).length(), ((android.view.ViewGroup) play.findViewById(R.id.ans_lay)).getChildCount());
        play.findViewById(R.id.next_btn).performClick();
        assertEquals("2 / 2", TestApp.text(play, R.id.position_txt));
    }

    @Test
    public void withoutDailyQuizzesTheEmptyTextShows() {
        listOflevels levels = TestApp.start();
        // Removing every daily quiz row leaves nothing to list. The levels screen is resumed
        // before the list is opened.
        TestApp.db("logo.db").execSQL("delete from logotable where download='download'");
        TestApp.resume(levels);
        download_listview list = openList(levels);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_download_txt).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.download_list).getVisibility());
        assertTrue(((ListView) list.findViewById(R.id.download_list)).getAdapter().isEmpty());
    }
}
