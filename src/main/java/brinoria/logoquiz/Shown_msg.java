/*
 * Dialog-style activity that shows the "title" and "message" extras, then returns to MainActivity.
 * It needs extras, because getExtras is dereferenced without a check. Missing strings print as
 * "null" through the concatenation.
 */
package brinoria.logoquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class Shown_msg extends Activity {
	SharedPreference sharedPreference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shown_msg);
		setFinishOnTouchOutside(false);
		sharedPreference = new SharedPreference();
		Bundle b = getIntent().getExtras();
		String msg = b.getString("message");
		String ti = b.getString("title");

		AppCompatButton btn = findViewById(R.id.button1);
		btn.setText("Ok");
		TextView title = findViewById(R.id.textView1);
		TextView message = findViewById(R.id.textView2);
		title.setText("" + ti);
		message.setText("" + msg);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both branches open MainActivity with dia=1. The branch only decides whether the
				// Noti_add preference is first reset from 1 to 0.
				if(sharedPreference.getInt(Shown_msg.this, "Noti_add") == 1){
					sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
					Intent mainIntent = new Intent(Shown_msg.this,
							MainActivity.class);
					mainIntent.putExtra("dia", 1);
					finish();
					startActivity(mainIntent);
				}else{
					Intent mainIntent = new Intent(Shown_msg.this,
							MainActivity.class);
					mainIntent.putExtra("dia", 1);
					finish();
					startActivity(mainIntent);
				}

			}
		});


	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed finishes this activity first. MainActivity is then restarted in
		// every case except Noti_add 1 with a non-empty "coin_purches", where back only closes the
		// dialog.
		super.onBackPressed();
		if(sharedPreference.getInt(Shown_msg.this,"Noti_add") == 1){
			if(sharedPreference.getString(Shown_msg.this,"coin_purches").equals("")){
				sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
				Intent mainIntent = new Intent(Shown_msg.this,MainActivity.class);
				finish();
				startActivity(mainIntent);
			}
		}else {
			Intent mainIntent = new Intent(Shown_msg.this,
					MainActivity.class);
			finish();
			startActivity(mainIntent);
		}

	}
}
