/*
 * Checks whether the device has room for the quiz's logo archive, downloads it to a hidden folder
 * on external storage, unpacks it there and reopens the level screen. checkmemory stores the
 * caller's context in the shared static mcontext, which the storage dialog, the unpacker and the
 * download task all use afterwards, so it must run before any of them. It reads the archive's
 * length on a worker thread and compares an estimate with free external space. It then either
 * starts DownloadFileAsync or shows a dialog leading to storage settings. The task shows a
 * progress dialog, streams the archive to disk, calls unpackZip on its background thread and
 * reports any failure as ERROR_DOW.
 */
package brinoria.logoquiz.Utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import brinoria.logoquiz.SharedPreference;
import brinoria.logoquiz.level_screen;

public class Utility {

    /**
     * Set on each checkmemory call and kept statically until the next one; onPostExecute casts it
     * to Activity, so callers pass an Activity.
     */
    public static Context mcontext;
    /**
     * Holds the most recently started download task; each startDownload call replaces it.
     */
    public static Utility.DownloadFileAsync downloadFileAsync;
    /**
     * Preference helper used by unpackZip to flag a finished unpack.
     */
    static SharedPreference sp = new SharedPreference();
    /**
     * Created anew in each task's onPreExecute, advanced by onProgressUpdate and dismissed in
     * onPostExecute.
     */
    public static ProgressDialog mProgressDialog;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    public static void checkmemory(Context context) {

        mcontext = context;

        System.out.println("checkmemory() : yes");

        URL url = null;
        try {
            url = new URL("https://quizfiles.example/download/logoquiz.zip");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        URLConnection con = null;
        try {
            con = url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getContentLength returns -1 when the server sends no length, which makes the estimate
        // negative, and the negative estimate then passes the space check below. It connects, so
        // it runs on a worker thread, since Android refuses network access on the main thread.
        FutureTask<Integer> length = new FutureTask<>(con::getContentLength);
        new Thread(length).start();
        int fileSize = -1;
        try {
            // get() blocks until the worker finishes, so checkmemory still waits for the network
            // round trip; if get throws, fileSize keeps its -1.
            fileSize = length.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final DecimalFormat precision = new DecimalFormat("0.00");

        // Estimated KB needed, computed in int arithmetic so the fraction is dropped before
        // widening: a 1,204,000-byte archive gives 1,204,000 × 3 / 1204 = 3000.
        double ssss = ((fileSize * 3) / 1204);

        if (fileSize > 0) {

            String strKbNew = precision.format(ssss).concat(" KB");
            System.out.println("KB:--" + strKbNew);
        }

        final StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Multiplied as doubles so large volumes don't overflow int: 4096-byte blocks × 1,000,000
        // free blocks = 4,096,000,000 bytes, which is beyond int's range.
        double bytesAvailable = (double) stat.getBlockSize() * (double) stat.getAvailableBlocks();

        //Convert to kb
        double kb = bytesAvailable / 1024;
        double mb = bytesAvailable / (1024.0 * 1024);
        double gb = bytesAvailable / (1024.0 * 1024 * 1024);

        // These three blocks only log the same free space in different units.
        if (bytesAvailable > 0.0) {
            String strkb = precision.format(kb).concat(" KB");
            System.out.println("KB:--" + strkb);
        }
        if (bytesAvailable > 0.0) {
            String strmb = precision.format(mb).concat(" MB");
            System.out.println("MB:--" + strmb);
        }
        if (bytesAvailable > 0.0) {
            String strgb = precision.format(gb).concat(" GB");
            System.out.println("GB:--" + strgb);
        }

        // Both sides are in KB, and equality counts as enough room; for example, an estimate of
        // 3000 against 2,500,000 KB free starts the download.
        if (ssss <= kb) {

            System.out.print("========downconform");
            startDownload();
        } else {
            goappmanager();
        }
    }

    public static void goappmanager() {

        // Built on mcontext, so checkmemory must have set it; cancelable, so back or Later closes
        // it without any action.
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext, android.R.style.Theme_Dialog);
        builder.setMessage("No free space clean your storage");
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // Opens the system's storage settings so the user can free space.
                Intent i = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                mcontext.startActivity(i);
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    public static void startDownload() {
        downloadFileAsync = new DownloadFileAsync();
        // AsyncTask.execute must be called on the main thread; the task fetches the same archive
        // URL that checkmemory measured.
        downloadFileAsync.execute("https://quizfiles.example/download/logoquiz.zip");
    }

    /**
     * Extracts every entry of the named archive into the folder that holds it, deletes the archive
     * and flags the update in preferences. Returns 1 on success, or 0 after any IOException, in
     * which case the archive and any partly written files stay. Parent folders are not created, so
     * each entry must map to a file in an existing directory.
     */
    public static int unpackZip(String filename) {
        ZipInputStream zis;
        try {
            String parentDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Brinoria/logoquiz_ori/";

            FileInputStream fis = new FileInputStream(parentDir + filename);
            // The trailing separator makes the prefix test match only paths inside the folder, not
            // a sibling such as logoquiz_ori2.
            String canonicalParent = new File(parentDir).getCanonicalPath() + File.separator;
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;

                String filename2 = ze.getName();
                File outFile = new File(parentDir + filename2);
                // Entries whose resolved path falls outside the folder, such as a name starting
                // with ../, are skipped without writing anything.
                if (!outFile.getCanonicalPath().startsWith(canonicalParent)) {
                    zis.closeEntry();
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(outFile);

                // Each chunk passes through baos, is written out whole and then cleared, so the
                // file gets exactly the entry's bytes while memory holds only one chunk.
                while ((count = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);

                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zis.closeEntry();
            }
            zis.close();

            // Delete the existing zip file
            File fdelete = new File(parentDir + filename);
            fdelete.delete();

            System.out.println("-----vvv unpackZip try : " );

            // Reads mcontext; this runs on the download task's worker thread.
            sp.putString(mcontext, "My_folder_update", "yes");
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("-----vvv unpackZip e : " + e);
        }
        return 0;
    }

    private static class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(mcontext);
            mProgressDialog.setMessage("Original Logos downloading please wait...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {

            System.out.println("checkmemory() : DownloadFileAsync");

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(aurl[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Runs on the task's worker thread.
                connection.connect();

                System.out.print("========siva ");

                // expect HTTP 200 OK, so we don't mistakenly save error report

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "ERROR_DOW";

                }

                // -1 when the server sends no length, which turns off the progress updates below.
                int fileLength = connection.getContentLength();

                File filepath = Environment.getExternalStorageDirectory();

                // If this folder can't be made, the FileOutputStream below throws and the catch
                // returns ERROR_DOW.
                File directory = new File(filepath + "/.Brinoria/logoquiz_ori/");

                if (!directory.exists()) {

                    directory.mkdirs();
                }


                // Overwrites any earlier archive; unpackZip reads this same name.
                File file = new File(filepath + "/.Brinoria/logoquiz_ori/logoquiz.zip");

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(file);

                byte data[] = new byte[4096];
                long total = 0;
                int count1;
                while ((count1 = input.read(data)) != -1) {
                    // stop when the task is cancelled
                    if (isCancelled()) {
                        input.close();
                        // Returning on cancel skips onPostExecute, because AsyncTask calls
                        // onCancelled instead; the finally block still closes the output and
                        // disconnects.
                        return null;
                    }
                    total += count1;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress("" + (int) (total * 100 / fileLength));
                    output.write(data, 0, count1);
                }

                // Unpacking runs here on the background thread; a failed unpack is reported as
                // a failed download.
                if (unpackZip("logoquiz.zip") == 0) {
                    return "ERROR_DOW";
                }

            } catch (Exception e) {
                // A failed download returns "ERROR_DOW", for which onPostExecute shows its dialog.
                e.printStackTrace();
                return "ERROR_DOW";
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {

                }

                if (connection != null)
                    connection.disconnect();
            }
            // null marks success and sends onPostExecute to the level screen.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed on both outcomes.
            mProgressDialog.dismiss();

            // A failed download ("ERROR_DOW") shows the network dialog; otherwise the level
            // screen reopens and the calling activity finishes.
            if (result != null && result.equals("ERROR_DOW")) {

                // Not cancelable, and its Ok button only closes it; no retry is offered.
                AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                builder.setCancelable(false);
                builder.setTitle("Network connection not available, please check it!");

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
            else{
                // Opens level_screen from mcontext and then finishes mcontext, which requires it
                // to be an Activity.
                Intent i = new Intent(mcontext, level_screen.class);
                mcontext.startActivity(i);
                ((Activity) mcontext).finish();
            }
        }


        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // progress[0] is the percent string from doInBackground, parsed back to fill the bar's
            // default 0 to 100 range.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

    }


}
