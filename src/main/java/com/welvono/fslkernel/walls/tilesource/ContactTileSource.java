/*
 * Places one contact tile per call from a contacts cursor, using the same bottom-up,
 * column-by-column layout as the app source. reset must run first because it opens the cursor,
 * closing any earlier one. The cursor is closed and true is returned once it runs out.
 */
package com.welvono.fslkernel.walls.tilesource;

import android.database.Cursor;

import com.welvono.fslkernel.core.ContactPhotos;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.infos.ContactInfo;
import com.welvono.fslkernel.tiles.ContactTile;
import com.welvono.fslkernel.walls.AbstractWall;

public class ContactTileSource implements TileSource {

	private int nextX;
	private int nextY;
	private Cursor cursor;
	private int nameColumn;
	private int idColumn;

	@Override
	public void reset() {
		nextX = 0;
		nextY = Preferences.wallTileCountY - 1;
		if (cursor != null) cursor.close();
		cursor = ContactPhotos.queryContacts();
		// Column indexes are looked up once per query and reused for every row.
		nameColumn = cursor.getColumnIndex("display_name");
		idColumn = cursor.getColumnIndex("_id");
	}

	@Override
	public boolean addNextTile(AbstractWall wall) {
		if (!cursor.moveToNext()) {
			cursor.close();
			return true;
		}
		String contactName = cursor.getString(nameColumn);
		long contactId = cursor.getLong(idColumn);
		ContactInfo contactInfo = new ContactInfo(contactName, contactId);
		ContactTile tile = new ContactTile(nextX, nextY, contactInfo);
		tile.load();
		wall.addTile(tile);
		
		nextY--;
		if (nextY < 0) {
			nextY = wall.getGridSize() - 1;
			nextX++;	
		}
		return false;
	}

}
