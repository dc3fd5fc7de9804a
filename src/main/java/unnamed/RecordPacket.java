/*
 * Carries an id, a list of items, a name and a message through a JceStruct stream, using field
 * numbers 1 to 4.
 */
package unnamed;

import java.util.ArrayList;

public final class RecordPacket extends JceStruct {
	public long id;

	public ArrayList items;

	public String name;
	public String message;

	public RecordPacket() {
		id = 0L;
		items = null;
		name = "";
		message = "";
	}

	@Override
	public void readFrom(JceInputStream stream) {
		id = stream.a(id, 1, false);
		// Template list whose element tells the stream which type the items have
		if (defaultItems == null) {
			defaultItems = new ArrayList();
			Item2 item2 = new Item2();
			defaultItems.add(item2);
		}
		items = (ArrayList) stream.a((Object) defaultItems, 2, false);
		name = stream.a(3, false);
		message = stream.a(4, false);
	}

	@Override
	public void writeTo(JceOutputStream os) {
		os.a(id, 1);
		// Null fields are skipped when writing, while id is always written.
		if (items != null)
			os.a(items, 2);
		if (name != null)
			os.c(name, 3);
		if (message != null)
			os.c(message, 4);
		
	}

	static ArrayList defaultItems;

}
