/*
 * Supplies the rows of the add-item menu. There are three fixed entries (shortcuts, widgets,
 * wallpapers), plus a folder entry only when folderAllowed is true. Each row is a TextView, either
 * inflated from add_list_item or recycled, showing the entry's label with its icon at the left.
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

public class AddItemAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * List order is the contract with AddItemDialogListener. An entry's position is the `which`
     * value its switch reads, so 0 to 3 must stay aligned with those cases.
     */
    private final ArrayList<AddItemEntry> mItems = new ArrayList<AddItemEntry>();
    
    public AddItemAdapter(Context context, boolean folderAllowed) {
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        final Resources res = context.getResources();
       
        mItems.add(new AddItemEntry(this, res, R.string.group_shortcuts, R.drawable.add_shortcut, 0));
        mItems.add(new AddItemEntry(this, res, R.string.group_widgets, R.drawable.add_widget, 1));
        mItems.add(new AddItemEntry(this, res, R.string.group_wallpapers, R.drawable.add_wallpaper, 2));
        if (folderAllowed) {
        	mItems.add(new AddItemEntry(this, res, R.string.group_folder, R.drawable.add_folder, 3));
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AddItemEntry item = (AddItemEntry) getItem(position);
        
        View o;
        if (convertView == null) {
            o = mInflater.inflate(R.layout.add_list_item, parent, false);
        } else {
            o = convertView;
        }   
               
        
        // Whether inflated or reused, the root view must be a TextView. The entry itself is stored
        // as the row's tag.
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
		// The position doubles as the id. It stays stable because the list never changes after
		// construction.
		return position;
	}


}
