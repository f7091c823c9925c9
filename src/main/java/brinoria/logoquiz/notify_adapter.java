/*
 * Adapter that turns notification titles into list rows, with a background color set by each row's
 * read flag.
 */
package brinoria.logoquiz;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class notify_adapter extends ArrayAdapter<String> {

	private final Activity context;
	private final int[] read;

	private final String[] title;

	public notify_adapter(Activity context, int[] read, String[] word) {
		super(context, R.layout.notify_item, word);
		this.context = context;
		this.read = read;
		
		this.title = word;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.notify_item, null, true);
		TextView txtTitle = rowView.findViewById(R.id.textView1);
		txtTitle.setText(title[position]);
		// read and title share the same index, so read must be at least as long as word; a flag of
		// 1 gets #ffffff and any other value gets #B2DFDB.
		if(read[position] == 1){
			txtTitle.setBackgroundColor(Color.parseColor("#ffffff"));
		}else {
			txtTitle.setBackgroundColor(Color.parseColor("#B2DFDB"));
		}
		return rowView;
	}
}
