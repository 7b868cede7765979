/*
 * Binds each Tuple in the list to one row inflated from the layout resource given to the
 * constructor: x goes into the label view and y into the value view.
 */
package callaza.kjvpar.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import callaza.kjvpar.R;

/**
 * Shows label and value rows, such as the word study drawer's lemma, morphology and entry.
 */
public class StrongsAdapter extends ArrayAdapter<Tuple<String, String>> {

	private int resource;

	public StrongsAdapter(Context context, int resource, List<Tuple<String, String>> data) {
		super(context, resource, data);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Android passes a recycled row when it has one, so inflation happens only for new rows
		// and both texts are always overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		Tuple<String, String> row = getItem(position);
		((TextView) convertView.findViewById(R.id.textView_label)).setText(row.x);
		((TextView) convertView.findViewById(R.id.textView_value)).setText(row.y);
		return convertView;
	}
}
