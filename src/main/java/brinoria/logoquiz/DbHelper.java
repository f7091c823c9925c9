/*
 * Installs the bundled logo.db asset as the app's SQLite database and opens it. The constructor
 * records the target path; createDataBase deletes any existing file, lets SQLiteOpenHelper create
 * the databases directory, then overwrites the file with the asset's bytes, after which
 * openDataBase opens the copy. The schema and data come only from the asset, so onCreate and
 * onUpgrade do nothing.
 */
package brinoria.logoquiz;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static String DB_NAME = "logo.db";
    private String DB_COMPLETE_PATH;
    private SQLiteDatabase mDataBase;
    /**
     * Static so the static getDatabasePath can use it; it must be set before that method runs,
     * which the constructor does.
     */
    private static Context mcontext;

    public DbHelper(Context context) throws IOException {
        super(context, DB_NAME, null, DATABASE_VERSION);

        this.mcontext = context;
        this.DB_COMPLETE_PATH = getDatabasePath(DB_NAME);

        System.out.println("======kkk DB_COMPLETE_PATH : "+DB_COMPLETE_PATH);
        System.out.println("======kkk checkIfDBExists() : "+checkIfDBExists());
    }

    /**
     * getReadableDatabase creates an empty database, and the databases directory with it, so the
     * FileOutputStream in copyDataBase has a folder to write into; close() then releases the file
     * before the copy overwrites it. Copy failures surface as RuntimeException.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkIfDBExists();
        String db_path = mcontext.getPackageName();
        if (dbExist)
        {
            File f = new File(DB_COMPLETE_PATH);
            f.delete();
            boolean dele = f.delete();
            System.out.println("======kkk "+dele);
        }
        this.getReadableDatabase();
        close();
        try {
            copyDataBase();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void copyDataBase() throws IOException {
        InputStream myInput = mcontext.getAssets().open(DB_NAME);
        OutputStream myOutput = new FileOutputStream(DB_COMPLETE_PATH);
        byte[] buffer = new byte[1024];
        int length;

        // read returns -1 at end of stream, ending the loop; each pass writes only the length
        // bytes actually read, so a final partial 1024-byte chunk is copied exactly.
        while ((length = myInput.read(buffer)) > 0){
                myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public boolean openDataBase() throws SQLException {
        // CREATE_IF_NECESSARY makes an empty database file when the copy has not happened yet,
        // rather than failing.
        mDataBase = SQLiteDatabase.openDatabase(DB_COMPLETE_PATH, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    private boolean checkIfDBExists() {
        File dbFile = new File(DB_COMPLETE_PATH);
        return dbFile.exists();
    }

    /**
     * Reads the static mcontext, so it throws NullPointerException if called before any DbHelper
     * has been constructed.
     */
    public static String getDatabasePath(String DB_NAME)
    {
        return mcontext.getDatabasePath(DB_NAME).getAbsolutePath();
    }
}
