/*
 * Robolectric tests of Myswipe, the screen where one logo is played. It is opened from
 * level_screen's grid or by a daily-notification intent. tapLogo opens a logo and checks that it
 * was started for a result as a regular game. type presses letter tiles, 12 of them in two rows of
 * six, and slots reads the answer boxes as text with _ for an empty box. Answers are read from
 * logotable with answer, not written into the tests. A right answer marks the logo finished, adds
 * 5 coins and sets result code 1000; the level screen, once given that result, refreshes its
 * counts and ticks.
 */
package brinoria.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a logo, opened from the level screen's grid. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * The started intent is only peeked, so it stays queued for TestApp.open to open the play
     * screen from it.
     */
    static Myswipe tapLogo(level_screen screen, int position) {
        GridView grid = screen.findViewById(R.id.logo_gridview);
        grid.performItemClick(LevelScreenTest.cell(screen, position), position, position);
        Intent play = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals("regular_game", play.getStringExtra("game_type"));
        return TestApp.open(screen, Myswipe.class);
    }

    /**
     * Tiles 0 to 5 are in the first row and 6 to 11 in the second; for example, tile 8 is child 2
     * of the second row.
     */
    static TextView tile(Myswipe play, int i) {
        return (TextView) ((ViewGroup) play.findViewById(i < 6 ? R.id.tiles_row1 : R.id.tiles_row2)).getChildAt(i % 6);
    }

    /**
     * Boxes fill from the left; for example, SUNR typed into seven boxes reads SUNR___.
     */
    static String slots(Myswipe play) {
        ViewGroup slots = play.findViewById(R.id.ans_lay);
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < slots.getChildCount(); i++) {
            CharSequence letter = ((TextView) slots.getChildAt(i)).getText();
            word.append(letter.length() == 0 ? "_" : letter);
        }
        return word.toString();
    }

    /** Taps, for each letter of the word, a tile that still shows it. */
    static void type(Myswipe play, String word) {
        // For each letter, clicks the first visible tile that shows it. A clicked tile is no
        // longer visible, so a repeated letter uses a different tile. A letter with no matching
        // tile is skipped without failing.
        for (char letter : word.toUpperCase().toCharArray()) {
            for (int i = 0; i < 12; i++) {
                TextView tile = tile(play, i);
                if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().equals(String.valueOf(letter))) {
                    tile.performClick();
                    break;
                }
            }
        }
    }

    /**
     * Reads the answer of the logo with the given id; the cursor is moved to the first row without
     * checking that one exists.
     */
    static String answer(int id) {
        android.database.Cursor c = TestApp.db("logo.db").rawQuery("select ans from logotable where id=?", new String[]{"" + id});
        c.moveToFirst();
        String ans = c.getString(0);
        c.close();
        return ans;
    }

    /**
     * With logo 1 finished, cell 1 opens logo 2 as 2 / 3 with seven empty boxes. After the filter
     * orders the logos 2, 3, 1, cell 2 is the finished logo 1. It opens at 3 / 3 with SUNRISE
     * already in the boxes and the result text.
     */
    @Test
    public void aTapOnAGridCellOpensThatLogoWithAndWithoutTheFilter() {
        listOflevels levels = TestApp.start();
        TestApp.db("logo.db").execSQL("update logotable set isfinish=1 where id=1");
        level_screen screen = LevelScreenTest.openLevel(levels, 0);
        Myswipe play = tapLogo(screen, 1);
        assertEquals("2 / 3", TestApp.text(play, R.id.position_txt));
        assertEquals("_______", slots(play));
        screen.findViewById(R.id.filter_img).performClick();
        play = tapLogo(screen, 2);
        assertEquals("3 / 3", TestApp.text(play, R.id.position_txt));
        assertEquals("SUNRISE", slots(play));
        assertEquals("SUNRISE", TestApp.text(play, R.id.result_txt));
    }

    /**
     * Typing logo 1's answer marks it finished, raises the coins from 100 to 105, hides all 12
     * tiles and sets result code 1000. The level screen, once given that result, shows 1 / 3 and
     * 33%, ticks cell 0 and records 1 solved logo for STARTER in myDB.
     */
    @Test
    public void theRightWordFinishesTheLogoPaysAndRefreshesTheLevelScreen() {
        level_screen screen = LevelScreenTest.openLevel(TestApp.start(), 0);
        Myswipe play = tapLogo(screen, 0);
        type(play, answer(1));
        assertEquals(1, TestApp.queryInt("logo.db", "select isfinish from logotable where id=1"));
        assertEquals(105, TestApp.coins());
        assertEquals("105", TestApp.text(play, R.id.coin_txt));
        assertEquals("SUNRISE", TestApp.text(play, R.id.result_txt));
        for (int i = 0; i < 12; i++) {
            assertTrue(tile(play, i).getVisibility() != View.VISIBLE);
        }
        assertEquals(1000, shadowOf(play).getResultCode());

        play.finish();
        // Robolectric passes no result between activities by itself, so code 1000 is handed to the
        // level screen by hand, for the intent it started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 1000, null);
        assertEquals("1 / 3", TestApp.text(screen, R.id.fini_count));
        assertEquals("33%", TestApp.text(screen, R.id.game_complete));
        assertEquals(View.VISIBLE, LevelScreenTest.cell(screen, 0).findViewById(R.id.right_ans_img).getVisibility());
        assertEquals(1, TestApp.queryInt("myDB", "select solved_logos from unlock_update where levelid='STARTER'"));
    }

    /**
     * Once the originals are downloaded, solving logo 16 from the reopened screen swaps the logo
     * image for a bitmap decoded from ori_16.webp.
     */
    @Test
    public void solvingALaterLevelsLogoShowsItsDownloadedOriginal() {
        level_screen first = LevelScreenTest.openLaterLevel(TestApp.start());
        TestApp.idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        Myswipe play = tapLogo(TestApp.open(first, level_screen.class), 0);
        type(play, answer(16));
        Bitmap shown = ((BitmapDrawable) ((ImageView) play.findViewById(R.id.logo_img)).getDrawable()).getBitmap();
        assertEquals(LevelScreenTest.original("ori_16.webp").getAbsolutePath(), shadowOf(shown).getCreatedFromPath());
    }

    /**
     * The first letter fills box 0, and clicking that box sends it back, leaving every box empty
     * and all 12 tiles visible. Typing the answer reversed uses the same tiles and fills every box
     * with a word that is refused. The logo stays unfinished, the coins stay at 100 and the result
     * code stays 0.
     */
    @Test
    public void aWrongWordIsRefusedAndItsLettersGoBackToTheirTiles() {
        level_screen screen = LevelScreenTest.openLevel(TestApp.start(), 0);
        Myswipe play = tapLogo(screen, 0);
        String ans = answer(1).toUpperCase();
        type(play, ans.substring(0, 1));
        assertEquals(ans.charAt(0) + "______", slots(play));
        ViewGroup slots = play.findViewById(R.id.ans_lay);
        slots.getChildAt(0).performClick();
        assertEquals("_______", slots(play));
        int visible = 0;
        for (int i = 0; i < 12; i++) {
            visible += tile(play, i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(12, visible);

        String wrong = new StringBuilder(ans).reverse().toString();
        type(play, wrong);
        assertEquals(wrong, slots(play));
        assertEquals("Wrong answer, try again", TestApp.text(play, R.id.result_txt));
        assertEquals(0, TestApp.queryInt("logo.db", "select isfinish from logotable where id=1"));
        assertEquals(100, TestApp.coins());
        assertEquals(0, shadowOf(play).getResultCode());
    }

    /**
     * From logo 2, next shows 3 / 3 with one box per letter of logo 3's answer and hides next at
     * the last logo. Two steps back reach 1 / 3, and the boxes match logo 1's answer.
     */
    @Test
    public void nextAndPreviousReachTheNeighbouringLogos() {
        level_screen screen = LevelScreenTest.openLevel(TestApp.start(), 0);
        Myswipe play = tapLogo(screen, 1);
        play.findViewById(R.id.next_btn).performClick();
        assertEquals("3 / 3", TestApp.text(play, R.id.position_txt));
        assertEquals(answer(3).length(), ((ViewGroup) play.findViewById(R.id.ans_lay)).getChildCount());
        assertEquals(View.INVISIBLE, play.findViewById(R.id.next_btn).getVisibility());
        play.findViewById(R.id.prev_btn).performClick();
        play.findViewById(R.id.prev_btn).performClick();
        assertEquals("1 / 3", TestApp.text(play, R.id.position_txt));
        assertEquals(answer(1).length(), ((ViewGroup) play.findViewById(R.id.ans_lay)).getChildCount());
    }

    /**
     * today_quiz is passed as the string 5. The screen then holds only logo 5, shown as 1 / 1, and
     * typing its answer marks it finished.
     */
    @Test
    public void theDailyNotificationsLogoOpensAlone() {
        TestApp.start();
        Intent today = new Intent(TestApp.context(), Myswipe.class).putExtra("today_quiz", "5");
        Myswipe play = TestApp.show(Myswipe.class, today);
        assertEquals("1 / 1", TestApp.text(play, R.id.position_txt));
        type(play, answer(5));
        assertEquals(1, TestApp.queryInt("logo.db", "select isfinish from logotable where id=5"));
    }
}
