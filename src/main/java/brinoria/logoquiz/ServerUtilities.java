/*
 * Posts device registration or version-update data as JSON through HttpHandler.makeServiceCall and
 * stores values from the reply in SharedPreference. Both methods follow the same steps: build the
 * request object, post it, parse a non-null reply as a JSON array, and loop over its objects. Both
 * write the static jArray and result fields, overwriting whatever the previous call left there.
 */
package brinoria.logoquiz;

import android.content.Context;
import android.net.ParseException;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class used to register the device with the notification server.
 */
public final class ServerUtilities {
    private static JSONArray jArray;

    private static String result;

    /**
     * Register this account/device pair within the server.
     */
    static void gcmpost(String regId, String email, String versionname, int vcoe, Context context) {
        SharedPreference sp=new SharedPreference();
        HttpHandler sh;
        sh = new HttpHandler();
        JSONObject httpRequestoBj = new JSONObject();
        // If building the object throws, the error is printed and the partly filled object is
        // still posted.
        try {
            httpRequestoBj.put("email", email);
            httpRequestoBj.put("regId", regId);
            httpRequestoBj.put("vname", versionname);
            httpRequestoBj.put("vcode", vcoe + "");
            httpRequestoBj.put("andver", Build.VERSION.RELEASE);
            httpRequestoBj.put("sw", "" + context.getResources().getString(R.string.screen_identification));
            httpRequestoBj.put("asw", sp.getString(context, "smallestWidth"));
            httpRequestoBj.put("w", sp.getString(context, "widthPixels"));
            httpRequestoBj.put("h", sp.getString(context, "heightPixels"));
            httpRequestoBj.put("d", sp.getString(context, "density"));

            System.out.println("regId : "+ regId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        result = sh.makeServiceCall("https://notify.example/appgcm/gcmlogoquiz/register.php", httpRequestoBj);
        System.out.println("response : "+ result);

        try {
            System.out.println("ERROR----" + result);
            // A null reply stores nothing.
            if (result == null) {
                System.out.println("ERROR----" + result + "1");
            } else {
                System.out.println("ERROR----" + result + "2");
                // A reply that is not a JSON array, or an object without isvalid, throws
                // JSONException and lands in the catch below. Values stored for earlier objects
                // remain.
                jArray = new JSONArray(result);
                System.out.println("result---/" + result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonOBJ;
                    jsonOBJ = jArray.getJSONObject(i);
                    int isvalid = jsonOBJ.getInt("isvalid");
                    sp.putInt(context, "isvalid", isvalid);
                    sp.putInt(context, "vcode", Utils.versioncode_get(context));
                    sp.putInt(context, "fcm_update", Utils.versioncode_get(context));
                    System.out.println("------xx ServerUtilities sp-vcode : " + sp.getInt(context,"vcode"));

                }

            }
            return;
        } catch (JSONException j) {
            System.out.println("ERROR----" + result + "3");
        } catch (ParseException e) {
            System.out.println("ERROR----" + result + "4");
        }
    }

    /**
     * The email field is filled with Utils.android_id instead of an address.
     */
    static void gcmupdate(Context context, String versionname, int vc, String regid) {
        SharedPreference sp=new SharedPreference();
        HttpHandler sh = new HttpHandler();
        JSONObject httpRequestoBj = new JSONObject();
        try {
            httpRequestoBj.put("vname", versionname);
            httpRequestoBj.put("vcode", Integer.toString(vc));
            httpRequestoBj.put("email", Utils.android_id(context)+"");
            httpRequestoBj.put("regid",regid);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        result = sh.makeServiceCall("https://notify.example/appgcm/gcmlogoquiz/update.php", httpRequestoBj);
        System.out.println("response : "+ result);

        try {
            System.out.println("ERROR----" + result);
            // For a non-null reply, only fcm_update is stored for each object. isvalid is still
            // read, though, so an object missing it throws before fcm_update is written. An empty
            // array stores nothing.
            if (result == null) {
                System.out.println("ERROR----" + result + "1");
            } else {
                System.out.println("ERROR----" + result + "2");
                jArray = new JSONArray(result);
                System.out.println("result---/" + result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonOBJ;
                    jsonOBJ = jArray.getJSONObject(i);
                    int isvalid = jsonOBJ.getInt("isvalid");
                    sp.putInt(context, "fcm_update", Utils.versioncode_get(context));


                }
            }
            return;
        } catch (JSONException j) {
            System.out.println("ERROR----" + result + "3");
        } catch (ParseException e) {
            System.out.println("ERROR----" + result + "4");
        }

}
}
