/*
 * Supplies the six rows of the add-shortcut menu: all applications, contacts with phone, settings,
 * contact picker, browser and dialer. Each row is a ShortcutEntry built from resource ids. getView
 * inflates add_list_item for a new row or reuses convertView, then shows the entry's label with
 * its icon at the left.
 */
package com.welvono.fslkernel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvono.fslfree.R;

import java.util.ArrayList;

public class AddShortcutAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * List order is the contract with AddShortcutDialogListener. Positions 0 to 5 are the `which`
     * values its switch reads, so inserting or reordering entries here needs the same change
     * there.
     */
    private final ArrayList<ShortcutEntry> mItems = new ArrayList<ShortcutEntry>();
    
    public AddShortcutAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        final Resources res = context.getResources();
       
        mItems.add(new ShortcutEntry(this, res, R.string.wall_all_applications, R.drawable.add_app, 0));
        mItems.add(new ShortcutEntry(this, res, R.string.wall_contacts_with_phone, R.drawable.add_contacts, 1));
        mItems.add(new ShortcutEntry(this, res, R.string.shortcut_settings, R.drawable.add_settings, 2));
        mItems.add(new ShortcutEntry(this, res, R.string.shortcut_pick_contact, R.drawable.add_contact, 3));
        mItems.add(new ShortcutEntry(this, res, R.string.shortcut_browser, R.drawable.add_browser, 4));
        mItems.add(new ShortcutEntry(this, res, R.string.shortcut_dialer, R.drawable.add_phone, 5));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutEntry item = (ShortcutEntry) getItem(position);
        
        View o;
        if (convertView == null) {
            o = mInflater.inflate(R.layout.add_list_item, parent, false);
        } else {
            o = convertView;
        }   
               
        
        // The root view must be a TextView whether it was inflated or reused. The entry is stored
        // as its tag.
        TextView v = (TextView) o;
        v.setTag(item);
        v.setText(item.label);
        v.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        
        return o;
    }
    
    public int getCount() {
    	return mItems.size();
	}
	public Object getItem(int position) {
		return mItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are positions. They stay valid because the list is fixed once the constructor
		// finishes.
		return position;
	}


}
