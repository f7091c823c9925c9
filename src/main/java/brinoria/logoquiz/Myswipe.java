/*
 * Builds a list of logotable ids from the launching intent, plus a position in that list, and
 * shows one row at a time. show rebuilds the answer slots to the row's answer length and labels
 * the twelve tiles from its shuffled word. tile_tap, slot_tap and check_word then share the
 * slot_tile array, which links each slot to the tile it took a letter from. The solved flag is
 * loaded per row and set on a right answer; while it is true, both tap handlers ignore input. The
 * coin count comes from the first row of the score table and is read again after each payout.
 */
package brinoria.logoquiz;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays one logo at a time: a tap on a tile puts its letter into the first empty slot, a tap on a
 * filled slot gives the letter back. A full word is checked against the answer; a right one
 * finishes the logo, pays 5 coins and sets the result code 1000 so that the opener refreshes.
 */
public class Myswipe extends AppCompatActivity {

    SharedPreference sp = new SharedPreference();
    SQLiteDatabase mydb;
    /**
     * The logotable ids this screen steps through; position is an index into this list.
     */
    ArrayList<Integer> ids = new ArrayList<>();
    int position = 0;
    String ans = "", ori_img = "";
    boolean solved = false;
    TextView[] slots = new TextView[0];
    /**
     * Twelve letter tiles, created once for the life of the screen; only their text changes from
     * logo to logo.
     */
    TextView[] tiles = new TextView[12];
    /** For each slot, the tile whose letter it holds, or -1 while it is empty. */
    int[] slot_tile = new int[0];
    ImageView logo_img, prev_btn, next_btn;
    TextView coin_txt, result_txt, position_txt;
    LinearLayout ans_lay;
    MediaPlayer click_sound;
    Typeface Zootopia_otf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myswipe);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Zootopia_otf = Typeface.createFromAsset(getAssets(), "GothamNarrow-Medium.otf");
        mydb = openOrCreateDatabase("logo.db", MODE_PRIVATE, null);
        click_sound = MediaPlayer.create(this, R.raw.normal_click);

        logo_img = findViewById(R.id.logo_img);
        prev_btn = findViewById(R.id.prev_btn);
        next_btn = findViewById(R.id.next_btn);
        coin_txt = findViewById(R.id.coin_txt);
        result_txt = findViewById(R.id.result_txt);
        position_txt = findViewById(R.id.position_txt);
        ans_lay = findViewById(R.id.ans_lay);
        LinearLayout[] tile_rows = {findViewById(R.id.tiles_row1), findViewById(R.id.tiles_row2)};
        for (int i = 0; i < tiles.length; i++) {
            final int tile = i;
            tiles[i] = letter_box();
            tiles[i].setBackgroundResource(R.drawable.tile_back);
            tiles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tile_tap(tile);
                }
            });
            // i / 6 sends tiles 0 to 5 to the first row and tiles 6 to 11 to the second.
            tile_rows[i / 6].addView(tiles[i]);
        }

        findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(position - 1);
            }
        });
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(position + 1);
            }
        });

        Bundle extras = getIntent().getExtras();
        String today_quiz = extras == null ? null : extras.getString("today_quiz");
        String game_type = extras == null ? "" : extras.getString("game_type", "");
        // A today_quiz extra takes priority over game_type and limits the screen to that one logo.
        if (today_quiz != null) {
            ids.add(Integer.parseInt(today_quiz));
        } else if (game_type.equals("daily_test_list")) {
            Cursor c = mydb.rawQuery("select id from logotable where date=? order by id", new String[]{extras.getString("datee")});
            while (c.moveToNext()) {
                ids.add(c.getInt(0));
            }
            c.close();
        } else {
            // With neither extra, the list comes from level_screen and the start index from the
            // saved "moving_position", which gives 0 when that preference is empty.
            ids.addAll(level_screen.logoposition);
            String moving_position = sp.getString(this, "moving_position");
            position = moving_position.equals("") ? 0 : Integer.parseInt(moving_position);
        }
        show_coins();
        show(position);
    }

    TextView letter_box() {
        TextView box = new TextView(this);
        // Width 0 with weight 1 shares the row evenly: each tile takes a sixth of its row, and the
        // slots split the answer row equally.
        box.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.setGravity(Gravity.CENTER);
        box.setTextSize(22);
        box.setTextColor(Color.BLACK);
        box.setTypeface(Zootopia_otf);
        box.setPadding(4, 12, 4, 12);
        return box;
    }

    /** Shows the logo at index i of the list, as it stands in logotable. */
    void show(int i) {
        // Out-of-range indexes are ignored, so the prev and next buttons do nothing past either
        // end of the list.
        if (i < 0 || i >= ids.size()) {
            return;
        }
        position = i;
        Cursor c = mydb.rawQuery("select * from logotable where id=?", new String[]{"" + ids.get(i)});
        // A missing row closes the screen instead of leaving the previous logo's letters in place.
        if (!c.moveToFirst()) {
            c.close();
            finish();
            return;
        }
        ans = c.getString(c.getColumnIndex("ans"));
        String img_name = c.getString(c.getColumnIndex("img_name")).toLowerCase();
        ori_img = c.getString(c.getColumnIndex("ori_img")).toLowerCase();
        String suffleword = c.getString(c.getColumnIndex("suffleword"));
        boolean download = "download".equals(c.getString(c.getColumnIndex("download")));
        solved = c.getInt(c.getColumnIndex("isfinish")) == 1;
        c.close();

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Brinoria/logoquiz/" + img_name + ".webp");
        // The downloaded file is used only when the row is flagged as downloaded and the file is
        // present. Otherwise the image is looked up as a drawable with the same name.
        if (download && file.exists()) {
            logo_img.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            logo_img.setImageResource(getResources().getIdentifier(img_name, "drawable", getPackageName()));
        }

        ans_lay.removeAllViews();
        // One slot per answer character: a five-letter answer gives five slots, each marked empty
        // with -1.
        slots = new TextView[ans.length()];
        slot_tile = new int[ans.length()];
        Arrays.fill(slot_tile, -1);
        for (int s = 0; s < slots.length; s++) {
            final int slot = s;
            slots[s] = letter_box();
            slots[s].setBackgroundResource(R.drawable.slot_back);
            slots[s].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slot_tap(slot);
                }
            });
            ans_lay.addView(slots[s]);
        }
        for (int t = 0; t < tiles.length; t++) {
            // Tiles past the shuffled word's length get empty text but stay visible. Letters
            // beyond the twelfth are never shown.
            tiles[t].setText(t < suffleword.length() ? String.valueOf(suffleword.charAt(t)) : "");
            tiles[t].setVisibility(View.VISIBLE);
        }
        result_txt.setText("");
        position_txt.setText((i + 1) + " / " + ids.size());
        // INVISIBLE rather than GONE keeps the arrows' space, so the layout does not shift at
        // either end of the list.
        prev_btn.setVisibility(i > 0 ? View.VISIBLE : View.INVISIBLE);
        next_btn.setVisibility(i < ids.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // A logo solved earlier goes straight to the finished view, whose hidden tiles leave
        // nothing to tap.
        if (solved) {
            show_solved();
        }
    }

    void tile_tap(int tile) {
        // A tile that is already used is invisible, so a second tap on it is rejected here.
        if (solved || tiles[tile].getVisibility() != View.VISIBLE) {
            return;
        }
        // "sounder" is 0 when sound is on, which is also the value of a key that was never stored.
        if (sp.getInt(this, "sounder") == 0 && click_sound != null) {
            click_sound.start();
        }
        // Fills only the leftmost empty slot, so a slot emptied in the middle is refilled before
        // any later one.
        for (int s = 0; s < slots.length; s++) {
            if (slot_tile[s] == -1) {
                slot_tile[s] = tile;
                slots[s].setText(tiles[tile].getText());
                tiles[tile].setVisibility(View.INVISIBLE);
                break;
            }
        }
        // The word is checked only once no slot still holds -1.
        for (int s = 0; s < slots.length; s++) {
            if (slot_tile[s] == -1) {
                return;
            }
        }
        check_word();
    }

    void slot_tap(int slot) {
        if (solved || slot_tile[slot] == -1) {
            return;
        }
        // slot_tile tells which tile to show again, so the letter returns to the tile it came
        // from.
        tiles[slot_tile[slot]].setVisibility(View.VISIBLE);
        slot_tile[slot] = -1;
        slots[slot].setText("");
        // Clears the red left by a wrong guess as soon as the word changes.
        for (TextView box : slots) {
            box.setTextColor(Color.BLACK);
        }
        result_txt.setText("");
    }

    void check_word() {
        StringBuilder word = new StringBuilder();
        for (TextView box : slots) {
            word.append(box.getText());
        }
        // Case is ignored, so upper-case tile letters match an answer stored in lower case.
        if (!word.toString().equalsIgnoreCase(ans)) {
            for (TextView box : slots) {
                box.setTextColor(Color.RED);
            }
            result_txt.setText("Wrong answer, try again");
            Toast.makeText(this, "Wrong answer, try again", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues finished = new ContentValues();
        finished.put("isfinish", 1);
        // The row is marked finished before the coins are added. Both writes go to logo.db, and
        // the score row with id 1 gains 5 coins.
        mydb.update("logotable", finished, "id=?", new String[]{"" + ids.get(position)});
        mydb.execSQL("update score set score_coin=score_coin+? where id=?", new Object[]{5, 1});
        // Result code 1000 tells the opening screen that progress changed.
        setResult(1000);
        show_coins();
        // solved is set before show_solved, so any later tap on this logo returns at once.
        solved = true;
        show_solved();
        Toast.makeText(this, "Right answer! 5 coins earned", Toast.LENGTH_SHORT).show();
    }

    /** The answer in the slots, the original logo (bundled or downloaded) where there is one, and no tiles to tap. */
    void show_solved() {
        // getIdentifier returns 0 when no drawable has that name, which sends the code on to the
        // downloaded file.
        int id = getResources().getIdentifier(ori_img, "drawable", getPackageName());
        File original = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Brinoria/logoquiz_ori/" + ori_img + ".webp");
        if (id != 0) {
            logo_img.setImageResource(id);
        } else if (original.exists() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            logo_img.setImageBitmap(BitmapFactory.decodeFile(original.getAbsolutePath()));
        }
        for (int s = 0; s < slots.length; s++) {
            // Relies on show having built the slots from the same ans, so the slot count and the
            // answer length match.
            slots[s].setText(String.valueOf(ans.charAt(s)).toUpperCase());
            slots[s].setTextColor(0xFF2E7D32);
        }
        for (TextView tile : tiles) {
            tile.setVisibility(View.INVISIBLE);
        }
        result_txt.setText(ans.toUpperCase());
    }

    void show_coins() {
        Cursor c = mydb.rawQuery("select score_coin from score", null);
        // If the score table is empty, the label keeps its old text.
        if (c.moveToFirst()) {
            coin_txt.setText("" + c.getInt(0));
        }
        c.close();
    }
}
